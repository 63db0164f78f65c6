/*
 * Subscriber that closes the loading dialog and reports the outcome of the TAO connection in an
 * alert on the given activity. Completion shows a success message. Known connection errors get a
 * localized title and a description with the center's name filled in, and any other error shows
 * its class name and message.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;
import android.content.res.Resources;

import com.zenrezo.core.domain.model.exception.NoInternetConnectionException;
import com.zenrezo.core.domain.model.exception.NotConnectedToWiFiException;
import com.zenrezo.core.domain.model.exception.NotConnectedToWiFiHotspotException;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ResponseSubscriber;

/**
 * Subscriber que muestra al usuario el resultado de la operación TAO.
 * @see TaoFragment
 */
public class TaoErrorSubscriber extends ResponseSubscriber {

    /** Activity donde se muestran los diálogos. */
    public final Activity activity;

    /** Recursos de lenguaje actuales */
    public Resources resources;

    public TaoErrorSubscriber(Activity activity, Lifecycle lifecycle) {
        super(lifecycle);
        this.activity = activity;
        // Resources are taken once at construction, so the strings follow the activity's
        // configuration at that moment.
        this.resources = activity.getResources();
    }

    @Override
    public void onComplete() {
        DialogUtils.dismissProgressDialog();
        DialogUtils.showAlert(activity, resources.getString(R.string.tao_dialog_success_title), resources.getString(R.string.tao_dialog_success_description), null);
    }

    @Override
    public void onError(Throwable throwable) {
        // The loading dialog is closed before any alert is shown.
        DialogUtils.dismissProgressDialog();

        // The checks run in order, and the first matching type picks the message.
        if (throwable instanceof NotConnectedToWiFiException) {

            DialogUtils.showAlert(activity,
                    resources.getString(R.string.tao_dialog_not_connected_via_wifi_title),
                    resources.getString(R.string.tao_dialog_no_internet_connection_description,
                            resources.getString(R.string.center_name)),
                    null);

        } else if (throwable instanceof NoInternetConnectionException) {

            DialogUtils.showAlert(activity,
                    resources.getString(R.string.tao_dialog_no_internet_connection_title),
                    resources.getString(R.string.tao_dialog_no_internet_connection_description,
                            resources.getString(R.string.center_name)),
                    null);

        } else if (throwable instanceof NotConnectedToWiFiHotspotException) {

            DialogUtils.showAlert(activity,
                    resources.getString(R.string.tao_dialog_not_connected_to_hotspot_network_title),
                    resources.getString(R.string.tao_dialog_not_connected_to_hotspot_network_description,
                            resources.getString(R.string.center_name)),
                    null);

        } else {
            // Unrecognised errors show raw technical text; an IOException with message timeout
            // appears as java.io.IOException: timeout.
            DialogUtils.showAlert(activity, "ERROR", throwable.getClass().getName()
                    + ": " + throwable.getLocalizedMessage(), null);
        }
    }
}
