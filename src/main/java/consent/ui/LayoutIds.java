/*
 * Maps the dialog layout and list-row resource ids to the names ConsentDialog uses.
 */
package consent.ui;

/**
 * Layout ids.
 */
final public class LayoutIds {
    public static final int consentDialogLayout = R.layout.md_privacy_dialog_compact_vertical;
    public static final int listItemLayout = R.layout.md_list_item_single_choice;
}
