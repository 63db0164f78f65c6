// Stand-in for com.stepstone.apprating:app-rating (not served by any registry): the fragment that shows the rating dialog.
package com.stepstone.apprating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.stepstone.apprating.listener.b;

/**
 * Title, description, five stars with a note for the chosen rating, an optional comment and three
 * buttons. The buttons are reported to the target fragment or the host activity when either is a
 * {@link b}.
 */
public class AppRatingDialogFragment extends DialogFragment {
    public static final String TAG = "AppRatingDialogFragment";
    public static final String ARG_BUILDER = "builder";

    public AppRatingDialog.Builder data;
    public RatingBar ratingBar;
    public TextView noteText;
    public EditText commentText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        data = (AppRatingDialog.Builder) requireArguments().getSerializable(ARG_BUILDER);
        Context context = requireContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);

        TextView titleText = new TextView(context);
        titleText.setText(data.title);
        titleText.setTextSize(18);
        setTextColor(titleText, data.titleTextColor);
        layout.addView(titleText);

        TextView descriptionText = new TextView(context);
        descriptionText.setText(data.description);
        setTextColor(descriptionText, data.descriptionTextColor);
        layout.addView(descriptionText);

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(savedInstanceState != null
                ? savedInstanceState.getInt("rating", data.defaultRating) : data.defaultRating);
        if (data.starColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, data.starColor)));
        }
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        starParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(ratingBar, starParams);

        noteText = new TextView(context);
        noteText.setGravity(Gravity.CENTER_HORIZONTAL);
        setTextColor(noteText, data.noteDescriptionTextColor);
        layout.addView(noteText);
        showNote((int) ratingBar.getRating());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                showNote((int) rating);
            }
        });

        if (data.commentInputEnabled) {
            commentText = new EditText(context);
            setTextColor(commentText, data.commentTextColor);
            if (data.hintTextColor != 0) {
                commentText.setHintTextColor(ContextCompat.getColor(context, data.hintTextColor));
            }
            if (data.commentBackgroundColor != 0) {
                commentText.setBackgroundColor(ContextCompat.getColor(context, data.commentBackgroundColor));
            }
            layout.addView(commentText);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (data.positiveButtonText != null) {
            builder.setPositiveButton(data.positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    b listener = listener();
                    if (listener != null) {
                        String comment = commentText != null ? commentText.getText().toString() : "";
                        listener.t((int) ratingBar.getRating(), comment);
                    }
                }
            });
        }
        if (data.negativeButtonText != null) {
            builder.setNegativeButton(data.negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    b listener = listener();
                    if (listener != null) {
                        listener.v();
                    }
                }
            });
        }
        if (data.neutralButtonText != null) {
            builder.setNeutralButton(data.neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    b listener = listener();
                    if (listener != null) {
                        listener.c();
                    }
                }
            });
        }
        setCancelable(data.cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        if (data.windowAnimation != 0 && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = data.windowAnimation;
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ratingBar != null) {
            outState.putInt("rating", (int) ratingBar.getRating());
        }
    }

    public void showNote(int rating) {
        if (rating >= 1 && rating <= data.noteDescriptions.size()) {
            noteText.setText(data.noteDescriptions.get(rating - 1));
        } else {
            noteText.setText(null);
        }
    }

    public void setTextColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    public b listener() {
        Fragment target = getTargetFragment();
        if (target instanceof b) {
            return (b) target;
        }
        if (getActivity() instanceof b) {
            return (b) getActivity();
        }
        return null;
    }
}
