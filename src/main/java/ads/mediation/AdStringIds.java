package ads.mediation;

/**
 * String ids.
 */
final public class AdStringIds {
    /**
     * Screen size class by resource qualifier: "normal", "large" (values-large), else the
     * 728x90 size (values-xlarge).
     */
    public static final int screenSize = R.string.screen_size;
}
