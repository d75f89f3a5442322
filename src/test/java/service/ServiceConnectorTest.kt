package service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import binder.ServiceBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceConnectorTest {
    /** Binds as MainService does: onBind returns a ServiceBinder wrapping the service. */
    class LocalService : Service() {
        override fun onBind(intent: Intent): IBinder = ServiceBinder(this)
    }

    @Test
    fun bindHandsTheCallbackTheBoundService() {
        val app = RuntimeEnvironment.getApplication()
        val local = Robolectric.buildService(LocalService::class.java).create().get()
        val component = ComponentName(app, LocalService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, local.onBind(Intent(app, LocalService::class.java)))

        var bound: Service? = null
        val connector = ServiceConnector(app, object : ServiceConnector.Callback<Service> {
            override fun onServiceConnected(name: ComponentName?, service: Service?) {
                bound = service
            }

            override fun onServiceDisconnected(className: ComponentName) {
            }
        })
        connector.bind(LocalService::class.java)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(local, bound)
        connector.unbind()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }
}
