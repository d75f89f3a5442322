/*
 * Helpers that play the device and the test environment for the Robolectric tests. They seed the
 * default shared preferences, grant permissions, register a MainService for binding, drive the
 * main looper while real background threads run, and make media files by running ffmpeg. startMain
 * uses the others in a fixed order: it writes the t.h and consent prefs, grants permissions and
 * offers the service before building the activity, because setup() runs onCreate, which reads
 * them. Preferences and the bound service belong to the shared Robolectric application, so the
 * tests see the same state the activity uses.
 */
package com.valrolin.mediaconverter

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import configserver.ConfigServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The host's part in the tests: what a device does for the app (permissions, service binding,
 * time passing on the main looper) and what a run sets up (a config server on this machine,
 * media made by ffmpeg).
 */
object Host {
    /**
     * These are getters, so each access asks RuntimeEnvironment again and follows the application
     * of the running test rather than one captured on first use.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** Lets the main looper run while background threads work, until [until] holds or [ms] pass. */
    fun pump(ms: Long, until: () -> Boolean = { false }): Boolean {
        // The deadline is wall-clock time, not looper time. Each round advances the paused main
        // looper by 50 ms, runs the tasks due in that span and checks the condition. It then
        // really sleeps 20 ms so that worker threads make progress.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return true
            Thread.sleep(20)
        }
        // A last check after the deadline lets a condition that turned true during the final sleep
        // still count. With the default condition the call simply waits out ms and returns false.
        return until()
    }

    /** Serves [settings] ("key=value|...") as the config server, on 127.0.0.1; pref t.h points at it. */
    fun serveConfig(settings: String) = ConfigServer.start(0, File.createTempFile("config", ".txt").apply {
        writeText(settings)
        deleteOnExit()
    }).also { prefs.edit().putString("t.h", "http://127.0.0.1:${it.address.port}").commit() }

    /**
     * Only these four are granted. Any other permission the app asks for, such as location in the
     * consent flow, stays ungranted.
     */
    fun grantMediaPermissions() = shadowOf(app).grantPermissions(
        "android.permission.POST_NOTIFICATIONS", "android.permission.READ_MEDIA_AUDIO",
        "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
    )

    /** Robolectric binds no service by itself: hand bindService the MainService it would start. */
    fun offerMainService(): MainService {
        // The service is created but never started. The binder from its own onBind is what a
        // bindService call for MainService receives, so the activity's connection reaches this
        // very instance.
        val service = Robolectric.buildService(MainService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MainService::class.java), service.onBind(Intent(app, MainService::class.java))
        )
        return service
    }

    /**
     * Starts MainActivity as a device would after the splash, with the media permissions granted,
     * no config server (pref t.h at a closed local port unless set) and consent state [consent],
     * and waits until the native libraries are loaded. [caller] is the app that started it for a result.
     */
    fun startMain(intent: Intent = Intent(Intent.ACTION_MAIN), consent: Int = 1, caller: String? = null): ActivityController<MainActivity> {
        // A t.h that is already set is left alone, so a serveConfig call made before startMain
        // wins.
        if (!prefs.contains("t.h")) prefs.edit().putString("t.h", "http://127.0.0.1:1").commit()
        prefs.edit().putInt("l_csnt_state", consent).commit()
        grantMediaPermissions()
        offerMainService()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        // This is set before setup(), so the calling package is already in place during onCreate.
        // A null caller means no app started the activity for a result.
        shadowOf(controller.get()).setCallingPackage(caller)
        controller.setup()
        // The controller is returned even if appStatus never reaches 1 within 5 s, so a failed
        // load shows up in the test's own assertions.
        pump(5000) { AppConfig.appStatus == 1 }
        return controller
    }

    /** Makes a 3 s media file with ffmpeg: a tone as aac, or [args] given. */
    fun media(file: File, vararg args: String = arrayOf("-c:a", "aac")): File {
        file.parentFile?.mkdirs()
        // The lavfi sine source gives a 440 Hz tone of 3 s. The extra args come after the first
        // input and before the output path, so they set output options, unless they add a second
        // -f/-i input.
        val command = listOf("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=3") +
            args + file.path
        val p = ProcessBuilder(command).redirectErrorStream(true).start()
        // Output is merged into one stream and drained before waitFor, so a full pipe cannot stall
        // ffmpeg. -nostdin keeps ffmpeg off the test's stdin, and -y overwrites an existing file.
        p.inputStream.readBytes()
        check(p.waitFor() == 0) { "ffmpeg could not make $file" }
        return file
    }

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()
    /**
     * Only the view's own visibility is checked, not that of its parents.
     */
    fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
}
