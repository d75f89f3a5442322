/*
 * Prints, screen by screen, the text a user would see while the app starts. walk goes depth-first
 * over a view tree, and print adds the latest dialog if it is showing. start drives the splash and
 * then MainActivity, calling Host.pump between the prints.
 */
package launch

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.valrolin.mediaconverter.Host
import com.valrolin.mediaconverter.MainActivity
import com.valrolin.mediaconverter.R
import com.valrolin.mediaconverter.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app in Robolectric, its host here, as a device would: creates the app from the
 * manifest, launches SplashActivity, lets its looper run on to MainActivity and prints what each
 * screen shows. Not part of the test suite; the README's start command runs it. The host grants
 * the media permissions and binds MainService; pref t.h points at this machine (no config server
 * runs). Where the release notes wait for the user, it presses their Close button.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * A view that is not visible ends the walk for its whole subtree, so children of a GONE layout
     * are never printed, even if they are visible themselves.
     */
    private fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        // Only the first matching branch prints: a WebView shows its URL, and a Button, being a
        // TextView, shows its text in brackets. A content description is printed only for views
        // with no text to show.
        when {
            v is WebView -> println("(page ${v.url})")
            v is TextView && v.text.isNotEmpty() -> println(if (v is Button) "[${v.text}]" else v.text)
            v.contentDescription != null -> println("(${v.contentDescription})")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }

    private fun print(screen: String, root: View) {
        println("== $screen")
        walk(root)
        // Only the most recent dialog is printed, and only while it is showing; an older dialog
        // that is still open is missed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("-- dialog")
            walk(it.window!!.decorView)
        }
    }

    @Test
    fun start() {
        Host.prefs.edit().putString("t.h", "http://127.0.0.1:1").commit()
        Host.grantMediaPermissions()
        Host.offerMainService()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        print("SplashActivity", splash.window.decorView)
        Host.pump(1500)
        // findViewById gives null when no release notes are shown, and then this step is skipped.
        splash.findViewById<Button>(R.id.closeButton)?.let {
            print("SplashActivity: release notes", splash.window.decorView)
            it.performClick()
            Host.pump(500)
        }
        // With no started intent the run ends here, after printing why.
        val next = shadowOf(splash).nextStartedActivity ?: return println("(stays on the splash screen)")
        // MainActivity is built from the intent the splash started, so it receives whatever the
        // splash put into it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Host.pump(5000) { main.findViewById<TextView>(R.id.text_guide).text.toString() == main.getString(R.string.select_video) }
        Host.pump(3000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        print("MainActivity", main.window.decorView)
    }
}
