package com.pelretia.salida;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Hands the outcome of a Play services Task to a ResultCallback as a Status, so the location
 * tasks report when their request is done.
 */
public class TaskResultListener implements OnCompleteListener<Void> {
    public final ResultCallback callback;

    public TaskResultListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Status status;
        if (task.isSuccessful()) {
            status = Status.RESULT_SUCCESS;
        } else {
            Exception e = task.getException();
            status = new Status(CommonStatusCodes.ERROR, e != null ? e.getMessage() : null);
        }
        callback.onResult(status);
    }
}
