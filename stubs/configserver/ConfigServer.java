/*
 * Stand-in for the app's config server (the one MainActivity.loadRemoteConfig asks without Play services,
 * at pref "t.h" + "t.c" with its query). A small HTTP server bound to 127.0.0.1 that answers any GET,
 * whatever its path and query, with the content of a file: lines of "key=value|key=value".
 * Run: java -cp <classes> configserver.ConfigServer <port> <file>; from a test: start(port, file)
 * (port 0 picks a free one: server.getAddress().getPort()), and server.stop(0) at the end.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {

    public static HttpServer start(int port, File file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ConfigServer <port> <file>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[1]);
    }
}
