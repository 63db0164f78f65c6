/*
 * Navigation contract for swapping fragments with back-stack and animation options, going back, or
 * launching an activity class with extras.
 */
package me.melnedor.base.interfaces;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface Navigator {
    void replaceFragment(Fragment fragment, boolean addToBackStack, boolean animate, int animationResId);
    void goBack();
    void startActivity2(Class<?> clss, Bundle extras);
}
