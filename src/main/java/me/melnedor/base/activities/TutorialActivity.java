package me.melnedor.base.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import me.melnedor.base.fragments.TutorialFragment;

/**
 * Shows the first-run tutorial; once finished or skipped it is not shown again.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new TutorialFragment())
                    .commit();
        }
    }

    public void finishWithTutorialShown() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorial_shown", true).apply();
        finish();
    }
}
