/*
 * Exposes the ad dialog's close button and ad frame ids from the generated R class as constants.
 */
package ads.mediation;

/**
 * View ids.
 */
final public class AdViewIds {
    /**
     * Views of the ad dialog layout: the close button and the frame the ad view goes in.
     */
    public static final int closeButton = R.id.closeButton;
    public static final int adFrame = R.id.adFrame;
}
