package ads.mediation;

/**
 * Layout ids.
 */
final public class AdLayoutIds {
    /**
     * Layout of the interstitial ad dialog.
     */
    public static final int adDialog = R.layout.ad_dialog;
}
