/*
 * Pairs an InMobi native ad with a new handle, which goes to the callback during construction.
 * destroy releases the ad once and nulls it, so later calls do nothing.
 */
package ads.mediation;

import com.inmobi.ads.InMobiNative;

/**
 * A loaded native ad, kept by the preloader until it is used or destroyed.
 */
public class NativeAdWrapper {
    private InMobiNative nativeAd;
    private final NativeAdHandle handle;

    public NativeAdWrapper(InMobiNative nativeAd, NativeAdCallback callback) {
        this.nativeAd = nativeAd;
        this.handle = new NativeAdHandle();
        callback.onHandleReady(handle);
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
