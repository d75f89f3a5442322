/*
 * Holds one LocationResult and, when run, passes it to the holder's listener through
 * onLocationResult. The listener must be a LocationUpdateListener, and failed notifications are
 * ignored.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationResult;

import locationapi.LocationUpdateListener;

final class LocationResultNotifier implements ListenerHolder.Notifier {

    final LocationResult result;

    @Override
    public final void notifyListener(Object listener) {
        ((LocationUpdateListener) listener).onLocationResult(this.result);
    }

    @Override
    public final void onNotifyListenerFailed() {
        // Do nothing.
    }

    LocationResultNotifier(LocationClientHost clientHost, LocationResult result) {
        this.result = result;
    }
}
