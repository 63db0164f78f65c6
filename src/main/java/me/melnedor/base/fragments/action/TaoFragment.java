/*
 * Action fragment that shows a loading dialog, fetches the current user and starts ConnectToTao
 * with that user's email. TaoErrorSubscriber then closes the dialog and reports the result. The
 * fragment itself is passed as the Lifecycle for both subscribers.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;

import com.zenrezo.core.domain.interactor.tao.ConnectToTao;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.NotificationModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;

/**
 * Pide el usuario actual y lanza con su email la operación TAO,
 * mostrando el resultado mediante {@link TaoErrorSubscriber}.
 */
public class TaoFragment extends BaseActionFragment implements Lifecycle {

    /** Activity donde se muestran los diálogos. */
    public Activity activity;

    @Override
    public void showClientError() {
        // Uses the activity stored by performAction, so it relies on performAction having run
        // first.
        DialogUtils.showTitledMessage(activity, R.string.error_dialog_title, R.string.client_error);
    }

    @Override
    public void performAction(Activity a) {
        this.activity = a;

        // muestra el diálogo de carga
        DialogUtils.showLoadingDialog(a);

        // obtiene el usuario actual
        ActivaPlayer.modules.userModule.runUser(false, new ObservableSubscriber(this) {
            @Override
            public void onSuccess(Object obj) {
                // lanza la operación TAO con el email del usuario
                User model = (User) obj;
                // The result is cast to User; any other type would throw ClassCastException.
                NotificationModule mod = ActivaPlayer.modules.notificationModule;
                String email = model.email;
                TaoErrorSubscriber subscriber = new TaoErrorSubscriber(a, TaoFragment.this);
                new ConnectToTao(mod.notificationRepository, email, mod.scheduler, mod.session)
                        .execute(subscriber);
            }
        });
    }
}
