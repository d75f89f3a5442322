package com.valrolin.mediaconverter

import com.valrolin.mediaconverter.Host.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.AdConfigStore

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun startLoadsLibrariesTakesServerSettingsBindsServiceAndAsksForVideo() {
        val server = Host.serveConfig("ad.refresh=45|app.min=7\nmc.flag=true")
        try {
            val activity = Host.startMain().get()
            Host.pump(5000) { AdConfigStore.getInstance().getInt("app.min", 0) == 7 }

            assertEquals(1, AppConfig.appStatus)
            assertEquals(activity.getString(R.string.select_video), activity.text(R.id.text_guide))
            assertEquals(1, shadowOf(Host.app).boundServiceConnections.size)
            assertEquals(45, AdConfigStore.getInstance().getInt("ad.refresh", 0))
            assertEquals(true, AdConfigStore.getInstance().getBoolean("mc.flag", false))
        } finally {
            server.stop(0)
        }
    }
}
