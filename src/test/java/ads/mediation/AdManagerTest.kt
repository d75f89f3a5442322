/*
 * Drives AdManager under Robolectric. Each test seeds AdConfigStore, builds a manager on a fresh
 * Activity layout and records every event as "network type sub". It then idles the main looper so
 * posted work runs. Private fields are read by reflection to inspect slots and the built
 * AdRequest. tearDown destroys the manager and restores AdView's static no-fill switch and the
 * default crash handler, since both are process-wide and would otherwise carry into later tests.
 */
package ads.mediation

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.smaato.sdk.banner.widget.BannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import util.AdConfigStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private lateinit var activity: Activity
    private lateinit var layout: LinearLayout
    private lateinit var store: AdConfigStore
    private val events = mutableListOf<String>()
    /**
     * Captured when the test instance is built, before any test replaces the handler, so tearDown
     * can put the original back.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
    private var manager: AdManager? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        layout = LinearLayout(activity)
        activity.setContentView(layout)
        store = AdConfigStore.getInstance(activity)
        // AdMob builds no slot without unit ids.
        store.putString("ad_admob.bid", "banner-unit").apply()
        store.putString("ad_admob.iid", "interstitial-unit").apply()
        // The interstitial chain in order; the backup-banner test expects smaato's BannerView once
        // the admob slot fails.
        store.putString("ad_priority_i", "admob,smaato").apply()
    }

    @After
    fun tearDown() {
        manager?.destroy()
        AdView.setNoFill(false)
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    private fun startManager(): AdManager {
        val m = AdManager(activity, layout)
        m.setAdEventListener(object : AdEventListener() {
            override fun onEvent(network: AdManager.AdNetwork?, type: Int, sub: String?, data: Any?) {
                events.add("$network ${getTypeString(type)} $sub")
            }
        })
        manager = m
        m.start(0)
        // Idling runs everything start posted, so the events list is complete when startManager
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
        return m
    }

    @Test
    fun firstNetworkOfPriorityFillsTheBanner() {
        startManager()

        val banner = layout.getChildAt(0)
        assertTrue(banner is AdView)
        assertEquals(1, (banner as AdView).childCount)
        assertEquals(listOf("admob banner success_load"), events)
    }

    @Test
    fun deniedVendorConsentMakesTheAdmobRequestNonPersonalized() {
        // A vendor-consent string of "0" is expected to produce an AdMob request with npa "1" in
        // its AdMobAdapter extras, the non-personalized flag.
        store.putString("IABTCF_VendorConsents", "0").apply()
        val m = startManager()

        // slots and adRequest are private, so reflection reads the request built for the first
        // slot.
        val slots = AdManager::class.java.getDeclaredField("slots").apply { isAccessible = true }
        val request = AdManager.AdmobSlot::class.java.getDeclaredField("adRequest").apply { isAccessible = true }
            .get((slots.get(m) as List<*>)[0]) as AdRequest
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa"))
    }

    @Test
    fun failedBackupBannerHandsOnToTheNextWhoseAdDialogGetsItsCloseButtonLate() {
        val m = startManager()
        val slots = AdManager::class.java.getDeclaredField("interstitialSlots").apply { isAccessible = true }
        // Failing the first interstitial slot directly with a no-fill reason should move the
        // manager to the next one, smaato.
        m.failLoadNoRetry((slots.get(m) as List<*>)[0] as AdManager.AdSlot, "fail_request_nofill", null)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<android.view.ViewGroup>(AdViewIds.adFrame).getChildAt(0) is BannerView)
        val close = dialog.findViewById<android.view.View>(AdViewIds.closeButton)
        // The close button starts GONE and is VISIBLE after 3 simulated seconds; clicking it must
        // then dismiss the dialog.
        assertEquals(android.view.View.GONE, close.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(android.view.View.VISIBLE, close.visibility)
        close.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noFillHandsOnToTheNextNetwork() {
        // With no fill, AdMob reports fail_request_nofill first and the banner falls through to
        // Smaato's BannerView.
        AdView.setNoFill(true)
        startManager()

        assertTrue(layout.getChildAt(0) is BannerView)
        assertEquals("admob banner fail_request_nofill", events[0])
    }

    @Test
    fun crashInAnAdNetworkBlocksItFor30MinutesAndIsPassedOn() {
        var passedOn: Throwable? = null
        // The handler is replaced so the rethrown AdLoadException is captured instead of ending
        // the run. The manager is only constructed, never started, before the crash.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        AdView.setNoFill(true)
        val first = AdManager(activity, layout)
        manager = first

        val crash = IllegalStateException("banner failed")
        // The top frame is set by hand to a Smaato class; the expected blocked list "smaato;"
        // shows the network is taken from that frame.
        crash.stackTrace = arrayOf(StackTraceElement("com.smaato.sdk.banner.widget.BannerView", "loadAd", "BannerView.java", 40))
        val before = System.currentTimeMillis()
        val thread = Thread { throw crash }
        thread.start()
        thread.join()

        assertTrue(passedOn is AdLoadException)
        assertSame(crash, passedOn!!.cause)
        assertEquals("smaato;", store.getString("l.bl_ad", ""))
        val expiry = store.getLong("l.bl_adt", 0L)
        // l.bl_adt holds the unblock time, bounded by before + 1800000 ms (30 minutes) and now +
        // 30 minutes.
        assertTrue(expiry >= before + 1800000L && expiry <= System.currentTimeMillis() + 1800000L)

        // The next start leaves smaato out, so AdMob's no fill ends the chain with no banner.
        first.destroy()
        startManager()
        assertEquals(0, layout.childCount)
        assertFalse(events.any { it.startsWith("smaato") })
    }

    @Test
    fun showRunsTheActionAtOnceWithoutAnAdAndAfterAShownInterstitialCloses() {
        // The 10th counted request (i_freq 10) loads nothing, so the action runs at once.
        store.putInt("l.i_cnt", 9).apply()
        val m = startManager()
        var runs = 0
        // With no loaded interstitial the action runs synchronously, so runs is 1 before the
        // looper moves.
        m.show(1) { runs++ }
        assertEquals(1, runs)

        // After the 60 s cooldown the next request loads; the interstitial shows itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        m.show(1) { runs++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        assertTrue(events.contains("admob interstitial success_display"))
        // While the interstitial is on screen the action has not run again; dismissing it brings
        // runs to 2.
        assertEquals(1, runs)

        ad.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, runs)
    }

    @Test
    fun showRunsTheActionWhenACountedRequestHasNoInterstitialSlot() {
        // No interstitial network is listed, so the 11th counted request has nothing to load.
        store.putString("ad_priority_i", "").apply()
        store.putInt("l.i_cnt", 10).apply()
        val m = startManager()
        var runs = 0
        m.show(1) { runs++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // The action runs within 10 ms of looper time even though this counted request has no slot
        // to load from.
        assertEquals(1, runs)
    }
}
