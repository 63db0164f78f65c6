package me.melnedor.base.views.extra_attribute;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.melnedor.base.model.ExtraAttribute;

/**
 * Vertical list of the extra attributes of a proposal or store, hidden when there are none.
 */
public class ExtraAttributeLayout extends LinearLayout {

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
                addView(view);
            }
        }
        setVisibility(size() > 0 ? VISIBLE : GONE);
    }

    public int size() {
        return getChildCount();
    }
}
