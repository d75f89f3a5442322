/*
 * Contract for holding a ListenerHolder: register one, read it back, and unregister listeners, as
 * ClientDisconnectNotifier does when notified.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

public interface ListenerHolderManager {
    void registerListener(ListenerHolder listenerHolder);
    ListenerHolder getListenerHolder();
    void unregisterListeners();
}
