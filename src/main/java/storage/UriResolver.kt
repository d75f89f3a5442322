/*
 * A URI with no scheme or the file scheme is answered at once with its path, and onStart is never
 * called. Any other URI gets onStart, then a stream copy through a 64 KiB buffer from
 * ContentResolver into the cache folder, then exactly one onResult. Cancellation is checked before
 * each read, so a cancel takes effect within one buffer. On a cancel or any exception the partial
 * file is deleted before the result is reported.
 */
package storage

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import media.LoadCancelledException
import java.io.File
import java.io.FileOutputStream

/**
 * Turns an input URI into a path ffmpeg can read. A file URI gives its path; any other URI (a
 * content URI from the chooser) is copied under the cache folder, keeping its display name.
 */
object UriResolver {

    interface Listener {
        /** A copy starts; called before the first byte is read. */
        fun onStart()

        /** Asked while copying; true stops the copy. */
        fun isCancelled(): Boolean

        /** The readable path, or null and the failure (LoadCancelledException after a cancel). */
        fun onResult(inputPath: String?, e: Exception?)
    }

    /** The folder of the copies; MediaHelper.cleanup empties it. */
    fun copyFolder(context: Context): File = File(context.cacheDir, "input")

    /**
     * Resolves on the calling thread, which should not be the main thread: a copy can be long.
     */
    @JvmStatic
    fun resolve(context: Context, uri: Uri, listener: Listener) {
        if (uri.scheme == null || uri.scheme == "file") {
            listener.onResult(uri.path, null)
            return
        }

        listener.onStart()
        val folder = copyFolder(context)
        // Two inputs with the same display name map to the same file, so a later copy replaces an
        // earlier one.
        val file = File(folder, displayName(context, uri))
        try {
            // mkdirs returns false rather than throwing; if the folder is still missing,
            // FileOutputStream throws below and the catch reports it.
            folder.mkdirs()
            val input = context.contentResolver.openInputStream(uri)
                ?: throw java.io.FileNotFoundException("Cannot open $uri")
            var cancelled = false
            input.use {
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        if (listener.isCancelled()) {
                            cancelled = true
                            break
                        }
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                    }
                }
            }
            // Both use blocks have closed the streams by now, so the partial file is deleted after
            // it is closed.
            if (cancelled) {
                file.delete()
                listener.onResult(null, LoadCancelledException())
            } else {
                listener.onResult(file.absolutePath, null)
            }
        } catch (e: Exception) {
            // This also covers a null stream from openInputStream, which becomes a
            // FileNotFoundException above.
            file.delete()
            listener.onResult(null, e)
        }
    }

    private fun displayName(context: Context, uri: Uri): String {
        var name: String? = null
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // A failed or empty query leaves name null, and the URI's path then decides the
                // name.
                if (it.moveToFirst()) name = it.getString(0)
            }
        } catch (e: Exception) {
        }
        // A name is one path segment; without one the URI's last segment stands in.
        return name?.substringAfterLast('/')?.takeIf { it.isNotEmpty() }
            ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() }
            ?: "input"
    }
}
