package me.melnedor.base.views.extra_attribute;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.List;

import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.fragments.ExtraAttributeFragment;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.ExtraAttribute;

/**
 * Vertical list of the extra attributes of a proposal or store, hidden when there are none. A tapped
 * attribute opens what it holds: a link, a mail or a number in the device's app for it, and content
 * in its own screen.
 */
public class ExtraAttributeLayout extends LinearLayout implements ExtraAttributeView.Listener {

    public interface ExtraAttributesProvider {
        List<? extends ExtraAttribute> getExtraAttributes();
    }

    public ExtraAttributeLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExtraAttributeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExtraAttributeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setModel(ExtraAttributesProvider model) {
        removeAllViews();
        List<? extends ExtraAttribute> attributes = model == null ? null : model.getExtraAttributes();
        if (attributes != null) {
            for (ExtraAttribute attribute : attributes) {
                ExtraAttributeView view = new ExtraAttributeView(getContext());
                view.setExtraAttribute(attribute, true);
                view.setOnActionListener(this);
                addView(view);
            }
        }
        setVisibility(size() > 0 ? VISIBLE : GONE);
    }

    public int size() {
        return getChildCount();
    }

    @Override
    public void onUrlClick(ExtraAttribute attribute) {
        ViewUtils.openUrl(getContext(), attribute.value);
    }

    @Override
    public void onMailClick(ExtraAttribute attribute) {
        ViewUtils.sendEmail((Activity) getContext(), attribute.value);
    }

    @Override
    public void onPhoneClick(ExtraAttribute attribute) {
        ViewUtils.callPhone((Activity) getContext(), attribute.value);
    }

    @Override
    public void onDetailClick(ExtraAttribute attribute) {
        Fragment fragment = new ExtraAttributeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_attr", attribute);
        fragment.setArguments(bundle);
        ((Navigator) getContext()).replaceFragment(fragment, true, false, 0);
    }
}
