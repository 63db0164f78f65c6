/*
 * Turns the result of a stay check-in request into a dialog on the StayActivity held by the
 * counter presenter. HTTP errors are sorted by status code and by keywords in the error body.
 * Success shows a confirmation carrying a StayDialogBackListener. The progress dialog is dismissed
 * on every path, after any error dialog has been shown.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.UseCaseCallback;

import io.zenrezo.culleredo.R;

import me.melnedor.base.activities.StayActivity;
import me.melnedor.base.activities.StayDialogBackListener;
import me.melnedor.base.activities.StayDialogDismissListener;
import me.melnedor.base.activities.StayDialogExitListener;
import me.melnedor.base.data.DialogUtils;

import retrofit2.HttpException;

public class StayCheckInPresenter extends UseCaseCallback {

    public final StayCounterPresenter holder;

    public StayCheckInPresenter(StayCounterPresenter stayCounterPresenter) {
        this.holder = stayCounterPresenter;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {

            String message ="";
            try {
                // Reading the body can fail or yield null; any exception leaves the message empty,
                // which then matches none of the keyword checks below.
                message = ((HttpException) e).response().errorBody().string();

            } catch (Exception ex) {
                message ="";
            }

            if (((HttpException) e).code() == 422 || ((HttpException) e).code() == 404) {

                if (message.contains("visitors")) {
                    // The allowed number of visitors is the only number in the error body
                    String cleanString = message.replaceAll("\\D+", "");

                    StayActivity sact = (StayActivity)holder.view;
                    String varargs[] = {cleanString};

                    DialogUtils.showAlert(sact, null, String.format(sact.getResources().getString(R.string.stay_more_visitor_allowed), varargs), null);
                }
                else{

                    ((StayActivity)holder.view).showShopError();
                }

            } else if (((HttpException) e).code() == 412 ) {

                // Either time-window key gets the time error with a dismiss listener; any other
                // 412 body gets the generic check-in error with an exit listener.
                if(message.contains("check_in_after_end_hour") || message.contains("check_in_before_start_hour")){

                    StayActivity sact = (StayActivity)holder.view;
                    DialogUtils.showMessageWithAction(sact, R.string.stay_check_in_time_error, new StayDialogDismissListener(sact));

                }
                else {

                    StayActivity sact = (StayActivity)holder.view;
                    DialogUtils.showMessageWithAction(sact, R.string.stay_chekin_error, new StayDialogExitListener(sact));
                }
            }
        }

        // Also reached for non-HTTP errors and for status codes not handled above, which then show
        // no dialog at all.
        DialogUtils.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object stringResponse) {
        DialogUtils.dismissProgressDialog();

        StayActivity sact = (StayActivity)holder.view;

        DialogUtils.showMessageWithAction(sact, R.string.stay_chekin_ok, new StayDialogBackListener(sact));
    }


}
