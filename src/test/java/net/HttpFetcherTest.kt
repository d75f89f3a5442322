/*
 * Checks HttpFetcher's retry count against a local server that answers each connection with the
 * next status from a fixed list.
 */
package net

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

class HttpFetcherTest {
    /**
     * A local server answering one request per connection with the given statuses in turn.
     */
    private fun serve(vararg statuses: Int): ServerSocket {
        // Port 0 lets the system pick a free port, read back through localPort, and the server
        // listens on loopback only.
        val server = ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))
        Thread {
            // Exactly one connection is served per status, in order, and then the thread ends.
            // Both fetchers draw from the same list: create(1) gets 500 then 200, and create(2)
            // gets the three 503s, so one extra attempt anywhere would shift every answer.
            for (status in statuses) {
                server.accept().use { socket ->
                    val reader = socket.getInputStream().bufferedReader()
                    // Reads the request head up to its blank line; end of stream gives null, which
                    // also stops the loop.
                    while (!reader.readLine().isNullOrEmpty()) {
                    }
                    // The body is ASCII, so its char length equals the byte count sent as
                    // Content-Length.
                    val body = if (status == 200) "ad.refresh=30" else ""
                    socket.getOutputStream().write(
                        ("HTTP/1.1 $status X\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray()
                    )
                }
            }
        }.start()
        return server
    }

    @Test
    fun retriesFailedRequestsThenGivesUp() {
        serve(500, 200, 503, 503, 503).use { server ->
            val url = "http://127.0.0.1:${server.localPort}/mc/c.jsp"

            // One retry reaches the answer after a failure.
            assertEquals("ad.refresh=30", HttpFetcher.create(1).fetch(url))

            // Two retries, three failures: the last failure is thrown.
            try {
                HttpFetcher.create(2).fetch(url)
                fail("no failure")
            } catch (e: IOException) {
                assertEquals("HTTP 503 for $url", e.message)
            }
        }
    }
}
