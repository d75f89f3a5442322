/*
 * Entry point for location calls. Each public method wraps a ClientCall in a TaskApiCall with its
 * own method key and submits it through the inherited GoogleApi machinery, which supplies the
 * LocationClientImpl that the call runs against. LocationClientFactory builds that client, and it
 * is registered under clientKey. Update requests and removals yield PendingTask<Void>, and
 * location queries yield PendingTask<Location>. Only getCurrentLocation accepts a cancel signal,
 * and when one is given it returns a second task chained onto the first.
 */
package location.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.location.LocationRequest;

import locationapi.CurrentLocationParams;
import locationapi.LocationClientApi;
import support.Checks;
import tasks.CancelSignal;
import tasks.CompletionSource;
import tasks.PendingTask;

public final class FusedLocationClient extends GoogleApi<Api.ApiOptions.NoOptions> implements LocationClientApi {

    static final Api.ClientKey<LocationClientImpl> clientKey = new Api.ClientKey<>();
    /**
     * Ties LocationClientFactory to clientKey. Both constructors pass this Api to GoogleApi with
     * no options and the default settings, differing only in whether an Activity or a Context is
     * supplied.
     */
    public final static Api<Api.ApiOptions.NoOptions> api = new Api<>("LocationServices.API", new LocationClientFactory(), clientKey);
    private static final Object lock = new Object();

    public FusedLocationClient(Activity activity) {
        super(activity, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public FusedLocationClient(Context context) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    protected final String o(Context context) {
        return null;
    }

    @Override
    public final PendingTask<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        return n(
            TaskApiCall.builder().run(new RequestUpdatesCall(intent, request))
                .setMethodKey(2417).build());
    }

    @Override
    public final PendingTask<Void> removeLocationUpdates(PendingIntent intent) {
        return n(
            TaskApiCall.builder().run(new RemoveUpdatesCall(intent))
                .setMethodKey(2418).build());
    }

    @Override
    public final PendingTask<Location> getLastLocation() {
        return l(
            TaskApiCall.builder().run(LastLocationCall.INSTANCE)
                .setMethodKey(2414).build());
    }

    @Override
    public final PendingTask<Location> getCurrentLocation(CurrentLocationParams request, CancelSignal cancellationToken) {
        // Precondition: a token that is already cancelled is rejected before any call is
        // submitted. A null token skips the check and also the wrapping below.
        if (cancellationToken != null) {
            Checks.checkArgument(!cancellationToken.isCanceled(), "cancellationToken may not be already canceled");
        }

        PendingTask<Location> task = l(TaskApiCall.builder()
            .run(new LocationCallbackAcceptor(request, cancellationToken))
            .setMethodKey(2415).build());

        // With a token, the caller receives the task of a CompletionSource built on that token
        // instead of the inner task. A CompletionForwarder registered on the inner task carries
        // its outcome across.
        if (cancellationToken != null) {
            CompletionSource<Location> completionSource = new CompletionSource<>(cancellationToken);
            task.addListener(new CompletionForwarder(completionSource));
            task = completionSource.getTask();
        }

        return task;
    }
}
