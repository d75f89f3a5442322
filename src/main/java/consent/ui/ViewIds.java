/*
 * Exposes the generated R ids of the consent dialog's four buttons, its list container and its
 * list view as public constants.
 */
package consent.ui;

/**
 * View ids.
 */
final public class ViewIds {
    /**
     * Views of the consent dialog layout that ConsentDialog looks up.
     */
    public static final int acceptButton = R.id.acceptButton;
    public static final int declineButton = R.id.declineButton;
    public static final int optOutButton = R.id.optOutButton;
    public static final int linkButton = R.id.linkButton;
    public static final int listContainer = R.id.listContainer;
    public static final int listView = R.id.listView;
}
