/*
 * Binds MainService through ServiceConnector under Robolectric. It checks that the callback
 * receives the very instance Host.offerMainService returned, and that unbind releases the
 * connection.
 */
package service

import android.app.Service
import android.content.ComponentName
import android.os.Looper
import com.valrolin.mediaconverter.Host
import com.valrolin.mediaconverter.MainService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceConnectorTest {
    @Test
    fun bindHandsTheCallbackTheBoundMainService() {
        val app = RuntimeEnvironment.getApplication()
        val mainService = Host.offerMainService()

        var bound: Service? = null
        val connector = ServiceConnector(app, object : ServiceConnector.Callback<Service> {
            override fun onServiceConnected(name: ComponentName?, service: Service?) {
                bound = service
            }

            override fun onServiceDisconnected(className: ComponentName) {
            }
        })
        connector.bind(MainService::class.java)
        // Robolectric delivers onServiceConnected through the main looper, so the callback has not
        // run until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        // assertSame demands the same object, not merely an equal one.
        assertSame(mainService, bound)
        connector.unbind()
        // One entry shows that unbind released the single connection that bind made.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }
}
