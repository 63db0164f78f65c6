package me.melnedor.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.fragments.UserDataFragment;

/**
 * Hosts the profile form: with a password it completes a new registration, with an empty one it
 * completes the profile of a signed-in user.
 */
public class UserDataActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String email, String password) {
        Intent intent = new Intent(context, UserDataActivity.class);
        intent.putExtra("user_email", email);
        intent.putExtra("user_pass", password);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        if (savedInstanceState == null) {
            // The location consents are asked after the profile, in LocationPermissionsActivity.
            boolean emailsFromThirdParties = PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("accepted_receiving_emails_from_third_parties", false);
            String password = getIntent().getStringExtra("user_pass");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.user_data_container, UserDataFragment.newInstance(getIntent().getStringExtra("user_email"),
                            password != null ? password : "", emailsFromThirdParties, false, false))
                    .commit();
        }
    }
}
