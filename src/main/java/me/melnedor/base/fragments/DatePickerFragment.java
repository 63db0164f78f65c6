/*
 * Date picker dialog that starts on a given date and reports the picked date to its parent
 * fragment or, if it has none, to its host activity; whichever is chosen must implement
 * DateListener. newInstance stores the start date in the arguments as epoch milliseconds.
 */
package me.melnedor.base.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import io.zenrezo.culleredo.R;

import java.util.Calendar;

import me.melnedor.base.interfaces.DateListener;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static DatePickerFragment newInstance(Calendar date) {
        final Bundle args = new Bundle();
        args.putLong("me.melnedor.base.PICKER_DATE", date.getTimeInMillis());
        final DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start date: arguments with a nonzero stored time use it; arguments with the key missing
        // or zero keep today; no arguments at all move the year back by the configured minimum
        // age, so a minimum of 18 gives today's month and day 18 years earlier.
        final Calendar c = Calendar.getInstance();
        if (getArguments() != null) {
            if (getArguments().containsKey("me.melnedor.base.PICKER_DATE")) {
                if (getArguments().getLong("me.melnedor.base.PICKER_DATE", 0) != 0) {
                    c.setTimeInMillis(getArguments().getLong("me.melnedor.base.PICKER_DATE"));
                }
            }
        } else {
            final int minAge = getResources().getInteger(R.integer.register_birthday_min_age);
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - minAge);
        }
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, which is what DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), R.style.CustomDialog, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        DateListener listener = null;
        // Prefers the parent fragment; the cast throws ClassCastException if the chosen target
        // does not implement DateListener.
        final Fragment parent = getParentFragment();
        if (parent != null) {
            listener = (DateListener) parent;
        } else {
            listener = (DateListener) getActivity();
        }
        // getInstance carries the current time of day and set only changes the date fields, so the
        // reported Calendar keeps today's hour and minute.
        final Calendar date = Calendar.getInstance();
        // Notice that month is 0 based
        date.set(year, month, day);
        listener.onDateChanged(date);
    }

}
