/*
 * Stand-in for ReLinker (com.getkeepsafe.relinker.ReLinker). The libraries the app loads through it are
 * mobile-ffmpeg's native libraries, which here are replaced by the ffmpeg binary (see the mobile-ffmpeg
 * stand-in, com.arthenica.mobileffmpeg.FFmpeg). So loading any library means checking that the binary
 * runs: "ffmpeg -version" (binary from system property "ffmpeg.binary", default "ffmpeg" from the PATH)
 * exiting 0 answers success(), anything else failure(t). Like the real one with a listener, it loads on
 * a new thread and calls the listener there.
 */
package com.getkeepsafe.relinker;

import android.content.Context;

import java.io.IOException;

public class ReLinker {

    public interface LoadListener {

        void success();

        void failure(Throwable t);
    }

    /**
     * context is ignored here, whereas the real ReLinker uses it to find and unpack the library
     * from the app's installed files.
     */
    public static void loadLibrary(Context context, String library, LoadListener listener) {
        new Thread(() -> {
            Throwable error;
            try {
                Process p = new ProcessBuilder(System.getProperty("ffmpeg.binary", "ffmpeg"), "-nostdin", "-version")
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
                p.getOutputStream().close();
                int rc = p.waitFor();
                if (rc == 0) {
                    listener.success();
                    return;
                }
                error = new UnsatisfiedLinkError("lib" + library + ".so: ffmpeg -version exited with " + rc);
            } catch (IOException | InterruptedException e) {
                error = new UnsatisfiedLinkError("lib" + library + ".so: ffmpeg does not run");
                error.initCause(e);
            }
            listener.failure(error);
        }, "ReLinker-" + library).start();
    }
}
