/*
 * Routes taps on an extra-attribute view of a commerce proposal to actions: opening links,
 * composing mail, opening phone values, or showing a detail page. Each handler reaches the
 * proposal screen by casting host.extraAttributeListener to ProposalFragment, so the adapter host
 * must only ever hold a ProposalFragment there. Every handler does nothing while that field is
 * null.
 */
package me.melnedor.base.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenrezo.core.data.utils.CoreUtils;

import io.zenrezo.culleredo.R;

import me.melnedor.base.fragments.ExtraAttributeFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.ExtraAttribute;
import me.melnedor.base.presenters.ProposalPresenter;
import me.melnedor.base.views.extra_attribute.ExtraAttributeView;

public class AttributeActionListener implements ExtraAttributeView.Listener {

    public final CommerceProposalAdapter host;
    /**
     * The attribute this listener was built for. onMailClick and onDetailClick use it rather than
     * their selected argument.
     */
    public final ExtraAttribute attribute;

    public AttributeActionListener(CommerceProposalAdapter host, ExtraAttribute attribute) {
        this.host = host;
        this.attribute = attribute;
    }

    @Override
    public void onUrlClick(ExtraAttribute selected) {
        if (this.host.extraAttributeListener != null) {
            // Values starting with the WhatsApp scheme string are opened directly from the
            // adapter's context, bypassing the presenter. Every other URL goes to the presenter
            // together with the attribute label.
            if (selected.value.startsWith(this.host.context.getResources().getString((R.string.url_scheme_whatsapp)))) {
                me.melnedor.base.common.ViewUtils.openUrl(this.host.context, selected.value);
            } else {
                ProposalPresenter presenter = ((ProposalFragment) this.host.extraAttributeListener).presenter;
                presenter.openUrl(selected.value, selected.label);
            }
        }

    }

    @Override
    public void onMailClick(ExtraAttribute selected) {
        if (this.host.extraAttributeListener != null) {
            // The presenter's view is cast back to ProposalFragment to reach its host
            // activity.
            ProposalFragment view = (ProposalFragment) ((ProposalFragment) this.host.extraAttributeListener).presenter.view;
            me.melnedor.base.common.ViewUtils.sendEmail(view.getHostActivity(), this.attribute.value);
        }

    }

    @Override
    public void onPhoneClick(ExtraAttribute selected) {
        if (this.host.extraAttributeListener != null) {
            ProposalPresenter presenter = ((ProposalFragment) this.host.extraAttributeListener).presenter;
            // Phone values pass through CoreUtils.normalizeUrl before the presenter opens them.
            presenter.openUrl(CoreUtils.normalizeUrl(selected.value), selected.label);
        }

    }

    @Override
    public void onDetailClick(ExtraAttribute selected) {
        if (this.host.extraAttributeListener != null) {
            // The host activity must implement Navigator, or this cast throws ClassCastException.
            Navigator navigator = (Navigator) ((ProposalFragment) ((ProposalFragment) this.host.extraAttributeListener).presenter.view)
                    .getHostActivity();
            Fragment fragment = new ExtraAttributeFragment();
            Bundle bundle = new Bundle();
            // The detail screen receives the whole attribute, serialized under the "extra_attr"
            // key.
            bundle.putSerializable("extra_attr", this.attribute);
            fragment.setArguments(bundle);
            navigator.replaceFragment(fragment, true, false, 0);
        }

    }
}
