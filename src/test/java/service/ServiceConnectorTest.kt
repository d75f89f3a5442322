package service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.valrolin.mediaconverter.MainService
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
    @Test
    fun bindHandsTheCallbackTheBoundMainService() {
        val app = RuntimeEnvironment.getApplication()
        val mainService = Robolectric.buildService(MainService::class.java).create().get()
        val component = ComponentName(app, MainService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, mainService.onBind(Intent(app, MainService::class.java)))

        var bound: Service? = null
        val connector = ServiceConnector(app, object : ServiceConnector.Callback<Service> {
            override fun onServiceConnected(name: ComponentName?, service: Service?) {
                bound = service
            }

            override fun onServiceDisconnected(className: ComponentName) {
            }
        })
        connector.bind(MainService::class.java)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(mainService, bound)
        connector.unbind()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }
}
