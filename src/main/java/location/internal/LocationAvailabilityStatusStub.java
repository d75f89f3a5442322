/*
 * Receiving side of the availability callback. The constructor binds the stub to its interface
 * descriptor, and transactions with code 1 are decoded into an onLocationAvailability call that
 * subclasses implement.
 */
package location.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public abstract class LocationAvailabilityStatusStub extends BinderStub implements LocationAvailabilityCallback {

    public LocationAvailabilityStatusStub() {
        super("com.google.android.gms.location.internal.ILocationAvailabilityStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel source, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The Status must be read before the LocationAvailability, in the order the sender
            // wrote them. The parcel is finished before the callback runs.
            Status status = (Status) ParcelUtils.readParcelable(source, Status.CREATOR);
            LocationAvailability availability = (LocationAvailability) ParcelUtils.readParcelable(source, LocationAvailability.CREATOR);
            ParcelUtils.finishParcel(source);
            this.onLocationAvailability(status, availability);
            return true;
        } else {
            // Any other code returns false, reporting the transaction as not handled here.
            return false;
        }
    }
}
