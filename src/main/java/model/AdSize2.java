/*
 * An immutable width and height pair; the unit is whatever the caller passed.
 */
package model;

/**
 * An ad's size: dp or pixels, as its maker says.
 */
public class AdSize2 {
    public final int width;
    public final int height;

    public AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
