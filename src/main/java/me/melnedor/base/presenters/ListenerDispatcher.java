/*
 * Forwards a search query to every query listener registered on the search fragment, in list
 * order. The Tag view must be a SearchEngineFragment.
 */
package me.melnedor.base.presenters;

import me.melnedor.base.fragments.SearchEngineFragment;
import me.melnedor.base.interfaces.Tag;

public class ListenerDispatcher {
    public Tag view;

    public ListenerDispatcher(Tag view) {
        this.view = view;
    }

    public void dispatchSearchQuery(String query) {
        for (SearchEngineFragment.QueryListener listener : ((SearchEngineFragment) view).pageListeners) {
            listener.onQueryChanged(query);
        }
    }
}
