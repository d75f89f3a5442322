/*
 * Holds the theme resource applied to the consent AlertDialog builder.
 */
package consent.ui;

/**
 * Style ids.
 */
final public class StyleIds {
    public static final int dialogThemeId = R.style.MDLightTheme;
}
