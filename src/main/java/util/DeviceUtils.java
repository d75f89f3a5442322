/*
 * Multiply a dp value by the returned density to get pixels: 50 dp at 2.0 is 100 px.
 */
package util;

import android.content.Context;

public class DeviceUtils {
    /**
     * The screen's density: pixels per dp.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
