/*
 * Runs after a pull refresh passes the network check. It marks the reload as user-initiated so the
 * scroll position is kept, restarts the load and stops the refresh spinner.
 */
package me.melnedor.base.fragments.shops;

import me.melnedor.base.runnables.Callback2;

public class ShopsRefreshCallback implements Callback2 {

    public final ShopsBaseFragment fragment;

    public ShopsRefreshCallback(ShopsBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onDone() {
        fragment.userRefreshing = true;
        fragment.loadShops();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
