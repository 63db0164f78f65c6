/*
 * Wraps one LocationRecord in a list and returns a lazy Observable that passes it to
 * SampleUploadOnSubscribe, along with network dependencies built from the preference store's
 * context.
 */
package com.pelretia.salida;

import java.util.ArrayList;

import rx.Observable;

public class ProcessFileTask extends ObservableTask {
    public final AppServices component;
    public final LocationRecord locationRecord;


    public ProcessFileTask(AppServices component, LocationRecord locationRecord) {
        this.component = component;
        this.locationRecord = locationRecord;
    }

    @Override
    public Observable createObservable() {

        AppContextHolder context1 = this.component.preferenceStore;
        AppDependencies deps =
                new AppDependencies(NetworkRestClient.getInstance(context1.context));

        ArrayList<LocationRecord> records = new ArrayList<LocationRecord>();

        records.add(this.locationRecord);



        // Nothing is uploaded until the returned Observable is subscribed.
        return Observable.create(new SampleUploadOnSubscribe(deps, records));

    }
}
