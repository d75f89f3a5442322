/*
 * Robolectric tests of the main screen's conversion flow, run with real ffmpeg and ffprobe. They
 * cover picking a file through the chooser, loading it, setting codec, bitrate, tags and output
 * path in dialogs, converting, cancelling, and the play and delete buttons. Inputs and outputs
 * live on Robolectric's external storage, and the default output folder is reset to its Music
 * directory before each test. Work runs on app threads, so the tests pump the main looper until a
 * condition holds. They judge whether jobs are done by looking for worker class names in the stack
 * traces of threads started since the test began.
 */
package com.valrolin.mediaconverter

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.valrolin.mediaconverter.Host.shown
import com.valrolin.mediaconverter.Host.text
import converter.ConvertJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityConvertTest {
    /**
     * These are getters, so each use reads the current storage and the latest dialog. list casts
     * that dialog and so works only while an AlertDialog is the latest one.
     */
    private val sd get() = Environment.getExternalStorageDirectory()
    private val dialog get() = ShadowDialog.getLatestDialog()
    private val list get() = (dialog as AlertDialog).listView

    /** Threads that earlier tests' activities left waiting: not this test's workers. */
    private lateinit var earlier: Set<Thread>

    @Before
    fun outputOnThisTestsStorage() {
        ConvertJob.defaultOutputDir = File(sd, "Music").path
        // Snapshot of the live threads before the test; running() ignores every thread in it.
        earlier = Thread.getAllStackTraces().keys
    }

    /**
     * A thread counts when it is new since the snapshot and any frame's class name ends in "$"
     * plus the worker name. For example, a frame in X$ConvertWorker matches
     * running("ConvertWorker").
     */
    private fun running(worker: String) = Thread.getAllStackTraces().keys.any { t ->
        t !in earlier && t.stackTrace.any { it.className.endsWith("\$" + worker) }
    }

    /** No thread of the app's runs a job: neither a pick (IntentWorker) nor a conversion (ConvertWorker). */
    private fun workersDone() = !running("IntentWorker") && !running("ConvertWorker")

    /**
     * This is the text of the last posted notification, and only if that notification is not
     * ongoing. An ongoing one makes the result null, so only a status that is no longer ongoing is
     * returned.
     */
    private fun status(): String? = shadowOf(Host.app.getSystemService(NotificationManager::class.java))
        .allNotifications.lastOrNull()?.takeIf { it.flags and Notification.FLAG_ONGOING_EVENT == 0 }
        ?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * The message of the latest dialog, taken only if it is an AlertDialog that is still showing.
     * Otherwise the result is null, which the tests read as "no warning".
     */
    private fun warning() = (dialog as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * ffprobe prints codec and bit rate per stream plus the title, album and artist tags, one
     * key=value per line. The lines are collected into a set, so their order does not matter.
     */
    private fun probe(file: File) = ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
        "stream=codec_name,bit_rate:format_tags=title,album,artist", "-of", "default=nw=1", file.path)
        .start().inputStream.bufferedReader().readText().trim().lines().toSet()

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Taps btn_input; the system grants the media permissions again and the chooser answers [data]. */
    private fun MainActivity.pick(data: Uri): Intent {
        // btn_input asks for permissions. Answering with an all-zero array (PERMISSION_GRANTED for
        // each) lets the pick go on.
        click(R.id.btn_input)
        val asked = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Until audioCheckedKey is stored, the app first shows an AlertDialog. Accepting it and
        // pumping up to 1 s lets the chooser be started. Once the key exists, this step is
        // skipped.
        if (!Host.prefs.contains(AppConfig.audioCheckedKey)) {
            (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.pump(1000) { shadowOf(this).peekNextStartedActivityForResult() != null }
        }
        // The intent started for a result is answered with RESULT_OK and the given URI. The
        // chooser is returned so callers can look at the intent it wraps.
        val chooser = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(data))
        return chooser
    }

    /**
     * By default a fresh 3 s tone is made in Movies. The load counts as done once the output file
     * line is filled in.
     */
    private fun MainActivity.pickClip(clip: File = Host.media(File(sd, "Movies/clip.m4a"))) {
        pick(Uri.fromFile(clip))
        Host.pump(10000) { text(R.id.tv_output_file_info).isNotEmpty() }
    }

    private fun MainActivity.convert(until: (String) -> Boolean = { true }) {
        click(R.id.btn_convert)
        // This waits up to 20 s for a final status that satisfies until and for all worker threads
        // to end. The default accepts any final status.
        Host.pump(20000) { status()?.let(until) == true && workersDone() }
    }

    @Test
    fun pickAsksAboutAudioFirstThenLoadsTheChosenContentForEditing() {
        val clip = Uri.parse("content://com.example.files/media/clip.m4a")
        // The content URI is served by the shadow content resolver from a file stream, so the app
        // reads it through the resolver and not through a file path.
        shadowOf(Host.app.contentResolver).registerInputStream(clip, FileInputStream(Host.media(File(sd, "src/clip.m4a"))))
        val controller = Host.startMain()
        with(controller.get()) {
            // The chooser carries the inner picking intent in EXTRA_INTENT, and that intent's MIME
            // types are checked below.
            val get = pick(clip).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The copy is quick: it ends before the main thread gets to show the loading dialog.
            while (running("IntentWorker")) Thread.sleep(10)
            Host.pump(10000) { text(R.id.tv_output_file_info).isNotEmpty() }

            // Accepting the audio question stored audioKey as true.
            assertEquals(true, Host.prefs.getBoolean(AppConfig.audioKey, false))
            assertEquals(listOf("video/*", "audio/*"), get.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
            assertFalse(dialog!!.isShowing)
            assertEquals(getString(R.string.check_and_convert), text(R.id.text_guide))
            assertEquals("clip.m4a", text(R.id.tv_input_file_info).trim())
            val detail = text(R.id.tv_input_file_detail)
            // The duration and the aac, 44100 Hz, mono stream come from Host.media's tone; only
            // the bitrate may vary. The two spaces before "mono" are part of the expected text.
            assertTrue(detail, Regex("Duration: 00:00:03.00\nAudio: aac, 44100 Hz, \\d+ kb/s,  mono").matches(detail))
            assertEquals(File(sd, "Music/clip.m4a").path, text(R.id.tv_output_file_info))
        }
        // The user leaves the screen: the job waiting for Convert ends.
        controller.pause().stop().destroy()
        assertTrue(Host.pump(3000) { workersDone() })
    }

    @Test
    fun aCancelledLoadSaysNothingWhileABarredNameOrAFileWithoutAudioIsRefused() {
        val endless = Uri.parse("content://com.example.files/media/stream.mp4")
        shadowOf(Host.app.contentResolver).registerInputStream(endless, object : InputStream() {
            // This stream never ends: the array read claims len bytes every 20 ms without filling
            // them, so the copy runs until it is cancelled.
            override fun read() = 0
            override fun read(b: ByteArray, off: Int, len: Int) = len.also { Thread.sleep(20) }
        })
        with(Host.startMain().get()) {
            pick(endless)
            // The test waits for the load's progress dialog, and its negative button then cancels
            // the load.
            Host.pump(5000) { dialog is ProgressDialog && dialog!!.isShowing }
            (dialog as ProgressDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            assertTrue(Host.pump(5000) { workersDone() })
            assertEquals(null, warning())
            assertEquals(getString(R.string.select_video), text(R.id.text_guide))
            // After a cancelled load, the cache's input folder holds no files.
            assertEquals(0, File(cacheDir, "input").list()!!.size)

            // This file is never created, and the warning is about its name, which contains '|'.
            pick(Uri.fromFile(File(sd, "Movies/a|b.m4a")))
            Host.pump(5000) { warning() != null }
            assertTrue(warning()!!.startsWith(getString(R.string.warn_wrong_filename)))
            dialog!!.dismiss()

            // The extra args add a second lavfi input, a 1 s colour video, and map only its video
            // stream. The mp4 therefore has no audio track, and loading it ends in error_no_audio.
            pick(Uri.fromFile(Host.media(File(sd, "Movies/video.mp4"), "-f", "lavfi", "-i", "color=duration=1", "-map", "1:v")))
            Host.pump(10000) { warning() != null && workersDone() }
            assertEquals(getString(R.string.error_no_audio), warning())
        }
    }

    @Test
    fun codecBitrateTagsAndNameChosenInDialogsGoIntoAConversionThatShowsProgressAndStatus() {
        // The Tones folder is made beforehand so that the folder chooser can list it.
        File(sd, "Music/Tones").mkdirs()
        with(Host.startMain().get()) {
            pickClip()
            click(R.id.btn_codec)
            // Item 1 of the codec list gives .mp3, as the new output name shows. The indexes are
            // positions in the dialog's list.
            list.performItemClick(null, 1, 0)
            assertEquals(File(sd, "Music/clip.mp3").path, text(R.id.tv_output_file_info))
            click(R.id.btn_bitrate)
            // The mp3 codec offers 9 bitrates. Item 4 yields the bit_rate=96000 that ffprobe finds
            // later.
            assertEquals(9, list.count)
            list.performItemClick(null, 4, 0)
            click(R.id.btn_info)
            val tags = dialog!!
            tags.findViewById<EditText>(R.id.etTitle).setText("Tone")
            tags.findViewById<EditText>(R.id.etAlbum).setText("Tests")
            tags.findViewById<EditText>(R.id.etArtist).setText("Host")
            tags.findViewById<View>(R.id.btnOK).performClick()
            click(R.id.btn_output)
            val path = dialog!!
            // The ':' in the name ends up as '-' in the final name a-tone.mp3.
            path.findViewById<EditText>(R.id.etFileName).setText("a:tone")
            path.findViewById<View>(R.id.btnSelect).performClick()
            val folders = dialog!!.findViewById<ListView>(R.id.folderchooser_list)
            // Subfolders are listed as "/Name". The click passes the adapter's own row view for
            // that position, and after submit a 200 ms pump lets the path dialog update before its
            // OK.
            val tones = (0 until folders.count).first { folders.adapter.getItem(it) == "/Tones" }
            folders.performItemClick(folders.adapter.getView(tones, null, folders), tones, 0)
            dialog!!.findViewById<View>(R.id.folderchooser_submit).performClick()
            Host.pump(200)
            path.findViewById<View>(R.id.btnOK).performClick()
            val out = File(sd, "Music/Tones/a-tone.mp3")
            assertEquals(out.path, text(R.id.tv_output_file_info))
            val guide = ArrayList<String>()
            // Every guide text is recorded, because progress lines replace one another during the
            // run and only this list can show that one appeared.
            findViewById<TextView>(R.id.text_guide).doAfterTextChanged { guide.add(it.toString()) }

            convert()

            // Progress reads as elapsed time over 00:00:03.00 with a percentage, then on a second
            // line the size in Kbytes and the rate in kb/s.
            val progress = Regex("00:00:0\\d\\.\\d\\d / 00:00:03.00 \\(\\d+%\\)\n [\\d,]+ Kbytes, [\\d.]+ kb/s")
            assertTrue(guide.toString(), guide.any { progress.matches(it) })
            assertEquals("a-tone.mp3: " + getString(R.string.w_completed), status())
            assertEquals(setOf("codec_name=mp3", "bit_rate=96000", "TAG:title=Tone", "TAG:album=Tests", "TAG:artist=Host"), probe(out))
            // The finished output, and only it, is handed to the media scanner.
            assertEquals(setOf(out.path), ShadowMediaScannerConnection.getSavedPaths())

            // Item 2 gives .m4a and keeps the chosen folder and name; its bitrate list has 5
            // entries.
            click(R.id.btn_codec)
            list.performItemClick(null, 2, 0)
            assertEquals(File(sd, "Music/Tones/a-tone.m4a").path, text(R.id.tv_output_file_info))
            click(R.id.btn_bitrate)
            assertEquals(5, list.count)
        }
    }

    @Test
    fun convertCanBeCancelledAndAFailedRunTakesTheRetryAndSaysWhy() {
        val input = Host.media(File(sd, "Movies/clip.m4a"))
        // ffmpeg reads the input at its own pace, as a slow phone would: there is time to cancel.
        val slow = File.createTempFile("ffmpeg", ".sh").apply {
            writeText("#!/bin/sh\nexec ffmpeg -re \"\$@\"\n")
            setExecutable(true)
            deleteOnExit()
        }
        with(Host.startMain().get()) {
            pickClip(input)
            // ffmpeg.binary is set only after the file has loaded, so only the conversion runs
            // slowly. The property is cleared in finally so that later tests use plain ffmpeg.
            System.setProperty("ffmpeg.binary", slow.path)
            try {
                // The first click starts the job. Once progress appears, convert() clicks the same
                // button again, and the status that follows is w_canceled.
                click(R.id.btn_convert)
                Host.pump(10000) { text(R.id.text_guide).contains(" / 00:00:03.00") }
                convert()
            } finally {
                System.clearProperty("ffmpeg.binary")
            }
            assertEquals("clip.m4a: " + getString(R.string.w_canceled), status())
            // The guide text repeats the notification's status text.
            assertEquals(status(), text(R.id.text_guide))

            // The input is gone: ffmpeg fails, and so does the retry through the content resolver.
            input.delete()
            convert { it.contains(getString(R.string.w_failed)) }
            // The reason in parentheses comes from the failure of the missing input.
            assertEquals("clip.m4a: " + getString(R.string.w_failed) + " (No such file or directory)", status())
        }
    }

    @Test
    fun playOpensTheOutputThroughTheFileProviderAndDeleteRemovesIt() {
        with(Host.startMain().get()) {
            pickClip()
            convert()
            val out = File(sd, "Music/clip.m4a")
            assertTrue(shown(R.id.btn_play) && shown(R.id.btn_delete))

            click(R.id.btn_play)
            val play = shadowOf(this).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, play.action)
            // The output is offered as a content URI under the app's "provider" authority, with
            // external storage mapped to "external". The intent grants read permission to the
            // viewer.
            assertEquals(Uri.parse("content://$packageName.provider/external/Music/clip.m4a"), play.data)
            assertEquals("audio/*", play.type)
            assertTrue(play.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

            click(R.id.btn_delete)
            // Delete hides play, reports w_deleted with the path and removes the file.
            Host.pump(2000) { !shown(R.id.btn_play) }
            assertEquals(getString(R.string.w_deleted) + ":\n" + out.path, text(R.id.text_guide))
            assertFalse(out.exists())
        }
    }
}
