/*
 * Hosts CommunicationPermissionsFragment for one user: createIntent stores the email under
 * "user_email", and onCreate reads it back and places the fragment in user_data_container.
 */
package me.melnedor.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

public class LocationPermissionsActivity extends AppCompatActivity {

    public static Intent createIntent(@NonNull Context context, @NonNull String userEmail) {
        final Intent intent = new Intent(context, LocationPermissionsActivity.class);
        intent.putExtra("user_email", userEmail);
        return intent;
    }

    @Override public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_user_data);

        // Using replace keeps a single fragment in the container when onCreate runs again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.user_data_container, CommunicationPermissionsFragment.newInstance(getIntent().getExtras().getString("user_email")))
                .commit();
    }


}
