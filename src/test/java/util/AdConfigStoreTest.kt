/*
 * Checks AdConfigStore, reached through getInstance. It merges remote JSON whose values are text,
 * reads them back as typed values, and loads defaults only under keys that are not set yet.
 */
package util

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdConfigStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun mergedRemoteTextIsReadAsNumbersAndBooleansUnderFlattenedKeys() {
        val store = AdConfigStore.getInstance(context)
        // As MainActivity builds it from the remote config: values are text, "{...}" values objects.
        val remote = JSONObject()
            .put("ad", JSONObject("{\"refresh\":\"30\",\"block\":\"false\",\"l\":{\"cnt\":\"1529990257705\"}}"))
            .put("app.min", "7")
            .put("ad.i_freq", "often")
        store.merge(remote, null).apply()

        assertEquals(30, store.getInt("ad.refresh", 60))
        assertFalse(store.getBoolean("ad.block", true))
        // This value is beyond the int range, so it is read as a long.
        assertEquals(1529990257705L, store.getLong("ad.l.cnt", 0L))
        // getInstance() without a context is expected to return the store set up above.
        assertEquals(7, AdConfigStore.getInstance().getInt("app.min", 0))
        // Text that is no number gives the default.
        assertEquals(10, store.getInt("ad.i_freq", 10))
    }

    @Test
    fun loadDefaultsWritesOnlyKeysNotSetYet() {
        val store = AdConfigStore.getInstance(context)
        store.putString("ad.refresh", "45").apply()

        // Keys that are already set, like ad.refresh here, keep their values.
        store.loadDefaults(context, "pref.json")

        assertEquals(45, store.getInt("ad.refresh", 0))
        assertEquals("admob,smaato", store.getString("ad_priority_i", "x"))
        assertEquals(10, store.getInt("ad.i_freq", 0))
    }
}
