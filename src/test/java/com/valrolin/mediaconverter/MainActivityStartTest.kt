/*
 * Robolectric tests of MainActivity's start-up: loading with server settings, asking again for
 * media permissions the user denied, and reacting to an ffmpeg that cannot run. Two tests build
 * the activity directly instead of through Host.startMain, so they control which permissions are
 * granted and whether the service is offered. Dialogs are read from the latest AlertDialog. The
 * ffmpeg.binary property and the static appStatus are reset in finally so that later tests are not
 * affected.
 */
package com.valrolin.mediaconverter

import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import com.valrolin.mediaconverter.Host.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import util.AdConfigStore

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun startLoadsLibrariesTakesServerSettingsBindsServiceAndAsksForVideo() {
        // Pairs are split on both '|' and a newline here, since all three keys arrive. Waiting for
        // app.min to reach 7 shows that the settings were fetched.
        val server = Host.serveConfig("ad.refresh=45|app.min=7\nmc.flag=true")
        try {
            val activity = Host.startMain().get()
            Host.pump(5000) { AdConfigStore.getInstance().getInt("app.min", 0) == 7 }

            assertEquals(1, AppConfig.appStatus)
            assertEquals(activity.getString(R.string.select_video), activity.text(R.id.text_guide))
            // Exactly one bindService connection is held after start-up.
            assertEquals(1, shadowOf(Host.app).boundServiceConnections.size)
            assertEquals(45, AdConfigStore.getInstance().getInt("ad.refresh", 0))
            assertEquals(true, AdConfigStore.getInstance().getBoolean("mc.flag", false))
        } finally {
            server.stop(0)
        }
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun message() = shadowOf(dialog()).message.toString()
    private fun dialogOk() = dialog().getButton(BUTTON_POSITIVE).performClick().also { Host.pump(10) }

    @Test
    fun missingPermissionsAreAskedForAgainWhenDeniedThenLibrariesLoad() {
        // Nothing is granted and no service is offered, so the first dialog shown is the
        // permissions message.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.message_permissions), message())
        dialogOk()
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        assertTrue(asked.contains(READ_MEDIA_VIDEO))

        // Denied: asked again, now with Cancel.
        activity.onRequestPermissionsResult(1, asked, IntArray(asked.size) { -1 })
        assertEquals(View.VISIBLE, dialog().getButton(BUTTON_NEGATIVE).visibility)
        dialogOk()
        // Permissions and the service are set up only before the second answer, which is all zero.
        // After it the libraries load and the guide asks for a video.
        Host.grantMediaPermissions()
        Host.offerMainService()
        activity.onRequestPermissionsResult(1, asked, IntArray(asked.size))
        val selectVideo = activity.getString(R.string.select_video)
        assertTrue(Host.pump(5000) { activity.text(R.id.text_guide) == selectVideo })
    }

    @Test
    fun ffmpegThatDoesNotRunAsksToReinstall() {
        // A path that cannot run makes appStatus -1 and shows warn_reinstall. Its OK button starts
        // ACTION_DELETE for this package.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg")
        try {
            Host.grantMediaPermissions()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Host.pump(5000) { AppConfig.appStatus == -1 && dialog() != null }
            assertEquals(activity.getString(R.string.warn_reinstall), message())
            dialogOk()
            val uninstall = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_DELETE, uninstall.action)
            assertEquals("package:" + activity.packageName, uninstall.dataString)
        } finally {
            System.clearProperty("ffmpeg.binary")
            AppConfig.appStatus = 0
        }
    }
}
