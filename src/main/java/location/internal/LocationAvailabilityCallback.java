/*
 * Binder-facing callback that receives a Status together with a LocationAvailability.
 * LocationAvailabilityStatusStub decodes incoming transactions into calls on it.
 */
package location.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public interface LocationAvailabilityCallback extends IInterface {

    void onLocationAvailability(Status status, LocationAvailability locationAvailability) throws RemoteException;
}
