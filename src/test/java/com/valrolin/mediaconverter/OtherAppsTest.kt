/*
 * Robolectric tests of the jobs other apps start through intents: EXTERN_CONVERT, DELETE_FILE, and
 * the trim button that hands the input to a separate trimmer app. For EXTERN_CONVERT, the caller
 * names a reply activity and gets RESULT, ID and OUTPUT back. Callers are faked by installing
 * package infos in the shadow package manager and by setting the calling package through
 * startMain. result() waits for the activity's next started intent, which is how the reply to the
 * caller is seen.
 */
package com.valrolin.mediaconverter

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import converter.ConvertJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Jobs that other apps take part in: external convert, DELETE_FILE, trim. */
@RunWith(RobolectricTestRunner::class)
class OtherAppsTest {
    private val sd get() = Environment.getExternalStorageDirectory()

    /**
     * Registers an enabled package so that the app's checks for installed apps find it.
     */
    private fun install(pkg: String) = shadowOf(Host.app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = true }
    })

    /**
     * The reply goes to a class named PKG plus "." plus ACTIVITY. CMD picks the job, INPUT is the
     * path with ":" appended, and OUTPUT is the target path.
     */
    private fun extern(pkg: String, cmd: Int, input: File, output: String) = Intent("EXTERN_CONVERT")
        .putExtra("PKG", pkg).putExtra("ACTIVITY", "Done").putExtra("CMD", cmd)
        .putExtra("INPUT", input.path + ":").putExtra("OUTPUT", output)

    private fun result(activity: Activity): Intent {
        var sent: Intent? = null
        // This pumps up to 20 s until the activity has started something. sent!! throws if nothing
        // was started in time.
        Host.pump(20000) { sent = shadowOf(activity).nextStartedActivity; sent != null }
        return sent!!
    }

    @Test
    fun externConvertRunsTheJobAndSendsTheResultToTheCaller() {
        install("example.videoapp.home")
        val input = Host.media(File(sd, "in.m4a"))
        val out = File(sd, "out.m4a")
        val activity = Host.startMain(extern("example.videoapp.home", -2, input, out.path)
            .putExtra("ID", 5).putExtra("DEL_INPUT", false), caller = "example.videoapp.home").get()

        val sent = result(activity)
        assertEquals("example.videoapp.home.Done", sent.component!!.className)
        // RESULT is read with -9 as the default, so an absent extra cannot pass as 0.
        assertEquals(0, sent.getIntExtra("RESULT", -9))
        assertEquals(5, sent.getIntExtra("ID", 0))
        assertEquals(out.path, sent.getStringExtra("OUTPUT"))
        // With DEL_INPUT false, the input is kept. After replying, the screen finishes by itself.
        assertTrue(out.length() > 0 && input.exists())
        assertTrue(Host.pump(3000) { activity.isFinishing })

        // The next job's notification opens the screen with that job's id.
        result(Host.startMain(extern("example.videoapp.home", -2, input, "$sd/out2.m4a").putExtra("ID", 6)
            .putExtra("DEL_INPUT", false), caller = "example.videoapp.home").get())
        val tap = shadowOf(Host.app.getSystemService(NotificationManager::class.java)).allNotifications.last().contentIntent
        assertEquals(6, shadowOf(tap).savedIntent.getIntExtra(Intent.EXTRA_UID, 0))
    }

    @Test
    fun anInterstitialAtTheStartHoldsTheResultUntilItClosesThenTheScreenFinishes() {
        install("example.videoapp.home")
        Host.prefs.edit().putInt("l.i_cnt", 10).commit() // the 11th counted request (i_freq 10) loads
        // 10 minutes of audio, so extracting it (-5 encodes) outlasts the ad's start
        val input = Host.media(File(sd, "long.m4a"), "-af", "apad", "-t", "600", "-c:a", "aac")
        val activity = Host.startMain(extern("example.videoapp.home", -5, input, "$sd/x.m4a"), caller = "example.videoapp.home").get()

        assertTrue(Host.pump(20000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        Host.pump(20000) { ShadowLog.getLogsForTag("MediaConverter").any { it.msg == "task_finish_Success" } }
        // The extra second gives any reply posted after the success log time to appear, so the
        // null check that follows means something.
        Host.pump(1000)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(0, result(activity).getIntExtra("RESULT", -9))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inPlaceModeWritesAPrefixedCopyThenReplacesTheInput() {
        install("example.videoapp.slide")
        val input = Host.media(File(sd, "clip.m4a"))
        // META's '|'-separated arguments set the title tag, which is checked afterwards in
        // ffmpeg's listing of the file.
        val activity = Host.startMain(extern("example.videoapp.slide", -4, input, "$sd/x.m4a")
            .putExtra("META", "|-metadata|title=Edited"), caller = "example.videoapp.slide").get()

        val sent = result(activity)
        assertEquals(0, sent.getIntExtra("RESULT", -9))
        // In-place mode replies with the input path as OUTPUT and leaves no "_"-prefixed copy
        // behind.
        assertEquals(input.path, sent.getStringExtra("OUTPUT"))
        assertFalse(File(sd, "_clip.m4a").exists())
        // Run with only -i, ffmpeg prints the input's metadata along with its complaint about
        // having no output, and that text is all that is read.
        val probe = ProcessBuilder("ffmpeg", "-i", input.path).redirectErrorStream(true).start()
        assertTrue(probe.inputStream.bufferedReader().readText().contains(Regex("title\\s*: Edited")))
    }

    @Test
    fun callerMustBeInstalledAndListed() {
        ReflectionHelpers.setStaticField(ConvertJob::class.java, "allowedPackages", null) // built once per process
        Host.prefs.edit().putString("mc.valid_packages", "example.mine|example.gone").commit()
        install("example.mine")
        install("example.other")
        // A package that is both listed and installed passes; one that is installed but not listed
        // fails.
        assertTrue(ConvertJob.isAllowedPackage(Host.app, "example.mine"))
        assertFalse(ConvertJob.isAllowedPackage(Host.app, "example.other"))

        // The caller is the app that started the screen, not the one its PKG extra names.
        val activity = Host.startMain(extern("example.mine", -2, File(sd, "a.m4a"), "$sd/b.m4a"), caller = "example.gone").get()
        Host.pump(3000) { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("example.gone"))
        assertTrue(ShadowLog.getLogsForTag("MediaConverter").any { it.throwable is SecurityException })
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun deleteFileRemovesFileMediaRowAndSubtitle() {
        val file = File(sd, "gone.mp3").apply { writeText("x") }
        val subtitle = File(sd, "gone.smi").apply { writeText("x") }
        // MediaRows is registered under the "media" authority, so the app's media-row delete
        // reaches it.
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
        val activity = Host.startMain(Intent("DELETE_FILE").putExtra("FILE", file.path)).get()

        // The activity moves its task to the back when done. The file and the .smi of the same
        // name are gone, and the provider got a delete keyed on _data with the file's path.
        assertTrue(Host.pump(3000) { shadowOf(activity).isTaskMovedToBack })
        assertFalse(file.exists() || subtitle.exists())
        assertEquals("_data=? [${file.path}]", MediaRows.deleted)
    }

    @Test
    fun trimSendsTheInputToTheTrimmerOrOpensItsStorePage() {
        // With audioCheckedKey already set, the pick skips the audio question and the chooser
        // result can be given straight away.
        Host.prefs.edit().putBoolean(AppConfig.audioCheckedKey, true).commit()
        val input = Host.media(File(sd, "video.m4a"))
        val activity = Host.startMain().get()
        activity.findViewById<View>(R.id.btn_input).performClick()
        val asked = shadowOf(activity).lastRequestedPermission // the user grants them
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(input)))
        Host.pump(10000) { activity.findViewById<TextView>(R.id.tv_input_file_detail).text.isNotEmpty() }

        // Earlier started activities, such as the chooser, are cleared so that trim() returns only
        // what the trim confirmation starts.
        shadowOf(Host.app).clearNextStartedActivities()
        fun trim(): Intent {
            activity.findViewById<View>(R.id.btn_trim).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Host.pump(100)
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals(Uri.parse("market://details?id=" + AppConfig.trimmerPackage), trim().data)
        install(AppConfig.trimmerPackage)
        val send = trim()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(AppConfig.trimmerPackage, send.`package`)
        assertEquals("video/*", send.type)
        assertEquals(Uri.fromFile(input), send.clipData!!.getItemAt(0).uri)
    }

    /**
     * A minimal provider that records the selection and arguments of the last delete and reports
     * one row removed. Its other operations do nothing.
     */
    class MediaRows : ContentProvider() {
        companion object { var deleted: String? = null }
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 1.also { deleted = "$s ${a?.toList()}" }
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
