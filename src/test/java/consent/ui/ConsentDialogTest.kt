/*
 * Shows ConsentDialog's privacy dialog on a bare Activity for each juris from 1 to 3, once
 * accepted and once declined. It then checks what the choice leaves in the default shared
 * preferences and passes to the callback. The six passes share one preference store, so each pass
 * must overwrite the values of the one before.
 */
package consent.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.app.Activity
import com.valrolin.mediaconverter.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentDialogTest {
    @Test
    fun acceptAndDeclineAreStoredForEachJuris() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        for (juris in 1..3) {
            for (accept in listOf(true, false)) {
                var result: Boolean? = null
                // Juris 1 offers decline only as a change notification.
                ConsentDialog.showPrivacyDialog(activity, { _, consented -> result = consented }, juris,
                    arrayOf("Partner"), arrayOf("https://partner.example/privacy"), "https://app.example/privacy",
                    juris == 1 && !accept)
                // The dialog is shown through the main looper, so the looper must be idled before
                // the dialog's buttons can be found.
                shadowOf(Looper.getMainLooper()).idle()
                ShadowDialog.getLatestDialog().findViewById<android.view.View>(
                    if (accept) R.id.acceptButton else R.id.declineButton)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()

                // Both values are read as ints; a missing key reads as the 0 default, which no
                // pass expects.
                assertEquals(juris, prefs.getInt("l_csnt_juris", 0))
                assertEquals(if (accept) 2 else 1, prefs.getInt("l_csnt_state", 0))
                assertEquals(accept, result)
                // The consent string is decoded where AdManager reads vendor consent.
                assertEquals(if (accept) '1' else '0', prefs.getString("IABTCF_VendorConsents", "")!![0])
            }
        }
    }
}
