/*
 * Robolectric tests of the consent dialog, the location request that follows it, the ad banner's
 * life cycle and the settings dialog. Each test starts MainActivity through Host, sometimes with a
 * local config server, then drives the latest dialog by clicking its views and pumping the looper.
 * Static state that the activity changes is put back in tearDown so that later tests start from
 * the same point. That state is the location-requested flag, the recording SDK, the default output
 * folder and the JVM's uncaught exception handler.
 */
package com.valrolin.mediaconverter

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.provider.Settings
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import converter.ConvertJob
import io.huq.sourcekit.HISourceKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityConsentAdsTest {
    /**
     * Both are captured when the test instance is built, before any activity runs, so tearDown can
     * restore them.
     */
    private val defaultDir = ConvertJob.defaultOutputDir
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        AppConfig.locationRequested = false
        HISourceKit.getInstance().stopRecording()
        ConvertJob.defaultOutputDir = defaultDir
        // AdManager is the crash handler until destroy().
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    private fun MainActivity.ads() = findViewById<LinearLayout>(R.id.main_ad_layout)
    /**
     * Both helpers look in the most recently shown dialog. click pumps 10 ms afterwards so that
     * work posted by the click runs before the next assertion.
     */
    private fun <T : View> find(id: Int) = ShadowDialog.getLatestDialog().findViewById<T>(id)
    private fun click(id: Int) = find<View>(id).performClick().also { Host.pump(10) }

    @Test
    fun firstRunAsksForConsentThenLocationOnceThenStartsHuqAndAds() {
        val server = Host.serveConfig("gdpr_subject=1")
        try {
            // With consent 0 the consent dialog appears. Accepting it turns l_csnt_state into 2,
            // as checked below.
            val activity = Host.startMain(consent = 0).get()
            Host.pump(5000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.acceptButton) != null }
            // A GDPR subject gets juris 2: the partner list.
            assertTrue(find<View>(R.id.listContainer).isShown)
            click(R.id.acceptButton)
            Host.pump(1000) { shadowOf(activity).lastRequestedPermission != null }
            assertEquals(2, Host.prefs.getInt("l_csnt_state", 0))
            val asked = shadowOf(activity).lastRequestedPermission
            assertTrue(asked.requestedPermissions.contains(ACCESS_FINE_LOCATION))

            // Both requested permissions are answered with -1 (PERMISSION_DENIED). Ads and
            // recording still start, so neither waits on location being granted.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
            assertTrue(Host.pump(2000) { activity.ads().childCount > 0 })
            assertTrue(HISourceKit.getInstance().isRecording)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun adsFollowTheActivityAndTheirEventsAreLogged() {
        // AdMob builds no slot without its unit ids.
        val server = Host.serveConfig("ad_admob.bid=banner-unit|ad_admob.iid=interstitial-unit")
        try {
            val controller = Host.startMain()
            val ads = controller.get().ads()
            Host.pump(5000) { ads.childCount > 0 }
            // The log line shows that the banner actually loaded, not only that a view was added
            // to the layout.
            assertTrue(ShadowLog.getLogsForTag("MediaConverter").any { it.msg == "ad admob banner success_load" })
            val banner = ads.getChildAt(0)
            // Pausing empties the ad layout, and resuming puts back the same banner instance, so
            // the slot is kept across a pause rather than rebuilt.
            controller.pause()
            assertEquals(0, ads.childCount)
            controller.resume()
            assertSame(banner, ads.getChildAt(0))
            controller.pause().stop().destroy()
            // After destroy the default uncaught exception handler is the one captured when the
            // test instance was built.
            assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun settingsStoreFolderAndAudioShowPolicyAndAppInfoAndReopenConsent() {
        val activity = Host.startMain().get()
        Host.pump(5000) { activity.ads().childCount > 0 }
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        val settings = ShadowDialog.getLatestDialog()
        val folder = find<TextView>(R.id.etFolder)
        // The folder field starts from ConvertJob.defaultOutputDir. tearDown restores that value
        // after this test changes it.
        assertEquals(defaultDir, folder.text.toString())
        val policy = find<TextView>(R.id.txtPolicy).text as Spanned
        // The policy text is a Spanned whose first character carries a URLSpan with the policy
        // address.
        assertEquals("https://app-maker.example/privacy.html", policy.getSpans(0, 1, URLSpan::class.java)[0].url)
        click(R.id.btnAudio)
        // The default of true in the read means that only a stored false passes, so the click
        // wrote false for audioKey.
        assertFalse(Host.prefs.getBoolean(AppConfig.audioKey, true))
        click(R.id.btnAppInfo)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Reopened as a change notification (juris 1, not a GDPR subject), it may be declined: Huq stops.
        HISourceKit.getInstance().recordWithAPIKey("key", activity)
        click(R.id.btnConsent)
        click(R.id.declineButton)
        assertFalse(HISourceKit.getInstance().isRecording)
        assertEquals(1, Host.prefs.getInt("l_csnt_juris", 0))

        // The edited folder takes effect only on btnOK. It becomes ConvertJob.defaultOutputDir and
        // is also stored as out_folder.
        folder.text = "/sdcard/Converted"
        settings.findViewById<View>(R.id.btnOK).performClick()
        assertEquals("/sdcard/Converted", ConvertJob.defaultOutputDir)
        assertEquals(ConvertJob.defaultOutputDir, Host.prefs.getString("out_folder", null))
    }
}
