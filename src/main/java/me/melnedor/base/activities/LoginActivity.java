/*
 * Runs the sign-in flow, starting with LoginFragment. Its callbacks swap in RegisterFragment in
 * its login, register or forgot-password mode, or open the password recovery, user data and main
 * screens. showFragment does every swap and tags the active fragment so back navigation can find
 * it again. Deep links with the app scheme arrive here both at launch and through onNewIntent, and
 * can log out the stored user. The static instance points at the most recently created
 * LoginActivity.
 */
package me.melnedor.base.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.messaging.FirebaseMessaging;

import io.zenrezo.culleredo.R;

import com.zenrezo.core.domain.interactor.CompletionCallback;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;

public class LoginActivity extends AppCompatActivity
        implements LoginFragment.LoginListener, RegisterFragment.ResetPasswordListener {

    /**
     * Pairs the PasswordRecoverActivity launch in onResetPassword with its result in
     * onActivityResult.
     */
    private static final int              PASSWORD_RECOVER_REQUEST_CODE  = 12345;

    @Nullable public Fragment currentFragment;
    /**
     * Set on every onCreate and never cleared here, so it holds the latest LoginActivity.
     */
    public static Activity instance;

    @Override public void onCreate(@Nullable Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        instance = this;

        setContentView(R.layout.activity_login);
        currentFragment = new LoginFragment();
        // The first fragment stays off the back stack, so back from it leaves the activity instead
        // of showing an empty container.
        showFragment(currentFragment, false);
        // Routing the launch intent through onNewIntent handles a deep link that starts the
        // activity the same way as one that arrives later.
        onNewIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            // Only links with the app's own scheme are handled. Their "token" query parameter must
            // equal the stored user token before logout runs.
            if (data.getScheme().equals(getString(R.string.URL_SCHEME))) {
                String dataString = data.getQueryParameter("token");
                String savedString = ActivaPlayer.instance.userModule.getUserToken();
                // Without a stored token nothing happens, because the null check fails before any
                // comparison.
                if (savedString != null && savedString.equals(dataString)) {
                    if (savedString.equals(dataString)){
                        // The loading dialog stays up until logout calls back.
                        DialogUtils.showLoadingDialog(this);
                        ActivaPlayer.instance.userModule.logout(new CompletionCallback() {
                            @Override
                            public void onComplete() {
                                // Runs only after logout calls back: the push messaging token is
                                // deleted and the loading dialog is closed.
                                FirebaseMessaging.getInstance().deleteToken();
                                DialogUtils.dismissProgressDialog();
                            }
                        });
                    } else {
                        startActivity( new Intent(this, MainActivity.class));
                        finish();
                    }

                }

            }
        }
    }

    @Override public void dismissDialog()
    {
        DialogUtils.dismissProgressDialog();
    }

    @Override public void onSaveInstanceState(@Nullable Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        // After the back stack pops, the tag set in showFragment finds the fragment now on screen,
        // which keeps currentFragment in step.
        currentFragment = getSupportFragmentManager().findFragmentByTag("active_fragment");
    }

    @Override public void onLogin(@NonNull String managerEmail)
    {
        // The RegisterFragment flags pick its mode: login passes (true, false), register (false,
        // false) and forgot-password (true, true).
        currentFragment = RegisterFragment.newInstance(managerEmail, true, false);
        showFragment(currentFragment, true);
    }

    @Override public void onRegister(@NonNull String managerEmail)
    {
        currentFragment = RegisterFragment.newInstance(managerEmail, false, false);
        showFragment(currentFragment, true);
    }

    @Override public void onAuthenticated()
    {
        // Finishing before MainActivity starts means back from the main screen does not return to
        // login.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override public void onForgotPassword(@NonNull String email) {
        currentFragment = RegisterFragment.newInstance(email, true, true);
        showFragment(currentFragment, true);
    }
    @Override public void onResetPassword(@NonNull String email)
    {
        Intent intent = PasswordRecoverActivity.createIntent(LoginActivity.this, email);
        startActivityForResult(intent, PASSWORD_RECOVER_REQUEST_CODE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PASSWORD_RECOVER_REQUEST_CODE : {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // After a successful recovery, a fresh LoginActivity starts in a cleared task,
                    // which drops this instance and restarts the flow from LoginFragment.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);
                }
                break;
            }
        }

    }

    @Override public void showMessage(@NonNull String email, @NonNull String password)
    {
        Intent intent = UserDataActivity.createIntent(this, email, password);
        startActivity(intent);
    }

    public final void showFragment(@NonNull Fragment fragment, boolean addToBackStack)
    {
        FragmentManager      manager     = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Animations apply only when a fragment is already attached, so the first LoginFragment
        // appears without a slide.
        if (manager.getFragments() != null && manager.getFragments().size() > 0)
        {
            transaction.setCustomAnimations(R.anim.hidden_menu_in_right_to_left,
                    R.anim.hidden_menu_out_right_to_left,
                    R.anim.hidden_menu_in_left_to_right,
                    R.anim.hidden_menu_out_left_to_right);

        }
        // Every fragment shares the "active_fragment" tag in the content view, and onBackPressed
        // depends on that tag.
        transaction.replace(android.R.id.content, fragment, "active_fragment");
        if (addToBackStack)
        {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
