/*
 * Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg. The real library ran the command
 * in-process from its native libraries, which cannot load here; this stand-in runs the ffmpeg binary
 * (system property "ffmpeg.binary", default "ffmpeg" from the PATH, i.e. Debian's /usr/bin/ffmpeg) with
 * the same arguments, without stdin. Each line of its output (stderr merged, split at '\r' and '\n', so
 * the "size=... time=... bitrate=..." progress lines come one by one) goes to Config's log callback, the
 * whole output is kept for Config.getLastCommandOutput, and execute returns the exit code. cancel stops
 * the running process; execute then returns Config.RETURN_CODE_CANCEL (255).
 */
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final Object lock = new Object();

    private static Process process;

    private static boolean cancelled;

    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.binary", "ffmpeg"));
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));

        synchronized (lock) {
            cancelled = false;
        }
        Process p;
        try {
            p = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            Config.setLastCommandOutput(e.toString());
            // A binary that cannot start gives 1, with the exception text as the last output;
            // mobile-ffmpeg starts no process, so it has no such case.
            return 1;
        }
        synchronized (lock) {
            process = p;
            if (cancelled) {
                p.destroy();
            }
        }

        StringBuilder output = new StringBuilder();
        int rc;
        try {
            p.getOutputStream().close();
            StringBuilder line = new StringBuilder();
            Reader reader = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                output.append(buffer, 0, n);
                for (int i = 0; i < n; i++) {
                    char c = buffer[i];
                    if (c == '\r' || c == '\n') {
                        if (line.length() > 0) {
                            Config.log(line.toString());
                            line.setLength(0);
                        }
                    } else {
                        line.append(c);
                    }
                }
            }
            if (line.length() > 0) {
                Config.log(line.toString());
            }
            rc = p.waitFor();
        } catch (IOException e) {
            output.append(e);
            p.destroy();
            rc = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            p.destroy();
            rc = Config.RETURN_CODE_CANCEL;
        }
        Config.setLastCommandOutput(output.toString());

        synchronized (lock) {
            process = null;
            if (cancelled) {
                rc = Config.RETURN_CODE_CANCEL;
            }
        }
        return rc;
    }

    public static void cancel() {
        synchronized (lock) {
            cancelled = true;
            if (process != null) {
                process.destroy();
            }
        }
    }
}
