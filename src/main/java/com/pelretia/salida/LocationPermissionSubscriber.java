/*
 * When a void stream completes, logs whether location permission was granted together with the
 * provider accuracy. The accuracy is computed at log time from the provider types available for
 * the stored context, not when the subscriber was built.
 */
package com.pelretia.salida;

import android.content.Context;

public class LocationPermissionSubscriber extends VoidSubscriber {

    public final boolean locationPermitted;
    public final Context context;

    public LocationPermissionSubscriber( boolean locationPermitted, Context context ) {
        super();
        this.locationPermitted = locationPermitted;
        this.context = context;
    }

    @Override
    public void onCompleted() {
        SldLogger.verbose( "SLD-Iface", ConcatUtil.newBuilder( "LocationPermission: " )
                .append( locationPermitted )
                .append( " and  locationProvidersAccuracy:" )
                .append( LocationProviders.getProvidersAccuracy( LocationProviders.getProviderTypes( context ) ).toString() )
                .toString() );
    }
}
