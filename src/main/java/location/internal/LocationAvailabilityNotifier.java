/*
 * Carries one LocationAvailability snapshot and delivers it to a holder's listener through
 * onLocationAvailability. The listener must be a LocationUpdateListener, or the cast throws
 * ClassCastException. A failed notification is ignored.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;

import locationapi.LocationUpdateListener;

final class LocationAvailabilityNotifier implements ListenerHolder.Notifier {

    final LocationAvailability availability;

    @Override
    public final void notifyListener(Object listener) {
        ((LocationUpdateListener) listener).onLocationAvailability(this.availability);
    }

    @Override
    public final void onNotifyListenerFailed() {
        // Do nothing.
    }

    LocationAvailabilityNotifier(LocationClientHost clientHost, LocationAvailability availability) {
        this.availability = availability;
    }
}
