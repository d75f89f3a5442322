/*
 * Sets up logging, then configuration, before the framework's own application setup runs.
 */
package com.valrolin.mediaconverter

import androidx.multidex.MultiDexApplication

class App : MultiDexApplication() {

    override fun onCreate() {
        AppLogger.initialize(this)
        AppConfig.initialize(this)
        super.onCreate()
    }
}
