/*
 * Asks for an email and requests a password reset for it. createIntent prefills the field through
 * EMAIL_KEY. onClick validates the address with the presenter's shared matcher, marks the
 * presenter busy and runs ResetPassword with a PasswordRecoverSubscriber. Cancel, back and the
 * home arrow all end with RESULT_CANCELED. The dialog callback ends with RESULT_OK only once the
 * presenter's resetDone is set, and LoginActivity restarts its flow on that result.
 */
package me.melnedor.base.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import me.melnedor.base.interfaces.StoppableView;
import me.melnedor.base.presenters.PasswordRecoverPresenter;

import com.zenrezo.core.domain.interactor.user.ResetPassword;
import com.zenrezo.core.domain.module.UserModule;

public class PasswordRecoverActivity extends AppCompatActivity
        implements View.OnClickListener, StoppableView, DialogInterface.OnClickListener {

    /**
     * Extra key shared by createIntent and onCreate for the prefilled email.
     */
    public static final String EMAIL_KEY = "email_key";

    @NonNull public EditText                    emailField;
    @NonNull public Button                      resetButton;
    @NonNull public Button                      cancelButton;
    @NonNull public PasswordRecoverPresenter presenter;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String defaultEmail)
    {
        final Intent intent = new Intent(context, PasswordRecoverActivity.class);
        intent.putExtra(EMAIL_KEY, defaultEmail);
        return intent;
    }

    @Override public void onCreate(@Nullable Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        presenter = new PasswordRecoverPresenter(this);
        setContentView(R.layout.activity_password_reset);
        emailField = (EditText) findViewById(R.id.email_reset);
        ViewUtils.applyPadding(emailField, R.dimen.edittext_padding);
        resetButton = (Button) findViewById(R.id.password_reset_button);
        resetButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.password_reset_button_cancel);
        cancelButton.setOnClickListener(this);
        // Without the extra the field starts empty. With it, the caller's email is shown and stays
        // editable.
        if (getIntent().hasExtra(EMAIL_KEY))
        {
            String defaultEmail = getIntent().getExtras().getString(EMAIL_KEY);
            emailField.setText(defaultEmail);
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();

        emailField = null;
        resetButton = null;
    }

    /**
     * Shared exit for cancel, back and home, so on those paths the caller always gets
     * RESULT_CANCELED.
     */
    public void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override public void onBackPressed()
    {
        finishCancelled();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finishCancelled();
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
        switch (v.getId())
        {
            case R.id.password_reset_button: {
                String email = emailField.getText().toString();
                PasswordRecoverPresenter presenter = this.presenter;
                // Ignore clicks while a reset request is running
                if (presenter.busy) {
                    break;
                }
                boolean valid = true;
                presenter.busy = true;
                // emailMatcher is a static matcher on the presenter class, so reset(email) must
                // come before matches() to test this input instead of the previous one.
                PasswordRecoverPresenter.emailMatcher.reset(email);
                if (!PasswordRecoverPresenter.emailMatcher.matches()) {
                    PasswordRecoverActivity view = (PasswordRecoverActivity) presenter.view;
                    view.emailField.setError(view.getString(R.string.login_expecting_valid_email));
                    valid = false;
                } else {
                    ((PasswordRecoverActivity) presenter.view).emailField.setError(null);
                }
                if (!valid) {
                    presenter.busy = false;
                    break;
                }
                PasswordRecoverActivity view = (PasswordRecoverActivity) presenter.view;
                DialogUtils.showLoadingDialog(view);
                UserModule userModule = ActivaPlayer.instance.userModule;
                PasswordRecoverPresenter.PasswordRecoverSubscriber observer = presenter.new PasswordRecoverSubscriber(null);
                // ResetPassword runs with the user module's repository, scheduler and session, and
                // the subscriber receives the outcome.
                new ResetPassword(email, userModule.userRepository, userModule.scheduler, userModule.session).execute(observer);
                break;
            }
            // Cancel finishes with RESULT_CANCELED, and as the last case it needs no break.
            case R.id.password_reset_button_cancel: {
                finishCancelled();
            }
        }
    }

    /**
     * On a dialog button, the activity finishes with RESULT_OK only when the presenter reports the
     * reset as done. Otherwise it stays open for another attempt.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (presenter.resetDone) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
