/*
 * Shows the version for one second, then routes the launch: release notes in a web view when the
 * stored note version is below versionCode, then an update prompt when the configured minimum
 * version exceeds the running one, and otherwise MainActivity. The incoming intent is forwarded,
 * so its action and data reach MainActivity.
 */
package com.valrolin.mediaconverter

import util.AdConfigStore
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    /**
     * Notes stay pending until their close button stores this value under the release-note key.
     */
    private val versionCode = 20108

    private fun navigateToMain() {
        // The launching intent is retargeted rather than copied, so its action, data and extras
        // reach MainActivity.
        intent.setClass(this@SplashActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun showUpdateDialog() {
        // Cancel and the negative button continue to MainActivity; OK opens the update page and
        // closes without starting it.
        AlertDialog.Builder(this@SplashActivity)
                .setTitle(R.string.information)
                .setMessage(R.string.s_new_version)
                .setCancelable(true)
                .setOnCancelListener { onUpdateCancelled(it) }
                .setNegativeButton(android.R.string.cancel) { dialog, which -> onUpdateSkipped(dialog, which) }
                .setPositiveButton(android.R.string.ok) { dialog, which -> onUpdateConfirmed(dialog, which) }
                .show()
    }

    private fun onUpdateCancelled(dialog: DialogInterface) {
        navigateToMain()
    }

    private fun onUpdateSkipped(dialog: DialogInterface, which: Int) {
        navigateToMain()
    }

    private fun onUpdateConfirmed(dialog: DialogInterface, which: Int) {
        try {
            // The address comes from the stored "app.update_url", defaulting to the store page;
            // when no app opens it, the store page is tried, and then a web page.
            val url = AdConfigStore.getInstance().getString(
                    "app.update_url",
                    "market://details?id=${AppConfig.packageName}"
            )
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${AppConfig.packageName}")))
            } catch (e1: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://mp3-video-converter.en.uptodown.com/android")))
            }
        }

        dialog.dismiss()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val layout = findViewById<ViewGroup>(R.id.layout)
        val textView = findViewById<TextView>(R.id.version)

        textView.text = "ver. ${AppConfig.getFullVersion()}"
        // Runs after 1000 ms on the UI thread.
        textView.postDelayed({
            val sp = AdConfigStore.getInstance(this@SplashActivity)
            // A stored value of 0, as on a first run, is below versionCode, so the notes show.
            if (sp.getInt(AppConfig.releaseNoteKey, 0) < versionCode) {
                try {
                    val relLayout = layoutInflater.inflate(R.layout.page_webview, layout, false)
                    layout.addView(relLayout)
                    val webView = relLayout.findViewById<WebView>(R.id.webview)
                    // JavaScript runs in the bundled notes page, and the app language goes in as
                    // the "l" query parameter.
                    webView.settings.javaScriptEnabled = true
                    webView.loadUrl("file:///android_asset/rel/index.html?l=${AppConfig.language}")

                    val closeBtn = relLayout.findViewById<Button>(R.id.closeButton)
                    closeBtn.setOnClickListener {
                        layout.removeView(relLayout)
                        layout.post {
                            // An "app.min" above the running version code shows the update prompt,
                            // and with no stored value (0) it never does. The note version is
                            // saved before this posted check runs.
                            if (AdConfigStore.getInstance().getInt("app.min", 0) > AppConfig.versionCode) {
                                showUpdateDialog()
                            } else {
                                navigateToMain()
                            }
                        }
                        sp.putInt(AppConfig.releaseNoteKey, versionCode).apply()
                    }
                } catch (e: Exception) {
                    AppLogger.logException(e)
                    // Without the notes the start goes on as on a later run.
                    if (AdConfigStore.getInstance().getInt("app.min", 0) > AppConfig.versionCode) {
                        showUpdateDialog()
                    } else {
                        navigateToMain()
                    }
                }
            } else if (AdConfigStore.getInstance().getInt("app.min", 0) > AppConfig.versionCode) {
                showUpdateDialog()
            } else {
                navigateToMain()
            }
        }, 1000L)
    }
}
