/*
 * Lets the signed-in user set a new password. onClick checks that the two fields hold at least
 * four characters and match. It then marks the presenter busy and starts a ChangePassword request,
 * whose outcome goes to a PasswordChangeSubscriber. The show*Error methods implement the error
 * display of PausableView. Leaving by back or by the home arrow goes through finishWithResult,
 * which returns RESULT_OK and removes the "force_password_change" preference.
 */
package me.melnedor.base.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.PausableView;
import me.melnedor.base.presenters.PasswordChangePresenter;

import com.zenrezo.core.domain.interactor.user.ChangePassword;
import com.zenrezo.core.domain.module.UserModule;

public class PasswordChangeActivity extends AppCompatActivity
        implements View.OnClickListener, PausableView {

    @NonNull public EditText               password1Field;
    @NonNull public EditText               password2Field;
    @NonNull public Button                 changeButton;
    @NonNull public PasswordChangePresenter presenter;

    @Override public void onCreate(@Nullable Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        // The presenter is built before the layout. onClick reads and writes its busy flag and
        // casts its view back to this activity.
        presenter = new PasswordChangePresenter(this);
        setContentView(R.layout.activity_password_change);

        getSupportActionBar().setTitle(R.string.password_change_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        password1Field = (EditText) findViewById(R.id.password1);
        ViewUtils.applyPadding(password1Field, R.dimen.edittext_padding);
        password2Field = (EditText) findViewById(R.id.password2);
        ViewUtils.applyPadding(password2Field, R.dimen.edittext_padding);
        changeButton = (Button) findViewById(R.id.password_change_button);
        changeButton.setOnClickListener(this);
    }

    @Override public void onDestroy()
    {
        super.onDestroy();

        password1Field = null;
        password2Field = null;
        changeButton = null;
    }


    public void finishWithResult() {
        setResult(RESULT_OK);
        // The "force_password_change" entry is removed from the token preferences whether or not a
        // change was submitted, because both back and home come here.
        SharedPreferences.Editor editor = ActivaPlayer.instance.userModule.tokenQuery.preferences.edit();
        editor.remove("force_password_change");
        editor.apply();
        finish();
    }

    @Override public void onBackPressed()
    {
        finishWithResult();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps any options menu from showing, while the home arrow still reaches
        // onOptionsItemSelected.
        return false;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void showUnexpectedError()
    {
        DialogUtils.showTitledMessage(this, R.string.error_dialog_title, R.string.unexpected_error);
    }

    @Override public void showClientError()
    {
        DialogUtils.showTitledMessage(this, R.string.error_dialog_title, R.string.client_error);
    }

    @Override public void showDuplicatedError()
    {

    }

    @Override public void onClick(View v)
    {
        String password1 = password1Field.getText().toString();
        String password2 = password2Field.getText().toString();
        PasswordChangePresenter presenter = this.presenter;
        // Ignore clicks while a change request is running
        if (!presenter.busy) {
            boolean valid = true;
            // busy is set before validation so that taps during the check or the request are
            // ignored. A failed check resets it right away.
            presenter.busy = true;
            // Both checks always run, so each field can show its own error at the same time. A
            // 3-character entry such as "abc" fails with the 4-character message, and "abcd"
            // passes if the second field matches it exactly.
            if (password1.length() < 4) {
                PasswordChangeActivity view = (PasswordChangeActivity) presenter.view;
                view.password1Field.setError(view.getString(R.string.login_expecting_at_least_n_chars, 4));
                valid = false;
            } else {
                ((PasswordChangeActivity) presenter.view).password1Field.setError(null);
            }
            if (!password1.equals(password2)) {
                PasswordChangeActivity view = (PasswordChangeActivity) presenter.view;
                view.password2Field.setError(view.getString(R.string.login_passwords_differ));
                valid = false;
            } else {
                ((PasswordChangeActivity) presenter.view).password2Field.setError(null);
            }
            if (!valid) {
                presenter.busy = false;
            } else {
                PasswordChangeActivity view = (PasswordChangeActivity) presenter.view;
                DialogUtils.showLoadingDialog(view);
                UserModule userModule = ActivaPlayer.instance.userModule;
                PasswordChangePresenter.PasswordChangeSubscriber observer = presenter.new PasswordChangeSubscriber(presenter.view);
                // The new password is sent using the user module's repository, scheduler and
                // session. The subscriber, bound to the presenter's view, receives the outcome.
                new ChangePassword(password1, userModule.userRepository, userModule.scheduler, userModule.session).execute(observer);
            }
        }
    }
}
