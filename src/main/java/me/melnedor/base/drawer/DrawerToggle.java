/*
 * An ActionBarDrawerToggle that tracks whether the drawer is open and calls invalidateOptionsMenu
 * whenever that changes, so the activity's options menu is prepared again. Besides the opened and
 * closed callbacks, onDrawerSlide changes the flag early based on the direction of the slide.
 */
package me.melnedor.base.drawer;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class DrawerToggle extends ActionBarDrawerToggle {

	public AppCompatActivity activity;

	public float lastSlideOffset = 0f;

	public boolean drawerOpen;

	public DrawerToggle(AppCompatActivity activity, ConfigurableDrawerLayout drawerLayout, Toolbar toolbar,
						int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		super.onDrawerSlide(drawerView, slideOffset);
		// Any growth in the offset while closed counts as opening, so the menu updates as soon as
		// a drag starts. The drawer counts as closed only when the offset is shrinking and below
		// 0.01. For example, offsets 0.3 then 0.005 set drawerOpen to false.
		if (slideOffset > lastSlideOffset && !drawerOpen) {
			drawerOpen = true;
			activity.invalidateOptionsMenu();
		} else if (lastSlideOffset > slideOffset && slideOffset < 0.01f && drawerOpen) {
			drawerOpen = false;
			activity.invalidateOptionsMenu();
		}
		lastSlideOffset = slideOffset;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		drawerOpen = true;
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		drawerOpen = false;
		activity.invalidateOptionsMenu();
	}

	/**
	 * The superclass is not called; the open flag depends only on the slide, opened and closed
	 * callbacks above.
	 */
	@Override
	public void onDrawerStateChanged(int newState) {

	}

}
