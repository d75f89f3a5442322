/*
 * Gathers MediaStore chores: emptying UriResolver's copy folder, looking a path up in the audio or
 * video table, and asking the media scanner to index a path. getMediaId matches on the DATA
 * column, so it finds a row only when its stored path equals the given string exactly. It reads
 * the first matching row's id.
 */
package media

import android.content.Context
import android.media.MediaScannerConnection
import android.provider.BaseColumns
import android.provider.MediaStore
import storage.UriResolver

object MediaHelper {
    /**
     * Deletes the input copies UriResolver made in the cache folder.
     */
    @JvmStatic
    fun cleanup(context: Context) {
        // listFiles gives null when the folder does not exist yet, so nothing is deleted then.
        UriResolver.copyFolder(context).listFiles()?.forEach { it.delete() }
    }

    /**
     * The MediaStore id of the file at path among audio (audio true) or video files, or -1 when
     * MediaStore has no row for it.
     */
    @JvmStatic
    fun getMediaId(context: Context, path: String, audio: Boolean): Long {
        val uri = if (audio) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            uri, arrayOf(BaseColumns._ID), MediaStore.MediaColumns.DATA + "=?", arrayOf(path), null
        )?.use {
            if (it.moveToFirst()) return it.getLong(0)
        }
        return -1L
    }

    /**
     * Tells the media scanner about a new or changed file, so it shows in MediaStore.
     */
    @JvmStatic
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
