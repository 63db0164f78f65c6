/*
 * Shows a news screen whose content is picked with a mode spinner. onCreate sets the title and
 * creates a NewsPresenter, onCreateView makes this fragment the spinner's listener, and
 * onActivityCreated fills the spinner with the presenter's titles. Selecting a mode looks it up in
 * presenter.modes by position. When the mode changes, the matching events list, events proposal or
 * coupons fragment is placed into the proposals container through the child fragment manager.
 * NewsModeAdapter draws both the closed spinner and its drop-down rows from the same row layout.
 */
package me.melnedor.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import io.zenrezo.culleredo.R;

import me.melnedor.base.fragments.proposal.EventsListFragment;
import me.melnedor.base.fragments.proposal.EventsProposalFragment;
import me.melnedor.base.fragments.proposal.CouponsProposalFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.interfaces.ContextHolder;
import me.melnedor.base.presenters.NewsPresenter;

public class NewsFragment extends BaseFragment
        implements AdapterView.OnItemSelectedListener, ContextHolder {

    public NewsPresenter presenter;

    public Spinner modeSpinner;

    // Context holder

    @Override
    public Context getContext() {

        // Context requests from this fragment resolve to the host activity.
        return getHostActivity();
    }

    // Lifecycle

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final NewsFragment view = (NewsFragment) presenter.view;
        // The adapter is an inner class, so it is created through the view instance; onCreateView
        // has already run, so modeSpinner exists here.
        final NewsModeAdapter adapter = view.new NewsModeAdapter(view.getHostActivity(),
                android.R.layout.simple_dropdown_item_1line, presenter.titles);
        view.modeSpinner.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.drawer_noticias);

        presenter = new NewsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.news, container, false);

        modeSpinner = (Spinner) view.findViewById(R.id.mode_spinner);
        modeSpinner.setOnItemSelectedListener(this);

        ImageView spinnerArrow = (ImageView) view.findViewById(R.id.mode_spinner_arrow);
        me.melnedor.base.common.ViewUtils.tintImageView(spinnerArrow, R.color.font_news_mode_separator);

        return view;
    }

    // Item selection listener

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner position indexes presenter.modes directly, so that array must be in the same
        // order as the titles given to the adapter.
        final NewsPresenter.NewsMode mode = presenter.modes[position];
        final NewsPresenter.NewsMode selectedMode = presenter.selectedMode;

        // Only a change of mode replaces the content
        if (selectedMode == null || mode != selectedMode) {

            // Stored before the transaction so that choosing the same mode again does nothing; on
            // the first selection selectedMode is null, so a page is always loaded.
            presenter.selectedMode = mode;

            final Fragment owner = (NewsFragment) presenter.view;

            final ProposalFragment fragment;

            // Modes are matched by ordinal: 0 gives the events list, 1 the events proposal and 2
            // the coupons fragment, each created with false.
            switch (mode.ordinal()) {

                case 0:
                    fragment = EventsListFragment.newInstance(false);
                    break;

                case 1:
                    fragment = EventsProposalFragment.newInstance(false);
                    break;

                case 2:
                    fragment = CouponsProposalFragment.newInstance(false);
                    break;

                default:
                    fragment = null;
            }

            // The child fragment manager keeps the proposals page nested inside this fragment.
            final FragmentManager fragmentManager = owner.getChildFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Sets the enter and exit animations for the new page, followed by the pair used when
            // the back stack pops.
            transaction.setCustomAnimations(R.anim.open_next,
                    R.anim.close_main, R.anim.open_main, R.anim.close_next);

            // The first selection adds the page, and later ones replace whatever is tagged
            // proposals_fragment, so the container holds one page at a time.
            if (fragmentManager.findFragmentByTag("proposals_fragment") != null) {
                transaction.replace(R.id.proposals_fragment, fragment, "proposals_fragment");
            } else {
                transaction.add(R.id.proposals_fragment, fragment, "proposals_fragment");
            }

            transaction.commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    public class NewsModeAdapter extends ArrayAdapter<String> {

        /**
         * Kept so getRowView can read a title by position directly.
         */
        public String[] modeNames;

        public NewsModeAdapter(Context context, int layoutId, String[] modeNames) {

            super(context, layoutId, modeNames);

            this.modeNames = modeNames;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getRowView(position, convertView);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getRowView(position, convertView);
        }

        /**
         * Reuses convertView when the list recycles a row and inflates news_mode_row otherwise. It
         * builds a holder whenever the row carries no tag, then writes the title at the given
         * position.
         */
        public View getRowView(int position, View convertView) {

            View view = convertView;

            if (view == null) {
                view = View.inflate(getContext(), R.layout.news_mode_row, null);
            }

            ModeViewHolder tag = (ModeViewHolder) view.getTag();

            if (tag == null) {
                tag = new ModeViewHolder(view);
            }

            tag.titleView.setText(modeNames[position]);

            return view;
        }

        public class ModeViewHolder {

            public TextView titleView;

            public ModeViewHolder(View view) {

                // The id comes from another package's R class, so news_mode_row must give its
                // title view that id.
                titleView = (TextView) view.findViewById(com.facebook.core.R.id.text);
            }
        }
    }
}
