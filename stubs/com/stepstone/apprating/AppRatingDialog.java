// Stand-in for com.stepstone.apprating:app-rating (not served by any registry): the rating dialog and its builder.
package com.stepstone.apprating;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rating dialog built by {@link Builder} and shown as an {@link AppRatingDialogFragment} in the
 * activity it was created for.
 */
public class AppRatingDialog {
    public final FragmentActivity activity;
    public final Builder builder;

    public AppRatingDialog(FragmentActivity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void show() {
        AppRatingDialogFragment fragment = new AppRatingDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppRatingDialogFragment.ARG_BUILDER, builder);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), AppRatingDialogFragment.TAG);
    }

    public static class Builder implements Serializable {
        public String positiveButtonText;
        public String negativeButtonText;
        public String neutralButtonText;
        public ArrayList<String> noteDescriptions = new ArrayList<>();
        public int defaultRating = 1;
        public String title;
        public String description;
        public int starColor;
        public int noteDescriptionTextColor;
        public int titleTextColor;
        public int descriptionTextColor;
        public int commentTextColor;
        public int commentBackgroundColor;
        public int hintTextColor;
        public int windowAnimation;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean commentInputEnabled = true;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            noteDescriptions = new ArrayList<>(notes);
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }

        public Builder setDescription(String text) {
            description = text;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            starColor = colorRes;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            noteDescriptionTextColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            descriptionTextColor = colorRes;
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            commentTextColor = colorRes;
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            commentBackgroundColor = colorRes;
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            hintTextColor = colorRes;
            return this;
        }

        public Builder setWindowAnimation(int styleRes) {
            windowAnimation = styleRes;
            return this;
        }

        public Builder setCancelable(boolean value) {
            cancelable = value;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
            return this;
        }

        public Builder setCommentInputEnabled(boolean value) {
            commentInputEnabled = value;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
