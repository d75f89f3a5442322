package com.valrolin.mediaconverter

import util.AdConfigStore
import util.CountryDetector
import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import java.util.Locale

/**
 * Process-wide settings filled in by initialize(). baseStorage and storages are lateinit, so
 * isWritable() and the folder chooser must not run before initialize().
 */
object AppConfig {
    val applicationId: String = "com.example.app.mediaconverter"
    // The trimmer app that btn_trim sends the input to
    val trimmerPackage: String = "com.example.app.videotrimmer"
    val releaseNoteKey: String = "l.relnote_ver"
    val audioKey: String = "l_audio"
    val audioCheckedKey: String = "l_audio_checked"

    var versionName: String? = null
        private set
    var versionCode: Int = 0
        private set
    var packageName: String? = null
        private set
    var host: String = "http://m.mediaapp.example"
        private set
    private var country: String? = null
    lateinit var baseStorage: String
    lateinit var storages: Array<String>
    var language: String? = null
        private set
    var releaseNoteVersion: Int = 1
        private set
    var isUpdating: Boolean = false
    // 0 while the native libraries load, 1 once they are loaded, -1 after a link failure
    var appStatus: Int = 0
    // The location permission is asked once per process
    var locationRequested: Boolean = false

    private fun currentLocale(context: Context): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            context.resources.configuration.locales[0]
        else
            @Suppress("DEPRECATION") context.resources.configuration.locale

    @JvmStatic
    fun initialize(context: Context) {
        try {
            val pm = context.packageManager
            versionName = pm.getPackageInfo(context.packageName, 0).versionName
            versionCode = pm.getPackageInfo(context.packageName, 0).versionCode
            packageName = context.packageName
            host = AdConfigStore.getInstance(context).getString("mc.host", host)
            language = currentLocale(context).language
        } catch (e: Exception) {
            versionName = "1.0.0"
            packageName = "com.valrolin.mediaconverter"
        }

        baseStorage = Environment.getExternalStorageDirectory().absolutePath
        val storageList = ArrayList<String>()
        storageList.add(baseStorage)
        val dirs = context.getExternalFilesDirs(null)
        if (dirs != null) {
            // Index 0 is the primary volume, which baseStorage already covers, so only secondary
            // volumes are added. Null entries are skipped.
            for (i in 1 until dirs.size) {
                if (dirs[i] != null) {
                    storageList.add(dirs[i]!!.absolutePath)
                }
            }
        } else {
            AppLogger.logException(NullPointerException("getExternalFilesDirs() returns null"))
        }
        storages = storageList.toTypedArray()
    }

    /**
     * Check if a path is writable: it lies on a known storage, or a test file can be created in it.
     *
     * @param path File path to check.
     * @return true if writable.
     */
    @JvmStatic
    fun isWritable(path: String?): Boolean {
        if (path == null) return false
        for (storage in storages) {
            // This is a substring match, so any path containing a storage root counts as writable
            // without touching the disk.
            if (path.contains(storage)) return true
        }
        try {
            // The probe file is named "t_" plus the current time in seconds. It is deleted right
            // after it is created.
            val f = File(path + "/t_" + System.currentTimeMillis() / 1000)
            if (f.createNewFile()) {
                f.delete()
                return true
            }
        } catch (_: Exception) { }
        return false
    }

    /**
     * Get the user's country code.
     * Caches the result in preferences with a 24h expiry and starts a background
     * refresh once the cached value has expired.
     *
     * @param context Application context.
     * @return the country code, or null if none was detected.
     */
    fun getCountry(context: Context): String? {
        // The in-memory value wins for the rest of the process. The background refresh only
        // updates preferences.
        if (country != null) return country
        val store = AdConfigStore.getInstance()
        try {
            country = store.getString("l_country", null)
        } catch (_: Exception) { }
        if (country == null) {
            country = CountryDetector.detect(context)
            try {
                store.edit().putString("l_country", country)
                    .putLong("l_country_exp", System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
                    .commit()
            } catch (_: Exception) { }
        }
        // The expiry is checked even right after a fresh detect. An expired value is still
        // returned now while the refresh runs. The lifetime is 24 * 60 * 60 * 1000 = 86,400,000
        // ms.
        if (store.getLong("l_country_exp", 0L) < System.currentTimeMillis()) {
            CountryLookupThread(store, context).start()
        }
        return country
    }

    /**
     * Background thread that refreshes the cached country value and its expiry.
     */
    class CountryLookupThread(private val store: AdConfigStore,
                                          private val appContext: Context) : Thread() {
        override fun run() {
            store.edit()
                .putString("l_country", CountryDetector.detect(appContext))
                .putLong("l_country_exp", System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
                .commit()
        }
    }

    fun getPrimaryAbi(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) Build.SUPPORTED_ABIS[0] else null

    fun getFullVersion(): String = "$versionName.$versionCode"
}
