/*
 * Builds the RxJava pipeline that uploads inside log files. Files from InsideLogsSubscribe pass
 * through FilesToInOutLoader, and DeleteFileFunction deletes each File that results. At the end,
 * UploadCompletedAction or UploadErrorAction clears the shared flag.
 */
package com.pelretia.salida;

import rx.Observable;

public class InsideLogUploader2 extends ObservableTask {

    /**
     * Static, so it guards uploads across all instances; set here and cleared by
     * UploadCompletedAction or UploadErrorAction.
     */
    public static boolean uploadInProgress;
    public final AppComponent component;

    public InsideLogUploader2(AppComponent component) {
        this.component = component;
    }

    @Override
    public Observable createObservable() {
        // The flag is set when the Observable is built, so a second call before that pipeline ends
        // returns an empty Observable.
        if(!uploadInProgress) {
            uploadInProgress = true;

            SldLogger.verbose("SLD-InsideLog", "Uploading inside logs...");

            InsideLogFiles insideLogFiles = new InsideLogFiles(component.storeFactory.context);

            return Observable
                    .create(new InsideLogsSubscribe(insideLogFiles))
                    .flatMap(new FilesToInOutLoader(component))
                    .flatMap(new DeleteFileFunction())
                    .doOnCompleted(new UploadCompletedAction())
                    .doOnError(new UploadErrorAction());
        } else {
            SldLogger.verbose("SLD-InsideLog", "There is an ongoing inside logs upload");
            return Observable.empty();
        }
    }
}
