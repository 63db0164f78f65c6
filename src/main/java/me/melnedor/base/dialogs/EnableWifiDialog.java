/*
 * Shows a dialog that asks the user to turn Wi-Fi on, with a "remember" checkbox in a custom
 * layout. The positive button asks ViewUtils to enable Wi-Fi. If the box is ticked, it also stores
 * both the automatic-enable flag and the don't-question-again flag in the default shared
 * preferences. The negative button stores only the don't-question-again flag, and only when the
 * box is ticked. Each button dismisses the dialog itself.
 */
package me.melnedor.base.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import io.zenrezo.culleredo.R;

import me.melnedor.base.common.ViewUtils;

public class EnableWifiDialog extends AlertDialog {

	public Activity activity;
	public CheckBox rememberCheckBox;

	public EnableWifiDialog(Activity hostActivity) {
		super(hostActivity, 0);
		activity = hostActivity;
		View startLayout = View.inflate(activity, R.layout.wifi_dialog_checkbox, null);

		rememberCheckBox = (CheckBox) startLayout.findViewById(R.id.remember_action);
		Context context = getContext();
		// Mutating and then cloning from the constant state gives this checkbox its own drawable,
		// so the tint applied next does not reach other users of the same resource.
		Drawable checkBoxDrawable = ContextCompat.getDrawable(context, R.drawable.checkbox)
				.mutate().getConstantState().newDrawable();
		ViewUtils.tintDrawable(context, checkBoxDrawable, R.color.button_checkbox);
		rememberCheckBox.setButtonDrawable(checkBoxDrawable);
		String title = activity.getString(R.string.wifi_dialog_enable_wifi);
		setTitle(title);
		// Custom content view without extra spacing
		setView(startLayout);
		// Back presses and outside touches do not close the dialog, so it can only be left through
		// one of the two buttons.
		setCancelable(false);

		String positive = activity.getString(R.string.wifi_dialog_enable_buton);
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ViewUtils.setWifiEnabled(activity, true);
				// An unticked box leaves the preferences untouched, so the choice applies to this
				// time only.
				if (rememberCheckBox.isChecked()) {
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("enable_wifi_automatically", true)
							.putBoolean("enable_wifi_automatically_dont_question_again", true)
							.apply();
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("enable_wifi_automatically_dont_question_again", true)
							.apply();
				}
				dismiss();
			}
		};
		setButton(BUTTON_POSITIVE, positive, positiveListener);

		String negative = activity.getString(R.string.wifi_dialog_no_enable_buton);
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining with the box ticked records only that the user answered and leaves
				// enable_wifi_automatically as it was.
				if (rememberCheckBox.isChecked()) {
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("enable_wifi_automatically_dont_question_again", true)
							.apply();
				}
				dismiss();
			}
		};
		setButton(BUTTON_NEGATIVE, negative, negativeListener);

	}
}
