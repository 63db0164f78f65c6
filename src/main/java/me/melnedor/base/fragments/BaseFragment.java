/*
 * Common base for the app's fragments: it shows error dialogs through DialogUtils, sets the
 * action-bar title, and tears down the view tree in onDestroy. Both title setters do nothing when
 * the fragment is detached or the host has no support action bar. The default refresh,
 * showDuplicatedError and click handling do nothing, and isReady reports false, so subclasses
 * override what they need.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Refreshable;

public abstract class BaseFragment extends Fragment implements Refreshable, View.OnClickListener {
    /**
     * Both ids start at -1; onClick compares the clicked view's id with selectedId.
     */
    public int previousId = -1;
    public int selectedId = -1;

    public BaseFragment() {
        // Required empty public constructor
    }

    public void showUnexpectedError() {
        DialogUtils.showTitledMessage(this.getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
    }

    public void showClientError() {
        DialogUtils.showTitledMessage(this.getActivity(), R.string.error_dialog_title, R.string.client_error);
    }

    /**
     * Walks the tree depth first: each background drawable loses its callback so it stops
     * referencing its view, and each ViewGroup's children are processed before all of them are
     * removed. Removing first would leave a child count of zero and skip the walk.
     */
    public final void recycleViews(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Accepts a string resource id as a boxed Integer or a literal String;
     * setTitle(R.string.drawer_faq) takes the Integer branch. Any other type throws
     * IllegalArgumentException, but only once an activity and action bar exist; otherwise the call
     * returns unchecked. The host must be an AppCompatActivity or the cast throws
     * ClassCastException.
     */
    public <T> void setTitle(T region) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                if (region instanceof Integer) {
                    bar.setTitle((Integer) region);
                } else if (region instanceof String) {
                    bar.setTitle((String) region);
                } else {
                    throw new IllegalArgumentException("Title must be String or int");
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == selectedId) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        // getView is null when no view was created, and then recycling is skipped; the teardown
        // runs before super.onDestroy.
        View v = getView();
        if (v != null) {
            recycleViews(v);
            // Asks for a collection right after the tree is emptied; the VM may ignore the
            // request.
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Same guards as setTitle but String only; with no activity or no action bar it does nothing.
     */
    public void setTitleText(String titleText) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setTitle(titleText);
            }
        }
    }

    /**
     * The activity this fragment is shown in (null while detached).
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void showDuplicatedError() {
    }
}
