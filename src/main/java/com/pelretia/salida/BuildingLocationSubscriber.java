/*
 * Reacts to a list of location results by refreshing the shared set of active buildings and
 * passing the results, the last known location and those buildings to an InsideLogReporter. The
 * reporter is subscribed to an observable that reads from the disk store built by a new
 * SalidaComponent, with errors logged through RxErrorLogAction. Constructor arguments are only
 * stored here, and the reporter receives this subscriber as its first argument.
 */
package com.pelretia.salida;

import android.content.Context;
import android.location.Location;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class BuildingLocationSubscriber extends ApiSubscriber {

    public final LocationCoordinator.UpdateRequest parent;
    public final String userId;
    public final boolean airplaneMode;
    public final List enabledProviders;
    public final ProvidersAccuracy accuracy;
    public final boolean locumActive;
    public final boolean hasWifi;
    public final LocationState2 stateMachine;
    public final List providerTypes;
    public final Subscriber downstream;
    /**
     * Not set by the constructor, so it starts as null.
     */
    public InsideLogQuery logQuery;
    /**
     * Not set by the constructor, so it starts as null.
     */
    public String inOutModelDirs;

    public BuildingLocationSubscriber( LocationCoordinator.UpdateRequest parent, String userId, boolean airplaneMode, List enabledProviders, ProvidersAccuracy accuracy, boolean locumActive, boolean hasWifi, LocationState2 stateMachine, List providerTypes, Subscriber downstream )
    {
        super();
        this.parent = parent;
        this.userId = userId;
        this.airplaneMode = airplaneMode;
        this.enabledProviders = enabledProviders;
        this.accuracy = accuracy;
        this.locumActive = locumActive;
        this.hasWifi = hasWifi;
        this.stateMachine = stateMachine;
        this.providerTypes = providerTypes;
        this.downstream = downstream;
    }

    @Override
    public void onNext( Object value ) {
        // The emitted value must be a List, or this cast throws ClassCastException.
        List results = (List) value;
        Location lastLocation = BuildingDetector.getInstance( this.parent.outer.context ).getLastLocation();
        Context context = this.parent.outer.context;
        // Creates the shared helper the first time results arrive, using the parent's context.
        if ( ActiveBuildingsHelper.instance == null ) {
            ActiveBuildingsHelper.instance = new ActiveBuildingsHelper( context );
        }
        List<BuildingModel> activeBuildings = ActiveBuildingsHelper.instance.updateActiveBuildings( results, lastLocation );

        SalidaComponent component = new SalidaComponent(this.parent.outer.context);

        Subscriptions.empty();

        InsideLogReporter reporter = new InsideLogReporter( this, lastLocation, results, activeBuildings );

        // The store factory must return an InOutDiskDataSource for this cast to work;
        // SingleValueOnSubscribe reads from it, and doOnError logs any failure before it reaches
        // the reporter.
        InOutDiskDataSource diskDataSource = (InOutDiskDataSource) component.database.createStore();
        Observable inOuts = Observable.create(new SingleValueOnSubscribe( diskDataSource ) ).doOnError( new RxErrorLogAction() );
        inOuts.subscribe(reporter);
    }
}
