/*
 * Gives navigation code the MainActivity it was built with, through a public field.
 */
package me.melnedor.base.navigation;

import me.melnedor.base.activities.MainActivity;

public class ActivityRouter {

    public MainActivity activity;

    public ActivityRouter(MainActivity activity) {
        this.activity = activity;
    }
}
