package me.melnedor.base.common.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date typed as digits only: the separators are put in while typing. Once all eight digits form a
 * valid date inside the allowed range the listener gets it; removing a digit from a complete date
 * clears it again.
 */
public class LazyDatePicker extends LinearLayout {

    public enum DateFormat {
        DD_MM_YYYY("dd/MM/yyyy"),
        MM_DD_YYYY("MM/dd/yyyy");

        public final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    public interface OnDatePickListener {
        void onDatePick(Date date);

        void onDateCleared();
    }

    public EditText editText;
    public DateFormat dateFormat = DateFormat.DD_MM_YYYY;
    public Date date;
    public long minDate = Long.MIN_VALUE;
    public long maxDate = Long.MAX_VALUE;
    public OnDatePickListener listener;
    public boolean formatting;

    public LazyDatePicker(Context context) {
        super(context);
        init(context);
    }

    public LazyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LazyDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editText.setHint(hint());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    onDigitsChanged(s.toString().replaceAll("[^0-9]", ""));
                }
            }
        });
    }

    public String hint() {
        return dateFormat.pattern.toUpperCase(Locale.ROOT);
    }

    /**
     * Rewrites the text with separators after the day and month digits and updates the date.
     */
    public void onDigitsChanged(String digits) {
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 2 || i == 4) {
                text.append('/');
            }
            text.append(digits.charAt(i));
        }
        formatting = true;
        editText.setText(text);
        editText.setSelection(text.length());
        formatting = false;

        Date previous = date;
        date = digits.length() == 8 ? parse(text.toString()) : null;
        if (date != null) {
            editText.setError(null);
            if (listener != null) {
                listener.onDatePick(date);
            }
        } else if (previous != null && listener != null) {
            listener.onDateCleared();
        }
    }

    /**
     * The date of a complete text, or null when it is not a real date or out of range.
     */
    public Date parse(String text) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat.pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            Date parsed = format.parse(text);
            if (parsed.getTime() < minDate || parsed.getTime() > maxDate) {
                return null;
            }
            return parsed;
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getDate() {
        return date;
    }

    /**
     * Shows the date without telling the listener; null empties the field.
     */
    public void setDate(Date date) {
        this.date = date;
        formatting = true;
        editText.setText(date == null ? "" : new SimpleDateFormat(dateFormat.pattern, Locale.getDefault()).format(date));
        editText.setSelection(editText.getText().length());
        formatting = false;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
        editText.setHint(hint());
        if (date != null) {
            setDate(date);
        }
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }
}
