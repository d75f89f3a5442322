/*
 * Holds the string resources used to relabel buttons when juris is 3.
 */
package consent.ui;

/**
 * String ids.
 */
final public class StringIds {
    public static final int primaryButtonText = R.string.do_not_sell_my_info_md;
    public static final int secondaryButtonText = R.string.your_personal_info_md;
}
