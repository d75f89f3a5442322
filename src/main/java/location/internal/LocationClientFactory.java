/*
 * Builder registered in FusedLocationClient.api. Each buildClient call creates a new
 * LocationClientImpl from the given context, looper, client settings and connection listeners, so
 * no client instance is shared between builds.
 */
package location.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import common.ConnectionFailureListener;
import common.ConnectionListener;
import support.ClientConfig;

final class LocationClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object options, ConnectionListener connectionCallbacks, ConnectionFailureListener connectionFailedListener) {
        Api.ApiOptions.NoOptions apiOptions = (Api.ApiOptions.NoOptions) options;
        return new LocationClientImpl(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
