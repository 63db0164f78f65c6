package com.pelretia.salida;

import java.util.ArrayList;

import rx.Observable;

public class ProcessFileTask extends ObservableTask {
    public final AppServices component;
    public final LocationRecord logFile;


    public ProcessFileTask(AppServices component, LocationRecord log) {
        this.component = component;
        this.logFile = log;
    }

    @Override
    public Observable createObservable() {

        AppContextHolder context1 = this.component.preferenceStore;
        AppDependencies deps =
                new AppDependencies(NetworkRestClient.getInstance(context1.context));

        ArrayList<LocationRecord> logFiles = new ArrayList<LocationRecord>();

        logFiles.add(this.logFile);



        return Observable.create(new SampleUploadOnSubscribe(deps, logFiles));

    }
}
