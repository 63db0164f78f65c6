/*
 * Fills the loyalty card screen's children list from a stream of Contact items. Each onNext adds
 * one contact to the fragment's adapter, and onComplete sets the list's visibility once all items
 * are in. The presenter's view must be a LoyaltyCardFragment.
 */
package me.melnedor.base.presenters;

import android.view.View;

import com.zenrezo.core.domain.model.Contact;

import me.melnedor.base.fragments.LoyaltyCardFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.SingleSubscriber;

public class PresenterListSubscriber extends SingleSubscriber {

    public final LoyaltyCardPresenter presenter;

    public PresenterListSubscriber(LoyaltyCardPresenter presenter, Lifecycle lifecycle) {
        super(lifecycle);
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // With zero contacts the list is hidden. Otherwise it is shown, and the adapter is
        // attached only now, after every item has been added.
        LoyaltyCardFragment fragment = (LoyaltyCardFragment) presenter.view;
        if (fragment.childrenAdapter.getCount() == 0) {
            fragment.childrenList.setVisibility(View.GONE);
        } else {
            fragment.childrenList.setVisibility(View.VISIBLE);
            fragment.childrenList.setAdapter(fragment.childrenAdapter);
        }
    }

    @Override
    public void onNext(Object object) {
        Contact contact = (Contact) object;
        LoyaltyCardFragment fragment = (LoyaltyCardFragment) presenter.view;
        fragment.childrenAdapter.add(contact);
    }

}
