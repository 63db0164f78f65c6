/*
 * Shrinks a TextView's text size until its text fits the view's width within a line limit. A
 * helper wraps one TextView and is usually built by b(), which reads sizeToFit, minTextSize and
 * precision from XML attributes and then calls d(). Enabling registers a text watcher and a layout
 * listener that both call a(), so each text change or relayout recomputes the size. Disabling
 * removes them and restores the size captured at construction. a() measures with a private
 * TextPaint copy, runs the recursive search c() when the text overflows, clamps to the minimum,
 * and tells any registered d listeners when the size changed.
 */
package me.grantland.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class a {

    /**
     * Whether fitting is enabled; d() compares against it so repeated calls with the same value
     * add or remove the listeners only once.
     */
    public boolean h;
    /**
     * True only while a() is computing and applying a size.
     */
    public boolean i;

    /**
     * Listeners told of size changes by a(); while it is null, no one is notified.
     */
    public ArrayList<d> j;

    /**
     * Both listeners only call a(); d() attaches or detaches them together.
     */
    public TextWatcher k = new c();
    public View.OnLayoutChangeListener l = new b();

    public TextView a;
    /**
     * Scratch paint, copied from the view's paint at each fit, so trial sizes never touch the
     * paint the view draws with.
     */
    public TextPaint b_3;

    /**
     * Text size in pixels taken at construction; d(false) restores it.
     */
    public float c;
    /**
     * Line limit: 1 when the view uses a single-line transformation, else the view's max lines;
     * a() skips fitting when it is not positive or is Integer.MAX_VALUE.
     */
    public int d;
    public float e;
    public float f;
    public float g;

    public a(TextView textView) {
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.a = textView;
        this.b_3 = new TextPaint();
        float textSize = textView.getTextSize();
        if (textSize != this.c) {
            this.c = textSize;
        }
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        this.d = transformationMethod != null && transformationMethod instanceof SingleLineTransformationMethod ? 1 : textView.getMaxLines();
        // minimum text size of 8sp
        this.e = scaledDensity * 8.0F;
        // The maximum starts at the view's own size, so fitting only shrinks text unless e()
        // raises it.
        this.f = this.c;
        // The search stops once its range is narrower than this many pixels.
        this.g = 0.5F;
    }

    /**
     * Without attrs the defaults stand and fitting is enabled. minTextSize is read as whole
     * pixels, defaulting to the current minimum truncated, and stored back as pixels.
     */
    public static a b(TextView textView, AttributeSet attrs, int defStyle) {
        a helper = new a(textView);
        boolean sizeToFit = true;
        if (attrs != null) {
            Context context = textView.getContext();
            int minTextSize = (int) helper.e;
            float precision = helper.g;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, me.grantland.widget.b.AutofitTextView, defStyle, 0);
            sizeToFit = typedArray.getBoolean(me.grantland.widget.b.AutofitTextView_sizeToFit, true);
            minTextSize = typedArray.getDimensionPixelSize(me.grantland.widget.b.AutofitTextView_minTextSize, minTextSize);
            precision = typedArray.getFloat(me.grantland.widget.b.AutofitTextView_precision, precision);
            typedArray.recycle();
            helper.f(TypedValue.COMPLEX_UNIT_PX, (float) minTextSize);
            helper.g(precision);
        }
        helper.d(sizeToFit);
        return helper;
    }

    /**
     * Converts the size from the given unit with the context's display metrics (system metrics if
     * there is no context); only a real change triggers a refit. Returns this for chaining.
     */
    public a f(int unit, float size) {
        Context context = this.a.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        float min = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        if (min != this.e) {
            this.e = min;
            this.a();
        }

        return this;
    }

    /**
     * Same conversion and refit rule as f(), applied to the maximum size.
     */
    public a e(int unit, float size) {
        Context context = this.a.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        float max = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        if (max != this.f) {
            this.f = max;
            this.a();
        }

        return this;
    }

    /**
     * a() does not check h, so a change here refits even while fitting is disabled.
     */
    public a g(float precision) {
        if (this.g != precision) {
            this.g = precision;
            this.a();
        }

        return this;
    }

    public a d(boolean enabled) {
        if (this.h != enabled) {
            this.h = enabled;
            if (this.h) {
                this.a.addTextChangedListener(this.k);
                this.a.addOnLayoutChangeListener(this.l);
                this.a();
            } else {
                this.a.removeTextChangedListener(this.k);
                this.a.removeOnLayoutChangeListener(this.l);
                // Unit 0 is COMPLEX_UNIT_PX, so the constructor's pixel size is restored exactly.
                this.a.setTextSize(0, this.c);
            }
        }

        return this;
    }

    /**
     * Binary search for the text size at which the text fills the available width in the given number of lines.
     */
    public static float c(CharSequence text, TextPaint paint, float availableWidth, int numLines, float minScaleTextSize, float maxScaleTextSize, float precision, DisplayMetrics displayMetrics) {
        // Tries the midpoint of the range: with min 0 and max 40 it tries 20, and if 20 still
        // wraps to too many lines the next try is 10 within 0 to 20.
        float textSize = (minScaleTextSize + maxScaleTextSize) / 2.0F;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        StaticLayout layout = null;
        int lineCount = 1;
        // Single-line text skips the layout: its line count is taken as 1 and its width is
        // measured directly below.
        if (numLines != 1) {
            layout = new StaticLayout(text, paint, (int) availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            lineCount = layout.getLineCount();
        }

        // Too many lines: search the lower half, or return the lower bound once the range is
        // narrower than precision.
        if (lineCount > numLines) {
            return maxScaleTextSize - minScaleTextSize < precision ? minScaleTextSize : c(text, paint, availableWidth, numLines, minScaleTextSize, textSize, precision, displayMetrics);
        } else if (lineCount < numLines) {
            // Too few lines leaves room to grow, so search the upper half.
            return c(text, paint, availableWidth, numLines, textSize, maxScaleTextSize, precision, displayMetrics);
        } else {
            // Exact line count: compare the widest line with the available width.
            float maxWidth = 0.0F;
            if (numLines == 1) {
                maxWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; ++i) {
                    if (layout.getLineWidth(i) > maxWidth) {
                        maxWidth = layout.getLineWidth(i);
                    }
                }
            }
            // The lower bound is either 0 or a size that already fitted, since it is only raised
            // after a fitting try.
            if (maxScaleTextSize - minScaleTextSize < precision) {
                return minScaleTextSize;
            }
            // Too wide searches lower, narrower searches higher, and an exact width match returns
            // the midpoint.
            return maxWidth > availableWidth ? c(text, paint, availableWidth, numLines, minScaleTextSize, textSize, precision, displayMetrics) :
                    maxWidth < availableWidth ? c(text, paint, availableWidth, numLines, textSize, maxScaleTextSize, precision, displayMetrics) : textSize;
        }
    }

    public final void a() {
        float oldTextSize = this.a.getTextSize();
        this.i = true;
        TextView textView = this.a;
        TextPaint paint = this.b_3;
        float minSize = this.e;
        float maxSize = this.f;
        int maxLines = this.d;
        float precision = this.g;
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            // Width left for text; it is zero or less before the first layout, and then the size
            // is left unchanged.
            int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (targetWidth > 0) {
                CharSequence text = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();
                // Measures the text as displayed, after any transformation such as single-line.
                if (method != null) {
                    text = method.getTransformation(text, textView);
                }

                Context context = textView.getContext();
                Resources resources;
                if (context == null) {
                    resources = Resources.getSystem();
                } else {
                    resources = context.getResources();
                }

                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Copies the view's typeface and style so measurements match what is drawn.
                paint.set(textView.getPaint());
                paint.setTextSize(maxSize);
                // Single-line text wider than the target goes straight to the search; otherwise a
                // layout at the maximum size decides, so text that already fits keeps the maximum.
                if (maxLines != 1 || !(paint.measureText(text, 0, text.length()) > (float) targetWidth)) {
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxSize, displayMetrics));
                    if ((new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true)).getLineCount() > maxLines) {
                        // The search range starts at 0 rather than the minimum; the result is
                        // clamped below.
                        maxSize = c(text, paint, (float) targetWidth, maxLines, 0.0F, maxSize, precision, displayMetrics);
                    }
                } else {
                    maxSize = c(text, paint, (float) targetWidth, maxLines, 0.0F, maxSize, precision, displayMetrics);
                }

                // With a 16px minimum, a search result of 6px sets 16px, which can leave the text
                // overflowing.
                textView.setTextSize(0, maxSize < minSize ? minSize : maxSize);
            }
        }

        this.i = false;
        float newTextSize = this.a.getTextSize();
        // Listeners hear only real changes, new size first and old size second.
        if (newTextSize != oldTextSize) {
            if (this.j != null) {
                for (d listener : this.j) {
                    listener.a(newTextSize, oldTextSize);
                }
            }
        }

    }

    /**
     * Callback for size changes, in pixels as returned by getTextSize.
     */
    public interface d {
        void a(float textSize, float oldTextSize);
    }

    /**
     * Refits on every layout change, including changes of the view's size.
     */
    public class b implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            a.this.a();
        }
    }

    /**
     * Only onTextChanged refits; the other two callbacks do nothing.
     */
    public class c implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            a.this.a();
        }
    }
}
