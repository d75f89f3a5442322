/*
 * bind starts the service if needed through BIND_AUTO_CREATE and registers one ServiceConnection.
 * Its callbacks unwrap the ServiceBinder and forward to the caller's Callback. The same connection
 * object goes to unbindService, so unbind undoes the earlier bind.
 */
package service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import binder.ServiceBinder

/**
 * Binds a local service whose onBind returns a ServiceBinder and hands the callback the service
 * itself.
 */
class ServiceConnector(private val context: Context, private val callback: Callback<Service>) {

    interface Callback<T> {
        fun onServiceConnected(name: ComponentName?, service: T?)
        fun onServiceDisconnected(className: ComponentName)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder that is not a ServiceBinder, or a null binder, reaches the callback as a
            // null service.
            callback.onServiceConnected(name, (binder as? ServiceBinder)?.service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            callback.onServiceDisconnected(name)
        }
    }

    fun bind(serviceClass: Class<out Service>): Boolean {
        return context.bindService(Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE)
    }

    fun unbind() {
        context.unbindService(connection)
    }
}
