/*
 * Remote interface to the location service, reached as a Binder IInterface. It covers last and
 * current location queries, update subscriptions by callback or PendingIntent, mock mode and mock
 * locations, status callbacks, flushing, geofences and availability. Every method declares
 * RemoteException, so each caller must handle a failed transaction. Most methods report back
 * through a RemoteCallback, a RemoteStatusCallback or another callback object rather than through
 * a return value.
 */
package location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import common.RemoteStatusCallback;
import locationapi.CallbackRegistration;
import locationapi.CurrentLocationParams;
import locationapi.GeofenceParams;
import locationapi.LocationUpdateParams;
import support.RemoteCancelHandle;

public interface LocationService extends IInterface {

    void flushLocations(RemoteCallback callback, RemoteStatusCallback request) throws RemoteException;

    /**
     * This method and getCurrentLocationWithStatus are the only ones that return a
     * RemoteCancelHandle. All others return void or data.
     */
    RemoteCancelHandle getCurrentLocation(CurrentLocationParams request, RemoteCallback callback) throws RemoteException;

    @Deprecated
    RemoteCancelHandle getCurrentLocationWithStatus(CurrentLocationParams request, LocationStatusCallback callback) throws RemoteException;

    @Deprecated
    LocationAvailability getLocationAvailabilityForPackage(String packageName) throws RemoteException;

    @Deprecated
    void enableMockMode(boolean isMockMode) throws RemoteException;

    void setLocationSettingsEnabled(boolean isLocationSettingsEnabled, RemoteStatusCallback request) throws RemoteException;

    void setMockMode(long seconds, boolean isMockMode, PendingIntent intent) throws RemoteException;

    void setMockLocation(Location location, RemoteStatusCallback request) throws RemoteException;

    @Deprecated
    void setLastLocation(Location location) throws RemoteException;

    @Deprecated
    void registerStatusCallback(StatusRegistration statusCallbackHolder, LegacyStatusCallback callback) throws RemoteException;

    void unregisterStatusCallback(StatusRegistration callback, RemoteStatusCallback request) throws RemoteException;

    @Deprecated
    void requestLocationUpdatesWithStatus(LocationUpdateParams request, PendingIntent intent, LegacyStatusCallback callback) throws RemoteException;

    void requestLocationUpdates(RemoteCallback callback, LocationRequest request, RemoteStatusCallback resultCallback) throws RemoteException;

    void requestLocationUpdatesWithIntent(LocationUpdateParams request, PendingIntent intent, RemoteStatusCallback resultCallback) throws RemoteException;

    void removeLocationUpdatesWithIntent(PendingIntent intent) throws RemoteException;

    @Deprecated
    void registerLocationCallback(CallbackRegistration callbackHolder, LocationStatusCallback callback) throws RemoteException;

    @Deprecated
    Location getLastLocation() throws RemoteException;

    @Deprecated
    void flushBatchedLocations(BatchFlushCallback callback) throws RemoteException;

    void registerGeofences(CallbackRegistration holder, RemoteCallback callback) throws RemoteException;

    void requestGeofences(GeofenceParams request, RemoteCallback callback) throws RemoteException;

    /**
     * Everything travels inside the request object; there is no separate callback parameter.
     */
    void getLocationAvailability(LocationAvailabilityRequest request) throws RemoteException;
}
