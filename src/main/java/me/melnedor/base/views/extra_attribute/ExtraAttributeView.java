package me.melnedor.base.views.extra_attribute;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.melnedor.base.model.ExtraAttribute;
import me.melnedor.base.model.ExtraAttributeType;

/**
 * One extra attribute: its label, and its value when shown in full. A tap is reported to the
 * listener by what the attribute holds: a URL or address, a mail address, a phone number, or
 * content (HTML, image) that opens in a detail screen.
 */
public class ExtraAttributeView extends LinearLayout implements View.OnClickListener {

    public interface Listener {
        void onUrlClick(ExtraAttribute attribute);

        void onMailClick(ExtraAttribute attribute);

        void onPhoneClick(ExtraAttribute attribute);

        void onDetailClick(ExtraAttribute attribute);
    }

    public ExtraAttribute attribute;
    public TextView labelText;
    public TextView valueText;
    public Listener listener;

    public ExtraAttributeView(Context context) {
        super(context);
        init(context);
    }

    public ExtraAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding / 2, 0, padding / 2);
        labelText = new TextView(context);
        labelText.setTypeface(labelText.getTypeface(), Typeface.BOLD);
        addView(labelText);
        valueText = new TextView(context);
        addView(valueText);
        setOnClickListener(this);
    }

    /**
     * showValue also shows the value under the label; otherwise only the label is shown.
     */
    public void setExtraAttribute(ExtraAttribute attribute, boolean showValue) {
        this.attribute = attribute;
        labelText.setText(attribute.label);
        boolean textValue = attribute.type == null || attribute.type == ExtraAttributeType.STRING
                || attribute.type == ExtraAttributeType.ADDRESS;
        if (showValue && textValue && attribute.value != null) {
            valueText.setText(attribute.value);
            valueText.setVisibility(VISIBLE);
        } else {
            valueText.setVisibility(GONE);
        }
        setClickable(action() != null);
    }

    public void setOnActionListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The kind of tap the attribute offers, null when it offers none.
     */
    public String action() {
        String value = attribute.value == null ? "" : attribute.value.trim();
        if (attribute.type == ExtraAttributeType.HTML || attribute.type == ExtraAttributeType.IMAGE) {
            return "detail";
        }
        if (attribute.type == ExtraAttributeType.URL || attribute.type == ExtraAttributeType.FORM
                || attribute.type == ExtraAttributeType.ADDRESS) {
            return value.isEmpty() ? null : "url";
        }
        if (value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "mail";
        }
        if (value.matches("\\+?[0-9][0-9 ()-]{5,}")) {
            return "phone";
        }
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return "url";
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        String action = action();
        if (listener == null || action == null) {
            return;
        }
        switch (action) {
            case "detail":
                listener.onDetailClick(attribute);
                break;
            case "url":
                listener.onUrlClick(attribute);
                break;
            case "mail":
                listener.onMailClick(attribute);
                break;
            default:
                listener.onPhoneClick(attribute);
                break;
        }
    }
}
