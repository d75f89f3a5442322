/*
 * Receiving side of LocationStatusCallback. Bound to its interface descriptor, it decodes
 * transaction code 1 into an onLocationStatus call for subclasses, and returns false for any other
 * code to report it as unhandled.
 */
package location.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusStub extends BinderStub implements LocationStatusCallback {

    public LocationStatusStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel source, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The Status must be read before the Location, in the order the sender wrote them.
            // finishParcel runs before the callback.
            Status status = (Status) ParcelUtils.readParcelable(source, Status.CREATOR);
            Location location = (Location) ParcelUtils.readParcelable(source, Location.CREATOR);
            ParcelUtils.finishParcel(source);
            this.onLocationStatus(status, location);
            return true;
        } else {
            return false;
        }
    }
}
