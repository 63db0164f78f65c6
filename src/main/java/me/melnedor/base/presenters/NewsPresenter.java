package me.melnedor.base.presenters;

import android.content.Context;

import io.zenrezo.culleredo.R;

import me.melnedor.base.interfaces.ContextHolder;

public class NewsPresenter {

    /**
     * Modes of news filtering supported.
     *
     */
    public enum NewsMode {

        FEATURED_AND_EVENTS,
        FEATURED_PROPOSALS,
        EVENTS

    }

    /**
     * View used by this Presenter.
     */
    public ContextHolder view;

    /**
     * Titles of filters.
     */
    public String[] titles;

    /**
     * Mode list.
     */
    public NewsMode[] modes;

    /**
     * Selected filtering mode.
     */
    public NewsMode selectedMode;

    /**
     * Initialize presenter with view and default values.
     *
     * @param view View providing the context used to read the titles
     */
    public NewsPresenter(ContextHolder view) {
        // No filter mode is selected until one is assigned later.
        selectedMode = null;
        this.view = view;
        Context context = view.getContext();

        // titles and modes are parallel arrays, so titles[i] labels modes[i]. Reordering or adding
        // an entry in one requires the same change in the other.
        titles = new String[]{
                context.getString(R.string.title_featured_and_events),
                context.getString(R.string.title_only_featured),
                context.getString(R.string.title_only_events)
        };

        modes = new NewsMode[]{
                NewsMode.FEATURED_AND_EVENTS,
                NewsMode.FEATURED_PROPOSALS,
                NewsMode.EVENTS
        };
    }
}
