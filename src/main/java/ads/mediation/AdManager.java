/*
 * Mediates banner, interstitial, video, backup-banner and native ads across the AdMob, InMobi and
 * Smaato SDKs for one activity and one container layout. start() reads settings from AdConfigStore
 * and builds priority-ordered slot lists. A banner load walks down the list through failAndTryNext
 * until a slot loads, onSlotLoaded puts its view into the container, and RefreshTimer reloads from
 * the top of the list. Interstitial and video requests go through one SlotManager per type, which
 * loads only on some requests and answers through AdFillCallback; per-type timeout tasks report
 * stalled loads and displays to the AdEventListener. All of this work is posted to one Handler,
 * and the class also installs itself as the default uncaught exception handler so that networks
 * seen in crashes are blocked for a while, which destroy() undoes.
 */
package ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import util.AdConfigStore;
import util.DeviceUtils;
import widget.ViewAutoHider;
import model.AdSize2;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class AdManager implements Thread.UncaughtExceptionHandler {
    /**
     * Fallback AdMob banner unit id, used when no id is stored under "ad_admob.bid" or
     * "ad_admob2.bid". If it is null and nothing is stored, the AdmobSlot constructor throws and
     * setupPriority drops that slot.
     */
    public static String defaultAdmobBannerId;

    /**
     * Fallback AdMob interstitial unit id. A null here has the same effect as a null banner id:
     * AdmobSlot throws and the slot is left out of every list.
     */
    public static String defaultAdmobInterstitialId;

    /**
     * Smaato defaults, read by createSlot whenever the matching "ad_smaato." or "ad_smaato2." key
     * is missing; each is widened to long and turned into a decimal string by SmaatoSlot.
     */
    public static int smaatoPublisherId = 1100002284;
    public static int smaatoBannerId = 130006611;
    public static int smaatoNativeId = 130020083;
    public static int smaatoInterstitialId = 130020084;
    public static int smaatoDisplayId = 130190758;
    public static int smaatoVideoId = 130388898;

    /**
     * InMobi defaults, read by createSlot when the "ad_inmobi." or "ad_inmobi2." key is missing. A
     * positive inmobiPriceOverride replaces the banner placement.
     */
    public static String inmobiAppId = "YOUR_INMOBI_ACCOUNT_ID";
    public static Long inmobiBannerPlacement = 1529990257705L;
    public static Long inmobiInterstitialPlacement = 1431975206910419L;
    public static Long inmobiBackupBannerPlacement = 1476962559295L;
    public static Long inmobiVideoPlacement = 1526196759642L;
    private static Long inmobiNativePlacement = 1527497767140L;

    public static String bannerConfigHash = "YOUR_BANNER_KEY";
    public static String interstitialConfigHash = "YOUR_INTERSTITIAL_KEY";
    public static String nativeConfigHash = "YOUR_NATIVE_KEY";
    public static String videoConfigHash = "YOUR_VIDEO_KEY";

    public static String placementCode = "YOUR_PLACEMENT_CODE";
    public static String accountCode = "YOUR_ACCOUNT_CODE";

    /**
     * Names parsed from the priority strings with valueOf, so tokens must match a constant
     * exactly. createSlot builds only inmobi, smaato and admob; every other constant yields a null
     * slot, which setupPriority leaves out.
     */
    public enum AdNetwork {inmobi, mobfox, admob, adlib, mmedia, smaato, ogury, startapp, apptv, adcolony, facebook, x}
    /**
     * Receives the SlotManager type, 1 for interstitial or 2 for video: onPaused on a click,
     * onDisplayed when the ad opens, onDismissed after a successful close.
     */
    public interface SlotListener {
        void onPaused(int type);
        void onDisplayed(int type);
        void onDismissed(int type);
    }

    /**
     * onClear follows every clearContainer(); onShown gets fixedAdSize.height in pixels each time
     * a banner view is added on load.
     */
    public interface ViewCallback {
        void onClear();
        void onShown(int height);
    }

    /**
     * 50, 60 or 90, set by readConfig. It selects the dp size in defaultAdSize, the AdMob and
     * Smaato banner sizes, and which stored Smaato id serves as the banner unit.
     */
    public int bannerSizeType;
    public float density;
    private ViewCallback viewCallback;
    private Dialog dialog;
    /**
     * Banner slot whose loadBanner() call has returned but whose result has not arrived. loadSlot
     * reports it as timed out if another load starts first; a load result or failure clears it.
     */
    private AdSlot activeSlot;
    private AdEventListener listener;
    private NativePreloader nativePreloader;
    private RefreshTimer refreshTimer;
    private ArrayList<AdSlot> slots;
    private ArrayList<AdSlot> interstitialSlots;
    private ArrayList<AdSlot> videoSlots;
    private Runnable pendingRunnable;

    /**
     * When non-null, it replaces the stored AdMob banner unit id for both the primary and the
     * alternate AdMob slot.
     */
    public String admobBidOverride;

    /**
     * One pending timeout per ad type, indexed 0 banner, 1 interstitial, 2 video, 3 backup banner;
     * null after destroy().
     */
    private TimeoutTask[] timeoutTasks = new TimeoutTask[4];

    /**
     * True once setupPriority built at least one banner slot. The banner chain,
     * pauseCurrent/resumeCurrent and native auto-preload check it, and destroy() turns it off.
     */
    private boolean hasSlots = false;
    /**
     * Index in slots of the banner now in the container, or -1 when none is shown.
     */
    protected int currentIndex = -1;
    /**
     * Set when the shown slot fails, so the next slot to load may take its place even though it
     * ranks lower.
     */
    protected boolean slotSkipped = false;

    private boolean showOnLoad = true;
    /**
     * Runs all posted work on the Looper of the thread that built the manager, and is set to null
     * by destroy().
     */
    private Handler handler = new Handler();
    /**
     * Index 1 is the interstitial manager and 2 the video manager; index 0 is never filled.
     * start() builds each one only when its frequency is above zero.
     */
    private SlotManager[] slotManagers = new SlotManager[3];
    /**
     * Set by SlotManager.show and cleared by resume().
     */
    public boolean adShowing = false;

    /**
     * When positive, these replace the Smaato banner unit id and the InMobi banner placement in
     * the slot constructors.
     */
    public long smaatoPriceOverride = -1;
    public long inmobiPriceOverride = -1;
    /**
     * False between pause() and resume() and after destroy(). RefreshTimer defers its reload, and
     * SlotManager stops moving on to the next slot while it is false.
     */
    private boolean running = true;
    /**
     * False while pauseCurrent is in effect. While it is false, banner load results are not shown,
     * the chain does not advance and no refresh is scheduled.
     */
    private boolean resumed = true;
    private final Context appContext;
    private final Application application;
    private final AdConfigStore prefs;
    private Activity activity;
    private LinearLayout container;
    /**
     * Pixel size of the default banner, computed once without the screen scaling and applied to
     * every main banner view.
     */
    private final AdSize2 fixedAdSize;
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Builds the manager for one activity and its banner container. No ads load until start() is
     * called.
     */
    public AdManager(Activity activity, LinearLayout container){
        appContext = activity.getApplicationContext();
        application = activity.getApplication();
        this.activity = activity;
        this.container = container;
        this.handler = new Handler();

        // Runs before computeAdSize, which reads bannerSizeType and the display density that
        // readConfig depends on.
        readConfig();

        // The handler in place before this one receives every crash from now on and is restored by
        // destroy().
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // With device false the size is only converted to pixels, e.g. bannerSizeType 50 at
        // density 2 gives 640 by 100 px.
        this.fixedAdSize = this.computeAdSize(false);
        this.prefs = AdConfigStore.getInstance(activity);
    }

    /**
     * Removes the type's pending task from the handler and clears its entry, so TimeoutTask.run
     * never reports it. After destroy() the array is null and this does nothing.
     */
    private void cancelTimeout(int type) {
        if (timeoutTasks != null && timeoutTasks[type] != null) {
            handler.removeCallbacks(timeoutTasks[type]);
            timeoutTasks[type] = null;
        }
    }

    /**
     * Posted delay that reports a failure reason for one ad type unless it is cancelled or
     * replaced first.
     */
    public class TimeoutTask implements Runnable {
        private AdNetwork network;
        private String reason;
        private final int type;

        public TimeoutTask(AdNetwork network, int type, String reason) {
            this.network = network;
            this.type = type;
            this.reason = reason;
        }

        @Override
        public void run() {
            // Only the task still registered for its type reports. A task that was replaced or
            // cleared from the array does nothing even if it is still posted.
            if (timeoutTasks != null && this == timeoutTasks[type]) {
                if (listener != null) listener.onAdEvent(network, type, reason);
                timeoutTasks[type] = null;
            }
        }
    }

    /**
     * Reloads the banner chain from its first slot every interval. A run that falls while the
     * manager is paused is remembered and carried out on the next restart().
     */
    public class RefreshTimer implements Runnable {
        private long intervalMs;
        private boolean pending = false;

        /**
         * Seconds to milliseconds, e.g. a refresh of 60 gives 60000 ms.
         */
        public RefreshTimer(int s) { intervalMs = s * 1000; }
        private void release() { cancel(); }

        private void scheduleNext(long delayMs) {
            // Schedules nothing while banners are paused or the slot list is empty. Removing the
            // callback first keeps at most one run queued.
            if (resumed && slots.size() > 0) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, delayMs);
            }
        }

        /**
         * Called after a banner loads and on resume. A run missed while paused happens at once;
         * otherwise the full interval starts over.
         */
        public void restart() {
            if (pending) {
                handler.post(this);
                pending = false;
            }
            else {
                scheduleNext(intervalMs);
            }
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (running) {
                // Always starts at the highest-priority slot, not at the one shown, so a better
                // network gets another chance on each refresh.
                AdSlot slot = slots.get(0);
                loadSlot(slot);
                scheduleNext(intervalMs);
            }
            else {
                pending = true;
            }
        }
    }

    // Looks through the crash and its first cause for a stack frame of a known ad network
    private AdNetwork detectNetwork(Throwable e) throws Exception {
        // Frame class names that match this whole pattern are skipped as platform or library code.
        // A name such as com.google.ads.X escapes it, because the character after "google." is
        // 'a', and reaches the admob check below.
        Pattern p = Pattern.compile("^com.(android.*|google.[^a][^d]*)|java.*|android.*|devian.*");
        AdNetwork network = null;
        // Two rounds: the thrown exception itself, then its direct cause.
        int depth = 2;
        while (depth > 0 && e != null) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (int i = 0; i < stackTrace.length; i++) {
                String className = stackTrace[i].getClassName();
                if (!p.matcher(className).matches()) {
                    // The comparison begins at the fifth character, after a four-character prefix,
                    // so "com.smaato.sdk.Foo" matches "smaato". Frames that escape the pattern but
                    // match no name are passed over.
                    if (className.startsWith("inmobi", 4)) {
                        network = AdNetwork.inmobi;
                    }
                    else if (className.startsWith("mobfox", 4)) {
                        network = AdNetwork.mobfox;
                    }
                    else if (className.startsWith("google.ads", 4)) {
                        network = AdNetwork.admob;
                    }
                    else if (className.startsWith("rentanix", 4)) {
                        network = AdNetwork.adlib;
                    }
                    else if (className.startsWith("millennialmedia", 4)) {
                        network = AdNetwork.mmedia;
                    }
                    else if (className.startsWith("smaato", 4)) {
                        network = AdNetwork.smaato;
                    }
                    else if (className.startsWith("startapp", 4)) {
                        network = AdNetwork.startapp;
                    }
                    else if (className.startsWith("apptv", 4)) {
                        network = AdNetwork.apptv;
                    }

                    // The first frame that maps to a network ends the search, and the cause is
                    // then not examined.
                    if (network != null)
                    {
                        break;
                    }
                }
            }
            if (network != null) break; else e = e.getCause();
            depth--;
        }
        return network;
    }

    /**
     * Keeps up to size native ads, one per index. Each preload round re-arms every index;
     * preloadNative asks the video slots in order, and a loaded ad comes back through storeNative
     * from the slot's listener.
     */
    public class NativePreloader implements Runnable {
        private final int size;
        private final boolean autoPreload;
        private NativeAdWrapper[] nativeAds;
        private final boolean[] preloadFlags;
        private long intervalMs;
        private boolean ready = true;
        // Start time of the current wait, or the remaining delay while paused
        private long lastTime;

        public NativePreloader(int size, int intervalSecond, boolean autoPreload) {
            this.size = size;
            nativeAds = new NativeAdWrapper[size];
            preloadFlags = new boolean[size];
            // The seconds come from start() as ad.n_freq minutes times 60, so the default 40 gives
            // 2400 s, or 2,400,000 ms.
            this.intervalMs = intervalSecond * 1000;
            this.autoPreload = autoPreload;
        }

        public void preloadNative(int i) {
            // Loads only when the index has been re-armed since the last attempt, holds no ad and
            // video slots exist. Clearing the flag first makes a second call in the same round do
            // nothing.
            if (!preloadFlags[i] || nativeAds[i] != null || videoSlots == null) return;
            preloadFlags[i] = false;

            for (AdSlot slot : videoSlots) {
                try {
                    // Stops at the first slot that starts a load; a throwing slot passes to the
                    // next. A failure reported later by the SDK continues through loadNextNative.
                    if (slot.loadNative(i)) break;
                } catch (Exception e) {}
            }
        }

        /**
         * Cancels the next preload round and destroys every held native ad, leaving the array
         * empty.
         */
        public void releaseNative() {
            handler.removeCallbacks(this);

            for (int i = 0; i < nativeAds.length; i++) {
                if (nativeAds[i] != null) {
                    nativeAds[i].destroy();
                    nativeAds[i] = null;
                }
            }
        }

        @Override
        public void run() {
            try
            {
                // Re-arms every index each round; an index that still holds an ad is skipped by
                // preloadNative.
                for (int i = 0; i < size; i++) {
                    preloadFlags[i] = true;
                    if (autoPreload && hasSlots) preloadNative(i);
                }
                // Marks that no wait is pending, so a pausePreload that follows records -1 and
                // nothing resumes.
                ready = true;
            }
            catch(Exception e) {}
        }

        /**
         * Writes into the preloader held by the outer class, which is this instance, and reports
         * success as ad type 4.
         */
        private void storeNative(int type, AdSlot slot, NativeAdWrapper nativeAd) {
            nativePreloader.nativeAds[type] = nativeAd;
            if (listener != null) listener.onAdEvent(slot.network, 4, "success_load");
        }

        /**
         * While a wait is pending it turns the start time into the time left. E.g. interval
         * 2,400,000 ms started 600,000 ms ago: elapsed 600,000, so lastTime becomes 1,800,000.
         */
        public void pausePreload() {
            if (!ready) {
                handler.removeCallbacks(this);
                lastTime = System.currentTimeMillis() - lastTime;
                lastTime = intervalMs - lastTime;
            }
            else {
                lastTime = -1;
            }
        }

        public void resumePreload() {
            // Only a positive remaining delay restarts a wait; -1 from pausePreload, or 0 before
            // any schedule, leaves preloading stopped.
            if (lastTime > 0) {
                schedulePreload(lastTime);
                handler.postDelayed(this, lastTime);
                lastTime = System.currentTimeMillis();
            }
        }

        /**
         * A delay of zero or less means the full interval. An interval of 0 disables preloading,
         * and a null handler after destroy() stops it.
         */
        public void schedulePreload(long delay) {
            if (handler == null) return;

            if (intervalMs > 0) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, delay <= 0 ? intervalMs : delay);
                // The start time is recorded so pausePreload can work out how much of the wait is
                // left.
                lastTime = System.currentTimeMillis();
                ready = false;
            }
        }
    }

    /**
     * One network's ads of every kind. Subclasses create the SDK objects and report results
     * through the outer manager's callbacks; the defaults below return false, which callers take
     * as this network not serving that kind.
     */
    public abstract class AdSlot {
        /**
         * Main banner view shown in the container. overlayView holds the 300x250 backup banner
         * shown in the dialog.
         */
        protected View bannerView;
        public View overlayView;
        /**
         * True while a banner load started by loadBanner is outstanding, where a subclass sets it;
         * detach() only acts when it is true.
         */
        protected boolean loaded = false;
        /**
         * Set when a banner load starts and consumed by the first of failAndTryNext or
         * onSlotLoaded, so each load attempt yields one outcome.
         */
        public boolean canRetry = false;
        public AdNetwork network;
        /**
         * When true, SlotManager.show schedules a display timeout after showing this slot's
         * interstitial or video.
         */
        boolean placementLocked = false;

        public abstract void releaseView();
        public abstract void loadBanner() throws java.lang.Throwable;
        public abstract boolean loadInterstitial() throws java.lang.Exception;
        public void destroy() {}
        public void pause() {}
        public void resume() {}

        public abstract void showInterstitial();
        public boolean loadBackupBanner() { return false; }
        public boolean loadVideo() throws java.lang.Exception { return false; }
        public void showVideo() throws java.lang.Exception {}
        public boolean loadNative(int type) throws java.lang.Exception { return false; }

        public AdSlot(AdNetwork network) { this.network = network; }
        /**
         * If this slot's banner is the only view in the container, the container is cleared first,
         * which also resets currentIndex and calls onClear, and then the view is released.
         */
        public void detach() throws Throwable {
            if (loaded) {
                if (container.getChildCount() == 1 && container.getChildAt(0) == this.bannerView) {
                    clearContainer();
                }
                this.releaseView();
            }
        }
    }

    /**
     * Empties the container and marks no banner as shown.
     */
    private void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
        currentIndex = -1;
        if (viewCallback != null) viewCallback.onClear();
    }

    /**
     * Builds one slot from stored ids, falling back to the static defaults. alternate reads the
     * "2." keys, so the same network can appear twice with different ids; any other network gives
     * null, and constructor failures propagate to the caller.
     */
    protected AdSlot createSlot(AdNetwork network, boolean alternate) throws Throwable {
        AdSlot slot = null;

        switch(network) {
            case inmobi: {
                String prefix = alternate ? "ad_inmobi2." : "ad_inmobi.";
                Long banner = prefs.getLong(prefix + "bid", inmobiBannerPlacement);
                Long interstitial = prefs.getLong(prefix + "iid", inmobiInterstitialPlacement);
                Long video = prefs.getLong(prefix + "vid", inmobiVideoPlacement);
                Long nativePlacement = prefs.getLong(prefix + "nid", inmobiNativePlacement);

                // If reading the stored backup placement throws, the default placement is used
                // instead.
                Long backup;
                try {
                    backup = prefs.getLong(prefix + "rid", inmobiBackupBannerPlacement);
                } catch(Exception e)
                {
                    backup = inmobiBackupBannerPlacement;
                }
                String id = prefs.getString(prefix + "aid", inmobiAppId);
                slot = new InmobiSlot(network, id, banner, interstitial, backup, video, nativePlacement);
                break;
            }
            case smaato: {
                String prefix = alternate ? "ad_smaato2." : "ad_smaato.";
                // The int stored value or default is widened to long.
                long id = prefs.getInt(prefix + "npid", smaatoPublisherId);

                long banner;
                // At size 90 the "nlid" value serves as the banner unit; otherwise a positive
                // smaatoPriceOverride wins over the stored "nbid".
                if (bannerSizeType == 90) {
                    banner = prefs.getInt(prefix + "nlid", smaatoNativeId);
                }
                else {
                    banner = smaatoPriceOverride;
                    if (banner <= 0) banner = prefs.getInt(prefix + "nbid", smaatoBannerId);
                }

                long interstitial = prefs.getInt(prefix + "niid", smaatoInterstitialId);
                long display = prefs.getInt(prefix + "ndid", smaatoDisplayId);
                long video = prefs.getInt(prefix + "nvid", smaatoVideoId);

                slot = new SmaatoSlot(network, id, banner, interstitial, display, video);
                break;
            }
            case admob:
            {
                String prefix = alternate ? "ad_admob2." : "ad_admob.";
                String banner = admobBidOverride;
                // A non-null override wins over the stored id for both the primary and the
                // alternate AdMob slot.
                if (banner == null) banner =  prefs.getString(prefix + "bid", defaultAdmobBannerId);
                String interstitial = prefs.getString(prefix + "iid", defaultAdmobInterstitialId);
                slot = new AdmobSlot(network, banner, interstitial);
                break;
            }
        }

        return slot;
    }

    /**
     * Turns the priority strings into slot lists: slots for banners, then interstitialSlots and
     * videoSlots. blocked is the ;-joined crash list from start(), and networks tracks which
     * network built each banner slot, at the same index as slots.
     */
    private void setupPriority(String bannerPriority, String interstitialPriority, String videoPriority, String blocked) {
        // These names are removed from the banner and interstitial lists before tokenizing; the
        // video list is used as given.
        String bannerList = bannerPriority.replace("tapit", "").replace("mopub", "").replace("lsm", "");
        String interstitialList = interstitialPriority.replace("tapit", "").replace("mopub", "").replace("lsm", "");
        // Commas and spaces both separate tokens, so "admob, smaato" gives two names.
        StringTokenizer tokens = new StringTokenizer(bannerList, ", ");
        AdNetwork network;
        ArrayList<AdNetwork> networks = new ArrayList<>();
        ArrayList<AdSlot> slots = new ArrayList<>();

        AdSlot slot;
        while(tokens.hasMoreTokens()) {
            try {
                String token = tokens.nextToken();
                // A substring test against the joined block list, so a token that appears anywhere
                // in it is skipped.
                if (!blocked.contains(token)) {
                    network = AdNetwork.valueOf(token);
                    // A network already in the list gets alternate set, so its second entry reads
                    // the "2." keys. Unknown names make valueOf throw, and the catch below drops
                    // them.
                    slot = this.createSlot(network, networks.contains(network));
                    if (slot != null) {
                        slots.add(slot);
                        networks.add(network);
                    }
                }
            } catch (Throwable t) {
            }
        }

        // Replaced even when empty. With no banner slots the interstitial and video lists keep
        // their previous values, which are null on a first start.
        this.slots = slots;
        if (slots.size() > 0) {
            hasSlots = true;
            String[] lists = new String[] {interstitialList, videoPriority};

            for(int i = 0; i < lists.length; ++i) {
                String slotString = lists[i];
                ArrayList<AdSlot> list;
                // "x" means reuse: the interstitial list becomes the banner list itself, and the
                // video list becomes the interstitial list, whichever that is.
                if (slotString.equals("x")) {
                    if (i == 0) {
                        this.interstitialSlots = slots;
                    } else {
                        this.videoSlots = this.interstitialSlots;
                    }
                } else {
                    list = new ArrayList<>();
                    if (i == 0) {
                        this.interstitialSlots = list;
                    } else {
                        this.videoSlots = list;
                    }

                    StringTokenizer tokenizer2 = new StringTokenizer(slotString, ", ");

                    while(tokenizer2.hasMoreTokens()) {
                        try {
                            String token2 = tokenizer2.nextToken();
                            AdNetwork network2 = AdNetwork.valueOf(token2);
                            // A named network reuses its banner slot, so one SDK object serves
                            // both kinds.
                            int index = networks.indexOf(network2);
                            int index2 = networks.lastIndexOf(network2);
                            AdSlot slot2 = null;
                            if (index != -1) {
                                AdSlot slot3 = slots.get(index);
                                // When that slot is already in this list, the second banner slot
                                // of the network is used, or a fresh alternate slot. E.g. banner
                                // "admob" with interstitial "admob,admob" gives the banner's slot,
                                // then a new slot from the "ad_admob2." keys.
                                if (list.contains(slot3)) {
                                    if (index != index2) {
                                        slot2 = slots.get(index2);
                                    } else {
                                        slot2 = this.createSlot(network2, true);
                                    }
                                } else {
                                    slot2 = slot3;
                                }
                            } else if (!blocked.contains(token2)) {
                                slot2 = this.createSlot(network2, networks.contains(network2));
                            }

                            if (slot2 != null) {
                                list.add(slot2);
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the screen-size string resource to bannerSizeType: "normal" gives 50, "large" 60, and
     * any other value 90.
     */
    protected void readConfig() {
        Resources res = appContext.getResources();
        String size = res.getString(AdStringIds.screenSize);
        if ("normal".equals(size)) {
            this.bannerSizeType = 50;
        } else if ("large".equals(size)) {
            this.bannerSizeType = 60;
        } else {
            this.bannerSizeType = 90;
        }
        this.density = appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Banner size in dp for bannerSizeType: 320x50, 468x60, or 728x90 for 90 and any other value.
     */
    public AdSize2 defaultAdSize() {
        int width = 0;
        int height = 0;
        switch (this.bannerSizeType) {
            case 50: {
                width = 320;
                height = 50;
                break;
            }
            case 60: {
                width = 468;
                height = 60;
                break;
            }
            default: {
                width = 728;
                height = 90;
            }
        }
        return new AdSize2(width, height);
    }

    /**
     * Converts the dp size to pixels. With device true the banner is scaled to the shorter screen
     * side, keeping its ratio: 640x100 px on a 1080x1920 screen gives width 1080 and height
     * 100*1080/640 = 168 after integer division.
     */
    public AdSize2 computeAdSize(boolean device) {
        AdSize2 size = this.defaultAdSize();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.width, this.appContext.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height, this.appContext.getResources().getDisplayMetrics());
        if (device) {
            // Scale the banner to the shorter side of the screen
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)(this.appContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            if (screenWidth >= screenHeight) screenWidth = screenHeight;
            height = height * screenWidth / width;
            width = screenWidth;
        }

        return new AdSize2(width, height);
    }

    /**
     * Gives a banner view the fixed pixel size as its layout params before it is loaded.
     */
    protected void applyAdSize(ViewGroup view) {
        if (this.fixedAdSize == null) return;
        view.setLayoutParams(new ViewGroup.LayoutParams(this.fixedAdSize.width, this.fixedAdSize.height));
    }

    /**
     * With no manager for the type, the callback is never called; show() checks for that case
     * itself before calling here.
     */
    public void requestFromManager(int slotType, int delayMs, AdFillCallback callback) {
        SlotManager m = slotManagers[slotType];
        if (m != null) m.request(delayMs, callback);
    }

    /**
     * Requests through the manager with a 1 ms delay, so the load starts on a later handler turn.
     */
    public void requestAd(int type, AdFillCallback callback) {
        requestFromManager(type, 1, callback);
    }

    /**
     * Requests an ad of the type through its SlotManager, so the frequency rule applies. A loaded
     * interstitial shows itself; action runs after the ad closes, or at once when none comes.
     */
    public void show(int type, final Runnable action) {
        final SlotManager m = slotManagers[type];
        // Before start() or with a frequency of 0 there is no manager, so no ad comes.
        if (m == null) {
            action.run();
            return;
        }

        requestAd(type, new AdFillCallback() {
            @Override
            public void onResult(int result) {
                // Any answer but 1 means no ad will show, so the action runs now.
                if (result != 1) {
                    action.run();
                }
                else if (m.autoClose) {
                    // The manager shows the ad itself right after this answer, and that show
                    // leaves no action behind, so the action is handed over on the next turn.
                    // An ad that is already gone by then runs it at once.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (m.currentSlot != null) m.pendingAction = action;
                            else action.run();
                        }
                    });
                }
                else {
                    // Without auto-close, as for video, the ad is shown here and the action runs
                    // after it closes.
                    m.show(action);
                }
            }
        });
    }

    /**
     * Handles a failed backup banner, type 3: the failure is reported, and while running the next
     * slot after this one in interstitialSlots that starts a backup banner gets a 30 s request
     * timeout.
     */
    public void failLoadNoRetry(AdSlot slot, String reason, Object detail) {
        if (reason != null && listener != null) listener.onAdError(slot.network, 3, reason, detail);
        if (!running) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                AdSlot nextSlot = null;
                try {
                    // A slot missing from the list gives indexOf -1, so i is 0 and nothing further
                    // is tried.
                    int i = interstitialSlots.indexOf(slot)+1;
                    if (i > 0) {
                        while (i < interstitialSlots.size()) {
                            nextSlot = interstitialSlots.get(i);
                            if (nextSlot.loadBackupBanner())
                            {
                                if (listener != null) scheduleTimeout(nextSlot, 3, "fail_request_timeout", 30000);
                                return;
                            }
                            i++;
                        }
                    }
                }
                catch (Exception e1) {
                    // A throwing slot is reported as a no-retry failure itself, so the search
                    // continues after it.
                    if (nextSlot != null) failLoadNoRetry(nextSlot, "fail_request_error", e1);
                }
            }
        });
    }

    private SlotListener slotListener;

    /**
     * Stores the listener for the managers that start() creates and passes it to any that exist
     * now. start() calls this again after building them.
     */
    public void setSlotListener(SlotListener handler) {
        slotListener = handler; // kept for the managers that start() makes
        SlotManager m1 = slotManagers[1];
        if (m1 != null) m1.slotListener = handler;
        SlotManager m2 = slotManagers[2];
        if (m2 != null) m2.slotListener = handler;
    }

    public void setAdEventListener(AdEventListener handler) {
        listener = handler;
    }

    /**
     * Reads the ad settings and starts the banner rotation.
     * @param delay seconds until the first banner request; later requests follow the refresh interval
     * */
    public void start(int delay) {
        int nativeSize, interval, refresh, iFreq, vFreq, nInterval;
        String blocked, bannerPriority, interstitialPriority, videoPriority;
        boolean autoPreload;

        try {
            // A stored value of another type throws ClassCastException; the key is then removed
            // and nothing is blocked.
            blocked = prefs.getString("l.bl_ad", "");
        } catch (ClassCastException e) {
            blocked = "";
            prefs.remove("l.bl_ad").apply();
        }

        // The block list of crashed networks expires after a while
        if (blocked.length() != 0 && System.currentTimeMillis() > prefs.getLong("l.bl_adt", 0L)) {
            prefs.putString("l.bl_ad", "").apply();
        }

        // Setting ad.block to false switches the crash block list off.
        if (!prefs.getBoolean("ad.block", true)) {
            blocked = "";
        }

        // Defaults: refresh 60 s, interstitial and video frequency 10, reload interval 60 s, one
        // native slot, preload every 40 minutes, no auto preload.
        refresh = prefs.getInt("ad.refresh", 60);
        iFreq = prefs.getInt("ad.i_freq", 10);
        vFreq = prefs.getInt("ad.v_freq", 10);
        interval = prefs.getInt("ad.i_interval", 60);
        nativeSize = prefs.getInt("ad.native_size", 1);
        // Minutes converted to seconds for NativePreloader.
        nInterval = prefs.getInt("ad.n_freq", 40) * 60;
        autoPreload = prefs.getBoolean("ad.native_auto", false);
        bannerPriority = prefs.getString("ad_priority", "admob,smaato");
        interstitialPriority = prefs.getString("ad_priority_i", "x");
        videoPriority = prefs.getString("ad_priority_v", "x");
        String baseAd = prefs.getString("ad.base_ad", "");
        // The base network is appended to every list. This also turns an "x" list into "x,name",
        // which setupPriority then parses as names, and the token "x" produces no slot.
        if (!"x".equals(baseAd)) {
            bannerPriority += "," + baseAd;
            interstitialPriority += "," + baseAd;
            videoPriority += "," + baseAd;
        }

        setupPriority(bannerPriority, interstitialPriority, videoPriority, blocked);
        refreshTimer = new RefreshTimer(refresh);
        // The first banner load comes after delay seconds. scheduleNext does nothing when no
        // banner slot was built.
        refreshTimer.scheduleNext(delay * 1000);

        // Interstitials close automatically, meaning they show themselves once loaded; video waits
        // for show(). A frequency of 0 leaves no manager for that type.
        if (iFreq > 0) slotManagers[1] = new SlotManager(1, interstitialSlots, iFreq, interval, true);
        if (vFreq > 0) slotManagers[2] = new SlotManager(2, videoSlots, vFreq, interval, false);
        setSlotListener(slotListener);
        if (nativeSize > 0) {
            nativePreloader = new NativePreloader(nativeSize, nInterval, autoPreload);
            // A delay of 0 means the first preload round waits the full interval.
            nativePreloader.schedulePreload(0);
        }
    }

    // Checks the IAB TCF vendor consent bit; no stored consent string counts as consent
    private boolean hasVendorConsent(int vendorId) {
        // The consent string holds one character per vendor, with vendorId 1-based: vendorId 1
        // reads charAt(0), and a string shorter than vendorId counts as no consent.
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", null);
        if (vendorConsents == null) return true;
        if (vendorConsents.length() < vendorId) return false;
        return vendorConsents.charAt(vendorId - 1) == '1';
    }

    /**
     * InMobi slot with a banner, a 300x250 backup banner, an interstitial (type 1), a video
     * interstitial (type 2) and a native ad. Each SDK listener reports into the outer manager or
     * the SlotManager of its type.
     */
    public class InmobiSlot extends AdSlot {
        private final int slotId = 333;
        private Long mainPlacement;
        private final Long backupBannerPlacement;
        private long videoPlacement;
        private final Long nativePlacement;

        private boolean mainLoading;
        private InMobiInterstitial interstitial;
        private InMobiInterstitial videoInterstitial;

        private InMobiNative nativeAd;
        private NativeAdHandle nativeVideoHandle;

        public InmobiSlot(AdNetwork network, String accountId, Long placement, Long interstitialPlacement, Long backup, Long video, Long nativePlacement)throws Throwable{
            super(network);
            // A positive inmobiPriceOverride replaces the banner placement given by createSlot.
            this.mainPlacement = inmobiPriceOverride > 0 ? inmobiPriceOverride : placement;
            this.interstitialPlacement = interstitialPlacement;
            this.backupBannerPlacement= backup;
            this.videoPlacement = video;
            this.nativePlacement = nativePlacement;

            // Interstitials and videos from this slot get a display timeout after they are shown.
            placementLocked = true;
            // The SDK is initialized with the application context when each InMobi slot is built.
            // Completion only pushes null to the unified id service, and any error there is
            // ignored.
            InMobiSdk.init(appContext, accountId, null, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    try {
                        InMobiUnifiedIdService.push(null);
                    }
                    catch (Throwable t) {}
                }
            });
        }

        private Long interstitialPlacement;

        @Override
        public void loadBanner() throws Throwable {
            // Set first, so a load that throws at once still moves the chain on.
            canRetry = true;
            // If the previous load is still outstanding, detach drops that banner, so a new
            // InMobiBanner is built below; otherwise the existing view is reused.
            super.detach();
            if (bannerView == null) {
                InMobiBanner imib = new InMobiBanner(appContext, this.mainPlacement);
                // The main banner gets the fixed pixel size before loading. Auto refresh is turned
                // off because RefreshTimer drives reloads.
                applyAdSize(imib);
                imib.setEnableAutoRefresh(false);
                imib.setListener(new InmobiBannerListener());
                imib.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                imib.setRefreshInterval(0);
                bannerView = imib;
            }

            try {
                ((InMobiBanner)bannerView).load();
            }
            catch (Exception e) {
                failAndTryNext(this, "fail_request_error", e);
            }

            // Marks the load as outstanding. mainLoading lets onAdLoadFailed report the failure
            // once per load.
            loaded = true;
            mainLoading = true;
        }

        @Override
        public boolean loadBackupBanner() {
            boolean result = false;
            try
            {
                InMobiBanner imib = new InMobiBanner(appContext, this.backupBannerPlacement);
                float density = DeviceUtils.getDensity(appContext);
                // 300x250 dp converted to pixels with the density from DeviceUtils.
                imib.setLayoutParams(new ViewGroup.LayoutParams((int)(300 * density), (int)(250 * density)));
                imib.setEnableAutoRefresh(false);
                imib.setListener(new InmobiBackupBannerListener());
                imib.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                imib.load();
                // Stored as the overlay, which showInterstitialDialog places into the dialog.
                overlayView = imib;
                result = true;
            }
            catch(Exception e) {
            }
            return result;
        }

        @Override
        public boolean loadInterstitial() {
            try {
                if (interstitial == null) interstitial = new InMobiInterstitial(appContext, interstitialPlacement, new InmobiInterstitialListener(1));
                interstitial.load();
                return true;
            }
            catch (Exception e) {
                this.interstitial = null;
                return false;
            }
        }

        @Override
        public boolean loadNative(int type) throws Exception {
            try {
                if (nativeAd == null) {
                    nativeAd = new InMobiNative(activity, nativePlacement, new InmobiNativeListener(type));
                    nativeAd.setVideoEventListener(new InmobiVideoListener());
                }
                nativeAd.load();
                return true;
            } catch (Exception e) {
                nativeAd = null;
                throw e;
            }
        }

        @Override
        public boolean loadVideo() {
            try {
                if (videoInterstitial == null ) videoInterstitial = new InMobiInterstitial(activity, videoPlacement, new InmobiInterstitialListener(2));
                videoInterstitial.load();
                return true;
            }
            catch (Exception e) {
                this.videoInterstitial = null;
                return false;
            }
        }

        @Override
        public void destroy() {
            if (bannerView != null) {
                try {
                    ((InMobiBanner)bannerView).destroy();
                }
                catch (Throwable t) {}
            }
            this.releaseView();
        }

        @Override
        public void releaseView() {
            bannerView = null;
        }

        @Override
        public void showInterstitial() {
            interstitial.show();
        }

        @Override
        public void showVideo() throws Exception {
            videoInterstitial.show();
        }

        /**
         * type picks the manager: 1 for the interstitial, 2 for the video interstitial.
         */
        public class InmobiInterstitialListener extends InterstitialAdEventListener {
            int type;
            public InmobiInterstitialListener(int type) { this.type = type; }

            @Override
            public void onAdWillDisplay(InMobiInterstitial imi) {

            }

            @Override
            public void onAdDisplayed(InMobiInterstitial imi, AdMetaInfo info) {
                slotManagers[type].onSlotDisplayed();
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial imi) {
                slotManagers[type].onSlotClosed(false);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial imi) {
                slotManagers[type].onSlotClosed(true);
            }

            @Override
            public void onAdClicked(InMobiInterstitial imi, Map<Object, Object> map) {
                // A click is passed to pauseSlot, which reports it and tells the SlotListener the
                // ad paused.
                slotManagers[type].pauseSlot();
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial imi, Map<Object, Object> map) {

            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial imi, InMobiAdRequestStatus status) {
                // A no-fill is reported without detail; any other failure carries the status
                // message.
                boolean noFill = status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL;
                slotManagers[type].onSlotFailed(InmobiSlot.this, noFill ? "fail_request_nofill" : "fail_request_error", noFill ? null : status.getMessage());
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial imi, AdMetaInfo info) {
                slotManagers[type].onSlotLoaded(InmobiSlot.this);
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial imi) {

            }
        }

        /**
         * Listener for the main banner, reporting as ad type 0.
         */
        public class InmobiBannerListener extends BannerAdEventListener {
            int type = 0;

            @Override
            public void onAdLoadSucceeded(InMobiBanner imb, AdMetaInfo info) {
                // The load is no longer outstanding. Passing true reports success at once with no
                // display timeout.
                loaded = false;
                manager().onSlotLoaded(InmobiSlot.this, true);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner imb, InMobiAdRequestStatus status) {
                // Only the first failure of an outstanding load moves the chain on.
                if (mainLoading) {
                    mainLoading = false;
                    if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                        manager().failAndTryNext(InmobiSlot.this, "fail_request_nofill", null);
                    } else {
                        manager().failAndTryNext(InmobiSlot.this, "fail_request_error", status.getMessage());
                    }
                    loaded = false;
                }
            }

            @Override
            public void onAdDisplayed(InMobiBanner imb) {

            }

            @Override
            public void onAdDismissed(InMobiBanner imb) {

            }

            @Override
            public void onAdClicked(InMobiBanner imb, Map<Object, Object> map) {
                if (listener != null) listener.onAdClicked(network, type);
            }

            @Override
            public void onUserLeftApplication(InMobiBanner imb) {
                // When the user leaves the app from the banner, it is removed and dropped, so the
                // next load builds a new view.
                clearContainer();
                releaseView();
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner imb, Map<Object, Object> map) {

            }
        }

        /**
         * Listener for the backup banner, reporting as ad type 3.
         */
        public class InmobiBackupBannerListener extends BannerAdEventListener {
            int type = 3;

            @Override
            public void onAdLoadSucceeded(InMobiBanner ib, AdMetaInfo info) {
                // Opens the dialog with immediate false, so a display timeout runs until
                // onAdDisplayed.
                manager().showInterstitialDialog(InmobiSlot.this, false);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner ib, InMobiAdRequestStatus status) {
                if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL)
                {
                    manager().failLoadNoRetry(InmobiSlot.this, "fail_request_nofill", null);
                }
                else {
                    manager().failLoadNoRetry(InmobiSlot.this, "fail_request_error", status.getMessage());
                }
            }

            @Override
            public void onAdDisplayed(InMobiBanner ib) {
                if (listener != null) {
                    // Clearing the entry without removing the posted task is enough, because
                    // TimeoutTask.run only reports while it is still registered.
                    timeoutTasks[type] = null;
                    listener.onAdEvent(network, type, "success_display");
                }
            }

            @Override
            public void onAdDismissed(InMobiBanner ib) {}

            @Override
            public void onUserLeftApplication(InMobiBanner ib) {

            }
        }

        public class InmobiNativeListener extends NativeAdEventListener {
            final int type;

            public InmobiNativeListener(int type) {
                this.type = type;
            }

            @Override
            public void onAdLoadSucceeded(InMobiNative inm, AdMetaInfo info) {
                // The wrapper's callback keeps the native handle, so InmobiVideoListener can
                // forward video completion to it.
                NativeAdWrapper wrapper = new NativeAdWrapper(inm, new NativeAdCallback() {
                    @Override
                    void onHandleReady(NativeAdHandle nativeAdHandle) {
                        nativeVideoHandle = nativeAdHandle;
                    }
                });

                nativePreloader.storeNative(type, InmobiSlot.this, wrapper);

                // Dropped so the next load creates a new InMobiNative instead of reusing the one
                // now held by the preloader.
                nativeAd = null;
            }

            @Override
            public void onAdLoadFailed(InMobiNative inm, InMobiAdRequestStatus status) {
                // Passes the failure on so the next video slot can try the same native index.
                manager().loadNextNative(type, InmobiSlot.this,
                        (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) ? "fail_request_nofill" : "fail_request_error");
            }
        }

        public class InmobiVideoListener extends VideoEventListener {
            @Override
            public void onVideoCompleted(InMobiNative inm) {
                if (nativeVideoHandle != null) nativeVideoHandle.onVideoCompleted();
            }
        }

        final AdManager manager() {
            return AdManager.this;
        }
    }

    /**
     * AdMob slot with a banner view and a full-screen interstitial that always reports to the
     * interstitial manager at index 1.
     */
    public class AdmobSlot extends AdSlot {
        private final int slotId = 1;
        private String bannerUnitId;
        private final String interstitialUnitId;
        private AdRequest adRequest;

        private boolean nonPersonalized;
        private InterstitialAd interstitial;

        public AdmobSlot(AdNetwork network, String bannerUnitId, String interstitialUnitId) throws Exception {
            super(network);

            // A missing unit id throws here, and setupPriority's catch then leaves the slot out.
            if (bannerUnitId == null || interstitialUnitId == null) throw new Exception("Ad Unit ID not found");
            this.bannerUnitId = bannerUnitId;
            this.interstitialUnitId = interstitialUnitId;

            placementLocked = true;
            // The SDK is initialized for each AdMob slot built; the completion callback does
            // nothing.
            MobileAds.initialize(appContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            // Consent for vendor 1 is read once, when the slot is built, and holds for every
            // request from this slot.
            nonPersonalized = !hasVendorConsent(1);
        }

        private AdRequest buildRequest() {
            AdRequest.Builder builder = new AdRequest.Builder();
            // Without vendor consent AdMob is asked for non-personalized ads only.
            if (nonPersonalized) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            return builder.build();
        }

        @Override
        public void loadBanner() throws Throwable {
            if (bannerView == null) {
                AdSize admobSize;
                // Maps 50, 60 and 90 to AdMob's 320x50, 468x60 and 728x90 sizes, matching
                // defaultAdSize.
                switch(bannerSizeType) {
                    case 50: admobSize = AdSize.BANNER; break;
                    case 60: admobSize = AdSize.FULL_BANNER; break;
                    default: admobSize = AdSize.LEADERBOARD;
                }

                AdView admobBanner = new AdView(appContext);
                admobBanner.setAdUnitId(bannerUnitId);
                admobBanner.setAdSize(admobSize);
                applyAdSize(admobBanner);
                admobBanner.setAdListener(new AdmobBannerListener());

                // The request is built with the view and reused for every reload of this banner.
                this.adRequest = buildRequest();
                bannerView = admobBanner;
            }
            ((AdView)bannerView).loadAd(this.adRequest);

            canRetry = true;
        }

        @Override
        public boolean loadInterstitial() throws java.lang.Exception {
            InterstitialAd.load(appContext, interstitialUnitId, buildRequest(), new AdmobInterstitialCallback());
            return true;
        }

        @Override
        public void destroy() {
            releaseView();
        }

        @Override
        public void pause() {
            if (bannerView != null) {
                try {((AdView)bannerView).pause();} catch (Throwable t) {}
            }
        }

        @Override
        public void resume() {
            if (bannerView != null) {
                try {((AdView)bannerView).resume();} catch (Throwable t) {}
            }
        }

        @Override
        public void releaseView() {
            if (bannerView != null) {
                try{ ((AdView)bannerView).destroy(); } catch(Throwable t) {}
                bannerView = null;
            }
        }

        public class AdmobInterstitialCallback extends  InterstitialAdLoadCallback {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The loaded ad is kept for showInterstitial before the manager is told, since an
                // auto-closing manager shows it straight away.
                interstitial = ad;
                slotManagers[1].onSlotLoaded(AdmobSlot.this);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                int errorCode = loadAdError.getCode();
                // Maps AdMob codes 3, 0 and 1 to names, and any other code to "NETWORK_ERROR";
                // only code 3 counts as no fill.
                String errorReason = errorCode == 3 ? "NO_FILL" : (errorCode ==  0 ? "INTERNAL_ERROR" : (errorCode==1 ? "INVALID_REQUEST" : "NETWORK_ERROR"));

                slotManagers[1].onSlotFailed(AdmobSlot.this,
                        (errorCode == 3) ? "fail_request_nofill" : "fail_request_error",
                        errorReason);

                interstitial = null;
            }
        }

        @Override
        public void showInterstitial() {
            // The full-screen callback is set before show() so open, click, close and show
            // failures all reach the interstitial manager.
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    slotManagers[1].pauseSlot();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    slotManagers[1].onSlotClosed(true);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    slotManagers[1].onSlotClosed(false);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    slotManagers[1].onSlotDisplayed();
                }
            });
            interstitial.show(activity);
        }



        public class AdmobBannerListener extends AdListener {
            @Override
            public void onAdLoaded() {
                // Passing true reports the load as confirmed, so no display timeout follows.
                manager().onSlotLoaded(AdmobSlot.this, true); }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Code 3 is a no-fill; any other code is an error carrying the SDK message.
                manager().failAndTryNext(AdmobSlot.this, loadAdError.getCode() == 3 ? "fail_request_nofill" : "fail_request_error", loadAdError.getMessage()); }
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdClosed() {}
            @Override
            public void onAdClicked() {
                if (listener != null) listener.onAdClicked(network, 0);
            }
        }

        final AdManager manager() {
            return AdManager.this;
        }
    }

    /**
     * Smaato slot with a banner, a 300x250 backup banner, an interstitial (type 1) and a
     * video-type interstitial (type 2). Unit ids are kept as decimal strings, and display is
     * confirmed by impression callbacks.
     */
    public class SmaatoSlot extends AdSlot {
        private final String bannerUnitId;
        private String interstitialUnitId;
        private final String backupBannerUnitId;
        private final String videoUnitId;

        private EventListener mainInterstitialListener;
        private EventListener backupInterstitialListener;
        private com.smaato.sdk.interstitial.InterstitialAd mainInterstitial;
        private com.smaato.sdk.interstitial.InterstitialAd backupInterstitial;

        public SmaatoSlot(AdNetwork network, long publisherId, long banner, long interstitial, long backup, long video) {
            super(network);
            // A positive smaatoPriceOverride replaces the banner id here too, whatever createSlot
            // chose.
            bannerUnitId = Long.toString(smaatoPriceOverride > 0 ? smaatoPriceOverride : banner);
            interstitialUnitId = Long.toString(interstitial);
            backupBannerUnitId = Long.toString(backup);
            videoUnitId = Long.toString(video);

            // The SDK is initialized with the application and publisher id each time a Smaato slot
            // is built.
            SmaatoSdk.init(application, Long.toString(publisherId));
            SmaatoSdk.setGPSEnabled(true);
        }

        @Override
        public void loadBanner() throws Throwable {
            super.detach();
            if (bannerView == null) {
                BannerView sbv = new BannerView(appContext);
                sbv.setEventListener(new SmaatoBannerListener(0));
                sbv.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                bannerView = sbv;
            }
            ((BannerView)bannerView).loadAd(bannerUnitId, bannerSizeType == 90 ? BannerAdSize.LEADERBOARD_728x90 : BannerAdSize.XX_LARGE_320x50);
            canRetry = true;
        }

        @Override
        public boolean loadInterstitial() throws Exception {
            try {
                // The listener is made once and reused; its type 1 routes results to the
                // interstitial manager.
                if (mainInterstitialListener == null) mainInterstitialListener = new SmaatoInterstitialListener(1);
                Interstitial.loadAd(interstitialUnitId, mainInterstitialListener);
                return true;
            }
            catch (Throwable t) {
                return false;
            }
        }

        @Override
        public boolean loadBackupBanner() {
            boolean result = false;

            try {
                BannerView sbv = new BannerView(appContext);
                sbv.setEventListener(new SmaatoBannerListener(3));
                sbv.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                // The overlay is set before loadAd, so the load callback that opens the dialog
                // already finds it.
                overlayView = sbv;
                sbv.loadAd(backupBannerUnitId, BannerAdSize.MEDIUM_RECTANGLE_300x250);
                result = true;
            }
            catch (Throwable t) {
            }
            return result;
        }

        @Override
        public boolean loadVideo() throws Exception {
            try {
                // The type 2 listener stores its ad as backupInterstitial and reports to the video
                // manager.
                if (backupInterstitialListener == null) backupInterstitialListener = new SmaatoInterstitialListener(2);
                Interstitial.loadAd(videoUnitId, backupInterstitialListener);
                return true;
            }
            catch (Throwable t) {
                return false;
            }
        }

        @Override
        public void releaseView() {
            if (bannerView != null) {
                ((BannerView)bannerView).destroy();
                bannerView = null;
            }
        }

        @Override
        public void showInterstitial() {
            this.mainInterstitial.showAd(activity);
        }

        @Override
        public void showVideo() throws Exception {
            this.backupInterstitial.showAd(activity);
        }

        class SmaatoBannerListener implements BannerView.EventListener {
            private int type;
            public SmaatoBannerListener(int type) { this.type = type; }

            @Override
            public void onAdLoaded(BannerView bannerView) {
                // Type 0 is the main banner and 3 the backup banner shown in the overlay dialog.
                // The display is not confirmed here, so a display timeout follows unless
                // onAdImpression confirms it.
                if (type == 0) manager().onSlotLoaded(SmaatoSlot.this, false);
                else manager().showInterstitialDialog(SmaatoSlot.this, false);
            }

            @Override
            public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
                // An error whose text starts with "[NO_AD" is a no-fill; anything else, including
                // a null error, is an error.
                String reason = (bannerError != null && bannerError.toString().startsWith("[NO_AD")) ? "fail_request_nofill" : "fail_request_error";
                // A main banner failure moves the banner chain on; a backup banner failure moves
                // the interstitial list on.
                if (type == 0) {
                    manager().failAndTryNext(SmaatoSlot.this, reason, bannerError);
                }
                else {
                    manager().failLoadNoRetry(SmaatoSlot.this, reason, bannerError);
                }
            }

            @Override
            public void onAdImpression(BannerView bannerView) {
                // The impression confirms the display and cancels this type's display timeout.
                if (listener != null) {
                    cancelTimeout(type);
                    listener.onAdEvent(network, type, "success_display");
                }
            }

            @Override
            public void onAdClicked(BannerView bannerView) {
                if (listener != null) listener.onAdClicked(network, type);
            }

            @Override
            public void onAdTTLExpired(BannerView bannerView) {

            }
        }

        class SmaatoInterstitialListener implements EventListener {
            int type;
            public SmaatoInterstitialListener(int type) { this.type = type; }

            @Override
            public void onAdLoaded(com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {
                // Type 1 keeps the ad for showInterstitial, type 2 for showVideo, before the
                // manager is told it loaded.
                if (type == 1) mainInterstitial = interstitialAd;
                else backupInterstitial = interstitialAd;
                slotManagers[type].onSlotLoaded(SmaatoSlot.this);
            }

            @Override
            public void onAdFailedToLoad(InterstitialRequestError interstitialError) {
                InterstitialError error = interstitialError.getInterstitialError();
                String reason = (error != null && error.toString().startsWith("[NO_AD")) ? "fail_request_nofill" : "fail_request_error";

                slotManagers[type].onSlotFailed(SmaatoSlot.this, reason, null);
            }

            @Override
            public void onAdImpression(com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {

            }

            @Override
            public void onAdError(com.smaato.sdk.interstitial.InterstitialAd interstitialAd, InterstitialError interstitalError) {

            }

            @Override
            public void onAdOpened(com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {
                // Opening counts as displayed; closing always counts as a successful close.
                slotManagers[type].onSlotDisplayed();
            }

            @Override
            public void onAdClosed(com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {
                slotManagers[type].onSlotClosed(true);
            }

            @Override
            public void onAdClicked(com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {
                slotManagers[type].pauseSlot();
            }

            @Override
            public void onAdTTLExpired(com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {

            }
        }

        final AdManager manager() {
            return AdManager.this;
        }
    }

    /**
     * Starts one banner load for a slot and marks it active. A load that throws moves the chain on
     * through failAndTryNext.
     */
    private void loadSlot(final AdSlot slot) {
        try {
            // A previous load still waiting for its result is reported as timed out.
            if (activeSlot != null && listener != null) listener.onAdEvent(activeSlot.network, 0, "fail_request_timeout");
            // resume() comes before loadBanner(), so a slot paused by failAndTryNext or
            // pauseCurrent loads in a resumed state.
            slot.resume();
            slot.loadBanner();
            // Set only after loadBanner returns, so a throwing load never becomes active.
            activeSlot = slot;
        }
        catch (Throwable e) {
            failAndTryNext(slot, "fail_request_error", e);
        }
    }

    /**
     * Reports a banner failure and, while banners run, posts a load of the next slot in priority
     * order.
     */
    private void failAndTryNext(final AdSlot slot, String reason, Object detail){
        activeSlot = null;
        // Reported as ad type 0 whether or not the chain can advance.
        if (reason != null && listener != null) listener.onAdError(slot.network, 0, reason, detail);
        if (!hasSlots || !resumed || !slot.canRetry) return;
        // Cleared before posting, so one load attempt advances the chain at most once even if two
        // results arrive. Nothing advances while paused or after destroy().
        slot.canRetry = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The failed slot is paused; loadSlot resumes it if it is tried again.
                    slot.pause();
                    int i = slots.indexOf(slot);
                    // The last slot failing ends this round; the next RefreshTimer run starts
                    // again from the top.
                    if (i == slots.size() - 1) return;
                    // If the failing slot is the one shown, a lower-priority slot that loads next
                    // may replace it. E.g. index 0 shown and failing lets slot 1 take the
                    // container.
                    if (currentIndex == i) slotSkipped = true;
                    AdSlot next = slots.get(i + 1);
                    loadSlot(next);
                }
                catch (Exception e1) {
                }
            }
        });
    }

    // Tries the native ad of the next video slot after a failure, or waits for the next preload round
    private void loadNextNative(int type, AdSlot slot, String reason) {
        if (listener != null) listener.onAdError(slot.network, 4, reason, null);
        // A slot missing from videoSlots gives i 0, so nothing more is tried.
        int i = videoSlots.indexOf(slot) + 1;
        if (i > 0) {
            for (; i < videoSlots.size(); i++) {
                AdSlot next = videoSlots.get(i);
                if (next != null) {
                    try {
                        if (next.loadNative(type)) return;
                    } catch (Exception e) {}
                }
            }
            // No later slot started a load, so the next round waits the full interval.
            nativePreloader.schedulePreload(0L);
        }
    }

    /**
     * Handles a loaded banner: shows it unless a better one is already shown, then either reports
     * success or waits for display confirmation.
     */
    private void onSlotLoaded(final AdSlot slot, final boolean displayConfirmed) {
        activeSlot = null;
        // A result that arrives after canRetry was consumed, or while paused, is ignored.
        if (!hasSlots || !resumed || !slot.canRetry) return;
        slot.canRetry = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = slots.indexOf(slot);
                    int shown = currentIndex;
                    // A lower priority slot that loads late must not replace the shown one
                    if (shown != -1 && !slotSkipped && index >= shown) {
                        // E.g. index 0 shown and slot 1 loads late: reported as
                        // "fail_load_abnormal" and dropped. The same index reloading keeps its
                        // view and goes on to report and refresh.
                        if (index > shown) {
                            if (listener != null) listener.onAdEvent(slot.network, 0, "fail_load_abnormal");
                            return;
                        }
                    } else {
                        // Taken when nothing is shown, the shown slot failed, or a higher-priority
                        // slot loaded.
                        slotSkipped = false;
                        currentIndex = index;
                        container.removeAllViews();
                        if (showOnLoad) {
                            container.addView(slot.bannerView);
                            if (viewCallback != null) viewCallback.onShown(fixedAdSize.height);
                        }
                    }
                    if (listener != null) {
                        if (displayConfirmed) {
                            listener.onAdEvent(slot.network, 0, "success_load");
                        } else {
                            // Without confirmation a 10 s display timeout runs; a Smaato
                            // impression cancels it.
                            scheduleTimeout(slot, 0, "fail_display_timeout", 10000);
                        }
                    }
                    // The refresh interval restarts from this load.
                    if (resumed) refreshTimer.restart();
                }
                catch (Exception e1) {
                    // An error while showing clears the container and moves to the next slot.
                    clearContainer();
                    failAndTryNext(slot, "fail_load_error", e1);
                }
            }
        });
    }

    /**
     * Opens a full-screen dialog around a slot's backup banner and reports the load, or schedules
     * a display timeout when it is not immediate.
     */
    private void showInterstitialDialog(final AdSlot slot, final boolean immediate) {
        if (handler != null) handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped after destroy(), when activity is null, and when the overlay already has
                // a parent, i.e. is already shown.
                if (activity != null && slot.overlayView.getParent() == null) {
                    // Kept in the field so destroy() can dismiss it.
                    dialog = new Dialog(activity);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(AdLayoutIds.adDialog);

                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // The transparent window is stretched to the full screen, so the ad frame
                    // layout decides where the banner sits.
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(lp);

                    View.OnClickListener closeListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog!=null) dialog.dismiss();
                        }
                    };

                    View closeButton = dialog.findViewById(AdViewIds.closeButton);
                    closeButton.setOnClickListener(closeListener);
                    closeButton.setVisibility(View.GONE);

                    ViewAutoHider hider = new ViewAutoHider(closeButton);
                    hider.start(3000);

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {
                            // Dismissing clears the field, so destroy() finds no dialog to
                            // dismiss.
                            dialog = null;
                        }
                    });

                    ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup)dialog.findViewById(AdViewIds.adFrame)).addView(slot.overlayView, layout);

                    dialog.show();
                    if (listener != null) {
                        if (immediate) {
                            listener.onAdEvent(slot.network, 3, "success_load");
                        }
                        else {
                            // A 10 s display timeout, cancelled when the banner reports it was
                            // displayed.
                            scheduleTimeout(slot, 3, "fail_display_timeout", 10000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs one ad type, interstitial or video. state is -2 while cooling down, -1 idle, 0 loading,
     * 1 loaded and 2 displayed; run() ends the cool-down. failCount counts requests and is stored
     * so the frequency holds across restarts.
     */
    public class SlotManager implements Runnable {
        private final int reloadDelayMs;

        int type, state, maxTries, failCount;
        boolean autoClose;
        protected ArrayList<AdSlot> slots;
        protected Runnable pendingAction;
        private AdFillCallback pendingCallback = null;
        private SlotListener slotListener;
        AdSlot currentSlot = null;

        public SlotManager(int type, ArrayList<AdSlot> slots, int maxTries, int reloadInterval, boolean autoClose) {
            this.type = type;
            this.slots = slots;
            this.autoClose = autoClose;
            this.maxTries = maxTries;
            this.reloadDelayMs = reloadInterval * 1000;
            this.state = -1;
            // The count is restored from preferences under a key for each type.
            this.failCount = prefs.getInt(type == 1 ? "l.i_cnt" : "l.v_cnt", 0);
        }

        // type: 1=INTERSTITIAL 2=VIDEO
        private void loadFrom(int startIndex) {
            // Starts at startIndex and stops at the first slot whose load begins, making it
            // current with a 30 s request timeout; throwing slots are reported and passed over.
            if (slots == null) return;
            int count = slots.size();

            for (int i = startIndex; i < count; i++) {
                AdSlot slot = slots.get(i);
                if (slot == null) continue;

                try {
                    if (type == 1) {
                        if (slot.loadInterstitial()) {
                            currentSlot = slot;
                            state = 0;

                            if (listener != null) scheduleTimeout(slot, type, "fail_request_timeout", 30000);
                            break;
                        }
                    }
                    else {
                        if (slot.loadVideo()) {
                            currentSlot = slot;
                            state = 0;
                            if (listener != null) scheduleTimeout(slot, type, "fail_request_timeout", 30000);
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    if (listener != null) listener.onAdError(slot.network, type, "fail_request_error", e);
                }
            }
        }

        // Only every (maxTries + 1)-th request actually loads an ad
        public void request(int delayMs, AdFillCallback callback) {
            // Only an idle manager with no current slot counts the request. During a cool-down, a
            // load or a loaded ad the request is answered -1 without being counted.
            if (state == -1 && currentSlot == null) {
                // Each counted request starts a cool-down of reloadDelayMs, 60 s by default, so
                // counted requests are at least that far apart.
                scheduleReset(-1);
                failCount++;
                // With maxTries 10, requests 1 to 10 are answered -1; the 11th takes the count to
                // 11, resets it to 0 and loads.
                if (failCount > maxTries) {
                    failCount = 0;
                    prefs.putInt(type == 1 ? "l.i_cnt" : "l.v_cnt", failCount).apply();

                    // The callback is answered later: 1 once a slot loads, or -1 when no slot
                    // starts, every slot fails or a stale slot reports.
                    pendingCallback = callback;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Loads after the delay; if no slot started, the caller gets -1 at
                            // once.
                            loadFrom(0);
                            if (currentSlot == null && pendingCallback != null) {
                                pendingCallback.onResult(-1);
                                pendingCallback = null;
                            }
                        }
                    }, delayMs);

                    return;
                }
            }

            prefs.putInt(type == 1 ? "l.i_cnt" : "l.v_cnt", failCount).apply();
            if (callback != null) callback.onResult(-1);
        }

        public synchronized void onSlotFailed(final AdSlot slot, String reason, Object detail) {
            // The request timeout of this type no longer applies once the load has failed.
            cancelTimeout(type);
            if (reason != null && listener != null) listener.onAdError(slot.network, type, reason, detail);
            if (running) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A slot missing from the list gives 0, and nothing more is loaded.
                        int index = slots.indexOf(slot) + 1;
                        currentSlot = null;

                        if (index > 0 && index < slots.size()) loadFrom(index);
                        if (currentSlot == null) {
                            // When no later slot started, a 10 s cool-down follows and the waiting
                            // caller gets -1.
                            scheduleReset(10000);
                            if (pendingCallback != null) {
                                pendingCallback.onResult(-1);
                                pendingCallback = null;
                            }
                        }
                    }
                });
            }
            else {
                // While paused the manager only goes back to idle and does not try further slots.
                state = -1;
                currentSlot = null;
            }
        }

        public void pauseSlot() {
            if (listener != null && currentSlot != null) listener.onAdClicked(currentSlot.network, type);
            if (slotListener != null) slotListener.onPaused(type);
        }

        public void onSlotClosed(boolean showSuccess) {
            // Each close starts a full cool-down before the next counted request.
            scheduleReset(-1);
            if (pendingAction != null) {
                // The caller's action runs on a later handler turn, after the ad has closed.
                handler.post(pendingAction);
                pendingAction = null;
            }

            if (showSuccess) {
                if (slotListener != null) slotListener.onDismissed(type);
            }
            else {
                if (listener != null) {
                    cancelTimeout(type);
                    // A failed show is reported as a display error and its timeout is cancelled.
                    listener.onAdEvent(currentSlot.network, type, "fail_display_error");
                }
            }
            currentSlot = null;
        }

        /**
         * Drops the slot list and listener and cancels a pending cool-down end.
         */
        public void release() {
            slots = null;
            handler.removeCallbacks(this);
            slotListener = null;
        }

        public void onSlotLoaded(AdSlot slot) {
            cancelTimeout(type);
            // A result from a slot other than the current one answers the waiting caller with -1
            // and changes nothing else.
            if (currentSlot != slot) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(-1);
                    pendingCallback = null;
                }
                return;
            }

            state = 1;
            if (pendingCallback != null) {
                pendingCallback.onResult(1);
                pendingCallback = null;
            }

            // Auto-closing managers show the ad as soon as it loads; show() in the outer class
            // then hands over its action.
            if (autoClose) {
                show(null);
            }
        }

        public void onSlotDisplayed() {
            // Any display cancels this type's timeout and is reported once the current slot is
            // known.
            state = 2;
            if (listener != null && currentSlot != null) {
                cancelTimeout(type);
                listener.onAdEvent(currentSlot.network, type, "success_display");
            }

            if (slotListener != null) slotListener.onDisplayed(type);
        }

        public void show(Runnable action) {
            adShowing = true;
            // Shows only a loaded ad. The action is kept and posted when the ad closes, and slots
            // with placementLocked get a 10 s display timeout.
            if (state == 1) {
                try {
                    if (type == 1) currentSlot.showInterstitial();
                    else currentSlot.showVideo();

                    if (currentSlot.placementLocked &&  listener != null) scheduleTimeout(currentSlot, type, "fail_display_timeout", 10000);
                    pendingAction = action;
                    return;

                }
                catch (Exception e) {
                    // A show that throws drops the slot and posts the action right away.
                    currentSlot = null;
                    state = -1;
                    if (handler != null) handler.post(action);
                }
            }

            // Reached when nothing was loaded or the show threw; a cool-down follows.
            scheduleReset(-1);
        }

        /**
         * Enters the cool-down state and ends it after the delay, or after reloadDelayMs when the
         * delay is zero or less. With no handler after destroy() only the state changes.
         */
        public void scheduleReset(int delay) {
            state = -2;
            if (handler == null) return;

            handler.removeCallbacks(this);
            handler.postDelayed(this, delay <= 0 ? reloadDelayMs : delay);
        }

        @Override
        public void run() {
            // Only a cool-down ends here; a load started meanwhile keeps its state.
            if (state == -2) state = -1;
        }
    }

    // Blocks the ad network found in a crash for 30 minutes, then passes the crash on
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AdNetwork network = null;
        try {
            // A failure while searching the stack leaves the network unknown and the crash
            // unchanged.
            network = detectNetwork(e);
        } catch (Exception e2) {}

        if (network != null) {
            try {
                String blocked = prefs.getString("l.bl_ad", "");
                // Prepends the network to the ;-joined list and moves the expiry to 30 minutes
                // (1800000 ms) after the crash; the whole list expires together. Written at once,
                // as the process ends right after.
                prefs.putString("l.bl_ad", String.format("%s;%s", network, blocked)).putLong("l.bl_adt", System.currentTimeMillis() + 1800000L).commit();
            } catch (Exception e3) {}
            // The crash is wrapped with the network name and the updated block list before it is
            // passed on.
            e = new AdLoadException(network.toString(), prefs.getString("l.bl_ad", ""), e);
        }

        // The crash always goes on to the handler that was installed before this one.
        if (previousHandler != null) previousHandler.uncaughtException(t, e);
    }

    /**
     * Stops all ad work and releases views, slots, timers and listeners. The flags are cleared
     * first, so callbacks that arrive later stop at their checks.
     */
    public void destroy() {
        activity = null;
        pendingRunnable = null;
        running = false;
        resumed = false;
        hasSlots = false;

        if (refreshTimer != null) {
            refreshTimer.release();
            refreshTimer = null;
        }

        if (slots != null) {
            for (AdSlot slot : slots) if (slot != null) slot.destroy();
        }

        if (timeoutTasks != null) {
            for (TimeoutTask task : timeoutTasks) {
                // Pending timeouts are removed and the array dropped, so cancelTimeout and
                // TimeoutTask.run do nothing from now on.
                if (task != null) handler.removeCallbacks(task);
            }
            timeoutTasks = null;
        }

        activeSlot = null;
        if (dialog != null) dialog.dismiss();
        dialog = null;
        container.removeAllViews();

        container = null;
        listener = null;
        viewCallback = null;
        pendingRunnable = null;
        if (slots != null) {slots.clear(); slots = null;}
        if (interstitialSlots != null) {interstitialSlots.clear(); interstitialSlots = null;}

        // Each manager drops its slots and listener and cancels its cool-down.
        for (SlotManager manager : slotManagers) {
            if (manager != null) manager.release();
        }

        if (nativePreloader != null) {
            nativePreloader.releaseNative();
            nativePreloader = null;
        }

        // Later calls that check the handler, such as scheduleReset and schedulePreload, then do
        // nothing.
        handler = null;
        // The crash handler found at construction is put back.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        previousHandler = null;
    }

    /**
     * Pauses every ad type: running false defers refreshes and stops managers advancing, and the
     * banner and native preloading pause too.
     */
    public void pause() {
        running = false;
        pauseCurrent();
        if (nativePreloader != null) nativePreloader.pausePreload();
    }

    public void resume() {
        running = true;
        resumeCurrent();
        if (nativePreloader != null) nativePreloader.resumePreload();
        // Any ad shown before the pause counts as finished.
        adShowing = false;
    }

    /**
     * Pauses the shown banner and takes it out of the container, but keeps currentIndex so
     * resumeCurrent can put it back. Errors are ignored.
     */
    public void pauseCurrent() {
        if (!hasSlots) return;

        resumed = false;
        try
        {
            if (currentIndex != -1) {
                slots.get(currentIndex).pause();
                container.removeAllViews();
            }
        }
        catch(Exception e){}
    }

    public void resumeCurrent() {
        if (!hasSlots) return;

        try
        {
            // Set first so that refreshTimer.restart below is able to schedule.
            resumed = true;
            if (currentIndex != -1) {
                slots.get(currentIndex).resume();
                container.removeAllViews();
                // The same view is re-added, so no new load is needed.
                container.addView(slots.get(currentIndex).bannerView);
            }
            // A refresh missed during the pause runs at once; otherwise the full interval starts
            // again.
            refreshTimer.restart();
        }
        catch(Exception e){}
    }

    /**
     * Replaces any pending timeout of the same type, so each type has at most one. type is an
     * index from 0 to 3 into timeoutTasks.
     */
    private void scheduleTimeout(AdSlot slot, int type, String reason, int ms) {
        cancelTimeout(type);
        timeoutTasks[type] = new TimeoutTask(slot.network, type, reason);
        handler.postDelayed(timeoutTasks[type], ms);
    }
}
