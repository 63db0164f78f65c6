/*
 * Wraps an InOutRecord in an ObservableTask whose observable runs LocationOnSubscribe on that
 * record when subscribed; the converter is stored but not used by createObservable.
 */
package com.pelretia.salida;

import rx.Observable;

public class LocationObservableTask extends ObservableTask
{
    public final InOutRecord sample;
    public final TrackingHolder converter;

    @Override
    public Observable createObservable()
    {
        return Observable.create(new LocationOnSubscribe(sample));
    }

    public LocationObservableTask(InOutRecord sample, TrackingHolder converter)
    {
        super();
        this.sample = sample;
        this.converter = converter;
    }
}
