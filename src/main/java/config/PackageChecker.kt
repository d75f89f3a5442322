/*
 * Asks PackageManager for the package's info and treats NameNotFoundException as not installed.
 */
package config

import android.content.Context
import android.content.pm.PackageManager

object PackageChecker {
    /**
     * Whether the package is installed on this device.
     */
    @JvmStatic
    fun isValid(context: Context, pkg: String): Boolean {
        return try {
            // Flags 0 requests no extra info; only whether the lookup throws matters here.
            context.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
