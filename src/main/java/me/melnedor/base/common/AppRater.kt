/*
 * Decides when to show a five-star app rating dialog and builds it from string, color and style
 * resources. Two counters in the default shared preferences, "rater_feedback" and
 * "rater_sessions", are compared with integer thresholds from resources by maybeShowRating. When
 * either counter reaches its threshold, the dialog is shown and both counters go back to zero. A
 * process-wide instance is kept in the companion object.
 */
package me.melnedor.base.common

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import com.stepstone.apprating.AppRatingDialog.Builder
import com.stepstone.apprating.AppRatingDialogFragment
import io.zenrezo.culleredo.R

/**
 * Generic helper to make a custom view rater for the app or an activity.
 * Shows the rating dialog based on the rater resource configuration.
 */
class AppRater(activity: Activity, @JvmField var context: Context) {

    fun showRatingDialog(callerActivity: Activity, context: Context) {
        // Get strings
        val titles = ArrayList<String>()
        // Labels go from lowest to highest, five in all, so they line up with the five stars the
        // dialog offers.
        titles.add(context.resources.getString(R.string.rater_value_very_bad))
        titles.add(context.resources.getString(R.string.rater_value_bad))
        titles.add(context.resources.getString(R.string.rater_value_acceptable))
        titles.add(context.resources.getString(R.string.rater_value_good))
        titles.add(context.resources.getString(R.string.rater_value_excellent))
        // Begin dialog
        val builder = Builder().setPositiveButtonText(context.resources.getString(R.string.rater_positive_button))
            .setNegativeButtonText(context.resources.getString(R.string.rater_negative_button))
            .setNeutralButtonText(context.resources.getString(R.string.rater_neutral_button))
            .setNoteDescriptions(titles)
            .setDefaultRating(5)
            .setTitle(context.resources.getString(R.string.rater_textOpinion, context.resources.getString(R.string.app_name)))
            .setDescription(context.resources.getString(R.string.rater_stars))
            .setStarColor(R.color.rater_stars)
            .setNoteDescriptionTextColor(R.color.colorMainAccent)
            .setTitleTextColor(R.color.colorMainAccent)
            .setDescriptionTextColor(R.color.colorMainAccent)
            .setCommentTextColor(R.color.colorMainAccent)
            .setCommentBackgroundColor(R.color.white)
            .setWindowAnimation(R.style.MyDialogSlideHorizontalAnimation)
            .setHintTextColor(R.color.colorMainAccent)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setCommentInputEnabled(false)

        // Create dialog
        val ratingDialog = builder.create(callerActivity as FragmentActivity)
        // Show
        ratingDialog.show()
    }

    /**
     * Read-modify-write on "rater_feedback": a missing value counts as 0, so the first call stores
     * 1.
     */
    fun incrementSessionFeedback() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val count = sharedPref.getInt("rater_feedback", 0)
        sharedPref.edit().putInt("rater_feedback", count + 1).apply()
    }

    fun resetRatingCounters() {
        // Each counter gets its own editor and asynchronous apply, so neither write waits for the
        // other.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("rater_feedback", 0).apply()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("rater_sessions", 0).apply()
    }

    /**
     * Both conditions must hold: the rater_show resource is true and "rate_show_never" is not set
     * to true.
     */
    fun isRatingEnabled(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.rater_show) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rate_show_never", false)
    }

    /**
     * Thresholds and counters are read through the stored context, while the context parameter
     * only goes to the dialog.
     */
    fun maybeShowRating(callerActivity: Activity, context: Context) {

        // Get config for sessions and feedback
        val confSession = this.context.resources.getInteger(R.integer.rater_session_number)
        // The session check runs first, so for example 3 stored sessions against a threshold of 3
        // shows the dialog without reading feedback.
        var show = isRatingEnabled(this.context) && PreferenceManager.getDefaultSharedPreferences(this.context).getInt("rater_sessions", 0) >= confSession

        // If still not shown rating, try with feedback
        if (!show) {
            val confFeedback = this.context.resources.getInteger(R.integer.rater_feedback_number)
            // A missing feedback value reads as 1 here, unlike sessions, so with a threshold of 1
            // the dialog shows before any feedback is counted.
            show = isRatingEnabled(this.context) && PreferenceManager.getDefaultSharedPreferences(this.context).getInt("rater_feedback", 1) >= confFeedback
        }

        // Show rating dialog
        if (show) {
            showRatingDialog(callerActivity, context)
            // Resetting only after showing means both counters start over from zero for the next
            // prompt.
            resetRatingCounters()
        }
    }

    companion object {
        /**
         * Singleton instance
         */
        @JvmField
        var instance: AppRater? = null

        /**
         * If no instance exists it creates a new one
         * @param context Android context
         */
        @JvmStatic
        fun getInstance(activity: Activity, context: Context): AppRater {
            // The first call's activity and context are kept, and the arguments of later calls are
            // ignored.
            if (instance == null)
                instance = AppRater(activity, context)
            return instance!!
        }
    }
}
