/*
 * Picks the first non-empty value from TelephonyManager's network country, then the SIM country,
 * then the default Locale. A device without telephony gives a null manager and goes straight to
 * the Locale. Upper-casing with Locale.US keeps the result independent of the device language.
 */
package util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The user's country as an upper-case ISO 3166 code: the mobile network's country, else the
 * SIM's, else the locale's; null when none of them names one.
 */
object CountryDetector {
    @JvmStatic
    fun detect(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = tm?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: tm?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: Locale.getDefault().country.takeUnless { it.isNullOrEmpty() }
        return country?.uppercase(Locale.US)
    }
}
