/*
 * Alert dialog that asks for a VAT number, a phone number or both, chosen by the options string
 * given to newInstance, and passes the typed values to a UserInfoListener when the send button is
 * pressed. The listener is the one set on the field or, if none, the parent fragment, looked up at
 * click time. A field that was not shown is sent as an empty string. Once shown, the dialog window
 * is resized to the screen width less 50 px.
 */
package me.melnedor.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import io.zenrezo.culleredo.R;

public class UserInfoDialog extends DialogFragment {
    public InfoField vatField;
    public InfoField phoneField;
    public UserInfoListener listener;

    /**
     * Text field whose hint is the given string resource; every layout pass sets its 25 px left
     * and right margins again.
     */
    public static class InfoField extends AppCompatEditText {
        @Override
        public void onLayout(boolean z, int i, int i2, int i3, int i4) {
            super.onLayout(z, i, i2, i3, i4);
            // The cast holds because onCreateDialog only adds these fields to a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.setMargins(25, 0, 25, 0);
            setLayoutParams(layoutParams);
        }

        public InfoField(Context context, int i) {
            super(context);
            setGravity(1);
            setInputType(1);
            setHint(i);
        }
    }

    public interface UserInfoListener {
        void onInfoSubmitted(String str, String str2);
    }

    /**
     * options is "vat", "phone" or "both"; any other non-null value shows both fields, and null
     * shows none, so both values are sent empty.
     */
    public static UserInfoDialog newInstance(String str) {
        UserInfoDialog userInfoDialog = new UserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("options", str);
        userInfoDialog.setArguments(bundle);
        return userInfoDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder title = new AlertDialog.Builder(getActivity()).setTitle(R.string.loyalty_card_view_ask_for_user_info_title);
        title.setPositiveButton(R.string.support_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Without a set listener, the parent fragment must implement UserInfoListener, or
                // this cast throws.
                if (UserInfoDialog.this.listener == null) {
                    UserInfoDialog userInfoDialog = UserInfoDialog.this;
                    userInfoDialog.listener = (UserInfoListener) userInfoDialog.getParentFragment();
                }
                UserInfoListener userInfoListener = UserInfoDialog.this.listener;
                AppCompatEditText appCompatEditText = UserInfoDialog.this.vatField;
                String str = "";
                // A field that was not created sends "", e.g. options "vat" gives the typed VAT
                // number and an empty phone.
                String obj = appCompatEditText != null ? appCompatEditText.getText().toString() : str;
                AppCompatEditText appCompatEditText2 = UserInfoDialog.this.phoneField;
                if (appCompatEditText2 != null) {
                    str = appCompatEditText2.getText().toString();
                }
                userInfoListener.onInfoSubmitted(obj, str);
            }
        });
        String string = getArguments().getString("options");
        if (string != null) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(1);
            // c starts out matching no option, which the else below turns into both fields.
            char c = 65535;
            int hashCode = string.hashCode();
            // Each hash branch is confirmed with equals, so a different string sharing a hash
            // still ends in the both-fields case.
            if (hashCode != 116521) {
                if (hashCode != 3029889) {
                    if (hashCode == 106642798 && string.equals("phone")) {
                        c = 1;
                    }
                } else if (string.equals("both")) {
                    c = 2;
                }
            } else if (string.equals("vat")) {
                c = 0;
            }
            if (c == 0) {
                this.vatField = new InfoField(getContext(), R.string.loyalty_card_view_ask_for_vat_number);
                linearLayout.addView(this.vatField);
            } else if (c == 1) {
                this.phoneField = new InfoField(getContext(), R.string.loyalty_card_view_ask_for_phone_number);
                linearLayout.addView(this.phoneField);
            } else {
                this.vatField = new InfoField(getContext(), R.string.loyalty_card_view_ask_for_vat_number);
                linearLayout.addView(this.vatField);
                this.phoneField = new InfoField(getContext(), R.string.loyalty_card_view_ask_for_phone_number);
                linearLayout.addView(this.phoneField);
            }
            title.setView(linearLayout);
        }
        final AlertDialog create = title.create();
        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The width is the full screen width in pixels less 50, kept at the current
                // height: a 1080 px screen gives a 1030 px wide window.
                int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                // getDialog() returns the AlertDialog built here, since DialogFragment shows the
                // dialog that onCreateDialog returns.
                if (UserInfoDialog.this.getDialog().getWindow() != null) {
                    int height = UserInfoDialog.this.getDialog().getWindow().getDecorView().getHeight();
                    Window window = UserInfoDialog.this.getDialog().getWindow();
                    widthPixels -= 50;
                    window.setLayout(widthPixels, height);
                }
            }
        });
        return create;
    }
}
