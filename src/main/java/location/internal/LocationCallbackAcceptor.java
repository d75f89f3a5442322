/*
 * ClientCall built by FusedLocationClient.getCurrentLocation. It keeps the request and the
 * optional cancel signal until the framework runs it, then forwards both to LocationClientImpl,
 * together with the CompletionSource that receives the Location.
 */
package location.internal;

import android.os.RemoteException;

import common.ClientCall;
import locationapi.CurrentLocationParams;
import tasks.CancelSignal;
import tasks.CompletionSource;

final class LocationCallbackAcceptor implements ClientCall {

    private final CurrentLocationParams request;
    private final CancelSignal cancellationToken;

    @Override
    public final void accept(Object begin, Object callback) throws RemoteException {
        // Both arguments arrive untyped: begin must be the LocationClientImpl and callback the
        // CompletionSource, or the casts throw ClassCastException.
        CompletionSource completionSource = (CompletionSource) callback;
        LocationClientImpl client = (LocationClientImpl) begin;
        client.getCurrentLocation(this.request, this.cancellationToken, completionSource);
    }

    LocationCallbackAcceptor(CurrentLocationParams request, CancelSignal cancellationToken) {
        this.request = request;
        this.cancellationToken = cancellationToken;
    }
}
