package me.melnedor.base.views.html_textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

/**
 * TextView that shows an HTML fragment with clickable links.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * useLocalDrawables resolves {@code <img src="name">} to the drawable resource of that name.
     */
    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        Html.ImageGetter imageGetter = useLocalDrawables ? new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
                if (id == 0) {
                    return null;
                }
                Drawable drawable = ContextCompat.getDrawable(getContext(), id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        } : null;
        Spanned text = HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
        // fromHtml ends paragraphs with line breaks; the trailing ones only add empty space.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        setText(text.subSequence(0, end));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
