/*
 * Holds one private flag that onVideoCompleted sets to true; nothing here clears it again.
 */
package ads.mediation;

/**
 * Tracks the video of a native ad; the network's video listener reports its end here.
 */
public class NativeAdHandle {
    private boolean videoCompleted = false;

    public void onVideoCompleted() {
        videoCompleted = true;
    }
}
