/*
 * Drives SplashActivity under Robolectric through its three exits: release notes on a first run,
 * the straight path on a later run, and the update prompt when a remote minimum is above the app's
 * version. Every case builds a fresh activity with splash(), moves simulated time with idle() and
 * reads what was started through next(). The release-note key in Host.prefs picks the path: unset
 * shows the notes, and 20108, the number that ends the version label, skips them.
 */
package com.valrolin.mediaconverter

import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.util.AndroidRuntimeException
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * idleFor advances the main looper's fake clock and runs every task that falls due, so a
     * second here costs no real time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each start can be read
     * once; a second call gives the next one or null.
     */
    private fun SplashActivity.next() = shadowOf(this).nextStartedActivity
    private val main = MainActivity::class.java.name

    @Test
    fun firstRunShowsVersionAndReleaseNotesAndCloseGoesToMain() {
        val splash = splash()
        assertEquals("ver. 2.1.8.20108", splash.findViewById<TextView>(R.id.version).text.toString())
        idle(1000)
        val notes = shadowOf(splash.findViewById<WebView>(R.id.webview))
        assertEquals("file:///android_asset/rel/index.html?l=en", notes.lastLoadedUrl)
        splash.findViewById<TextView>(R.id.closeButton).performClick()
        idle(10)

        // After Close the WebView is expected to be gone from the view tree, not just hidden, so
        // findViewById returns null.
        assertEquals(null, splash.findViewById<WebView>(R.id.webview))
        assertEquals(main, splash.next().component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(20108, Host.prefs.getInt(AppConfig.releaseNoteKey, 0))
    }

    @Test
    @Config(shadows = [NoWebView::class])
    fun firstRunWithoutAWorkingWebViewGoesStraightOn() {
        val splash = splash()
        idle(1000)
        // A getSettings that throws must not leave the splash waiting; MainActivity is still
        // expected within the same second.
        assertEquals(main, splash.next().component!!.className)
    }

    /** A device whose WebView is missing or being updated. */
    @Implements(WebView::class)
    class NoWebView : ShadowWebView() {
        @Implementation
        override fun getSettings(): WebSettings = throw AndroidRuntimeException("No WebView installed")
    }

    @Test
    fun laterRunGoesStraightOnAfterOneSecond() {
        Host.prefs.edit().putInt(AppConfig.releaseNoteKey, 20108).commit()
        val splash = splash()
        // Nothing has started at 900 ms and MainActivity has at 1000 ms, which pins the delay
        // between the two.
        idle(900)
        assertNull(splash.next())
        idle(100)
        assertEquals(main, splash.next().component!!.className)
    }

    @Test
    fun remoteMinimumAboveVersionAsksToUpdateOkOpensUpdateUrlCancelGoesOn() {
        // Remote values arrive as text.
        Host.prefs.edit().putInt(AppConfig.releaseNoteKey, 20108).putString("app.min", "20109")
            .putString("app.update_url", "https://update.example/app").commit()
        // Both buttons run against the same prefs, each with a new activity, since every pass
        // finishes its activity.
        for (button in listOf(BUTTON_POSITIVE, BUTTON_NEGATIVE)) {
            val splash = splash()
            idle(1000)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle(10)
            val next = splash.next()
            // OK is expected to start an intent whose data is the update URL, and Cancel to go on
            // to MainActivity.
            if (button == BUTTON_POSITIVE) assertEquals("https://update.example/app", next.dataString)
            else assertEquals(main, next.component!!.className)
            assertTrue(splash.isFinishing)
        }
    }
}
