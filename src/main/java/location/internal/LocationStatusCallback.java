/*
 * Binder-facing callback that receives a Status together with a Location. LocationStatusStub
 * decodes incoming transactions into calls on it.
 */
package location.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface LocationStatusCallback extends IInterface {
    void onLocationStatus(Status status, Location location) throws RemoteException;
}
