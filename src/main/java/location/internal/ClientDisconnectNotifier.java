/*
 * When run, tells the host's listener manager to unregister its listeners. The listener argument
 * is ignored, and a failed notification is dropped without action.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

final class ClientDisconnectNotifier implements ListenerHolder.Notifier {

    final LocationClientHost clientHolder;

    @Override
    public final void notifyListener(Object listener) {
        this.clientHolder.getListenerManager().unregisterListeners();
    }

    @Override
    public final void onNotifyListenerFailed() {
        // Do nothing.
    }

    ClientDisconnectNotifier(LocationClientHost clientHolder) {
        this.clientHolder = clientHolder;
    }
}
