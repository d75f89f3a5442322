package ads.mediation;

/**
 * Answers a request made through AdManager.requestAd.
 */
public interface AdFillCallback {
    /**
     * @param result 1 once an ad has loaded, -1 when none is loaded for the request
     */
    void onResult(int result);
}
