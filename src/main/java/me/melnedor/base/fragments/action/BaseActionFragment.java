/*
 * Base for fragments that run an action instead of showing content: navigating to one calls
 * performAction with the activity carried by the router.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;

import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.navigation.ActivityRouter;
import me.melnedor.base.navigation.Navigator;

/**
 * Base para fragments que ejecutan una acción en vez de mostrar contenido.
 * Al navegar hacia ellos se invoca {@link #performAction(Activity)} con la Activity de la navegación.
 */
public abstract class BaseActionFragment extends BaseFragment
        implements Navigator {

    public abstract void performAction(Activity activity);

    @Override
    public void navigate(ActivityRouter navigation) {
        performAction(navigation.activity);
    }
}
