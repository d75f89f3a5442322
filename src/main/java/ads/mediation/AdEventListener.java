/*
 * A subclass implements only onEvent; the three public entry points map their arguments onto its
 * four parameters. onAdEvent passes no data, onAdError reuses its reason as the sub string and
 * keeps the detail, and onAdClicked fixes the sub. getTypeString turns the numeric type into a
 * label for log lines.
 */
package ads.mediation;

/**
 * Receives AdManager's ad events. Loads, displays and timeouts arrive through onAdEvent, failures
 * through onAdError and clicks through onAdClicked; all three reach onEvent.
 */
public abstract class AdEventListener {
    /**
     * @param type ad type: 0 banner, 1 interstitial, 2 video, 3 backup banner, 4 native
     * @param sub what happened, e.g. success_load or fail_request_nofill
     * @param data the failure's detail, or null
     */
    public abstract void onEvent(AdManager.AdNetwork network, int type, String sub, Object data);

    public void onAdEvent(AdManager.AdNetwork network, int type, String sub) {
        onEvent(network, type, sub, null);
    }

    public void onAdError(AdManager.AdNetwork network, int type, String reason, Object detail) {
        onEvent(network, type, reason, detail);
    }

    public void onAdClicked(AdManager.AdNetwork network, int type) {
        // Clicks carry the fixed sub "click", so a listener tells them apart from loads and
        // failures by that string alone.
        onEvent(network, type, "click", null);
    }

    /**
     * Names the ad type; a number outside 0 to 4 is given as its digits.
     */
    public String getTypeString(int type) {
        switch (type) {
            case 0: return "banner";
            case 1: return "interstitial";
            case 2: return "video";
            case 3: return "backup_banner";
            case 4: return "native";
            // An unknown type such as 7 yields "7", so a log line still shows the raw value.
            default: return Integer.toString(type);
        }
    }
}
