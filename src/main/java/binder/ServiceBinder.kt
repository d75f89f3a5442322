package binder

import android.app.Service
import android.os.Binder

/**
 * The binder a local service returns from onBind: it hands the bound client the service itself.
 */
class ServiceBinder(val service: Service) : Binder()
