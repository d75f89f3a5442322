/*
 * NativeAdWrapper's constructor calls onHandleReady once with the handle it creates.
 */
package ads.mediation;

/**
 * Receives the handle of a native ad once its wrapper is made.
 */
public abstract class NativeAdCallback {
    abstract void onHandleReady(NativeAdHandle nativeAdHandle);
}
