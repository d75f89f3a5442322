/*
 * Checks how UriResolver turns a URI into a file path for a Recorder listener. A content URI is
 * copied into a file named after its last segment, a file URI is passed on as its path, and a
 * cancel leaves no copy. Results are read right after resolve with no looper idling, so each case
 * expects onResult to have been called by the time resolve returns.
 */
package storage

import android.content.Context
import android.net.Uri
import media.LoadCancelledException
import media.MediaHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UriResolverTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://com.example.files/video/clip.mp4")

    /**
     * Records every listener call; isCancelled gives the same answer on every check.
     */
    private class Recorder(private val cancel: Boolean) : UriResolver.Listener {
        var started = false
        var path: String? = null
        var error: Exception? = null

        override fun onStart() {
            started = true
        }

        override fun isCancelled() = cancel

        override fun onResult(inputPath: String?, e: Exception?) {
            path = inputPath
            error = e
        }
    }

    @Test
    fun contentUriIsCopiedToAReadableFileThatCleanupRemoves() {
        // Robolectric's content resolver serves these bytes when the URI is opened.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream("video bytes".toByteArray()))
        val recorder = Recorder(false)

        UriResolver.resolve(context, uri, recorder)

        assertTrue(recorder.started)
        assertNull(recorder.error)
        val copy = File(recorder.path!!)
        assertEquals("clip.mp4", copy.name)
        assertEquals("video bytes", copy.readText())

        // cleanup is expected to delete the copy made above.
        MediaHelper.cleanup(context)
        assertFalse(copy.exists())

        // A file URI needs no copy.
        val file = Recorder(false)
        UriResolver.resolve(context, Uri.fromFile(File("/sdcard/Movies/a.mp4")), file)
        assertEquals("/sdcard/Movies/a.mp4", file.path)
        // No copy is made, so onStart is never called.
        assertFalse(file.started)
    }

    @Test
    fun cancelIsReportedAsLoadCancelledExceptionAndLeavesNoCopy() {
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(1000)))
        // This recorder answers cancelled from its very first check.
        val recorder = Recorder(true)

        UriResolver.resolve(context, uri, recorder)

        assertNull(recorder.path)
        assertTrue(recorder.error is LoadCancelledException)
        // The cancelled copy must not remain in copyFolder under the URI's file name.
        assertFalse(File(UriResolver.copyFolder(context), "clip.mp4").exists())
    }
}
