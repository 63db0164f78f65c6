/*
 * Lets the user write and send a support message. The send button validates the trimmed text and,
 * unless a send is already in progress, sets the presenter's loading flag, shows a loading dialog
 * and starts a user refresh through a UserRefreshPresenter that carries the message. The presenter
 * is created in onActivityCreated, after the button listener is registered, and view references
 * are released in onDestroyView. The dialog callback navigates back only when finishOnDismiss is
 * set.
 */
package me.melnedor.base.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.RefreshableView;
import me.melnedor.base.presenters.UserRefreshPresenter;
import me.melnedor.base.presenters.SupportMessagePresenter;

public class SupportFragment extends BaseFragment
        implements RefreshableView, DialogInterface.OnClickListener {

    public SupportMessagePresenter presenter;

    public boolean finishOnDismiss;

    public Button sendButton;

    public EditText textInput;

    public TextView titleView;

    // Context holder

    @Override
    public Context getContext() {

        return getHostActivity();
    }

    // RefreshableView

    @Override
    public void showUnexpectedError() {

        DialogUtils.showTitledMessage(getHostActivity(), R.string.error_dialog_title,
                R.string.unexpected_error);
    }

    @Override
    public void showClientError() {

        DialogUtils.showTitledMessage(getHostActivity(), R.string.error_dialog_title,
                R.string.client_error);
    }

    // Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.support, container, false);

        sendButton = (Button) view.findViewById(R.id.support_send);
        sendButton.setOnClickListener(this);

        textInput = (EditText) view.findViewById(R.id.support_text);
        ViewUtils.applyPadding(textInput, R.dimen.edittext_padding);

        titleView = (TextView) view.findViewById(R.id.support_title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreate, so a new presenter is built whenever
        // onActivityCreated runs.
        presenter = new SupportMessagePresenter(this);

        String partnerName = ActivaPlayer.getPartnerName();
        // The partner name fills the placeholder in the support_title string.
        titleView.setText(getResources().getString(R.string.support_title, partnerName));
    }

    @Override
    public void onDestroyView() {

        // The listener is detached and the view fields are nulled before super, so this fragment
        // holds no references to the old view once it is destroyed.
        sendButton.setOnClickListener(null);
        sendButton = null;
        textInput = null;
        titleView = null;

        super.onDestroyView();
    }

    // View click listener

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.support_send:

                final String message = textInput.getText().toString().trim();
                // Writing the trimmed text back shows the user what will be sent: "  hello "
                // becomes "hello", and input of only spaces becomes empty and gets the error
                // below.
                textInput.setText(message);

                // Ignores the click while a message is being sent

                if (!presenter.loading) {

                    if (message.isEmpty()) {

                        final SupportFragment view = (SupportFragment) presenter.view;
                        view.textInput.setError(view.getString(R.string.support_text_error));

                    } else {

                        // Set before the user refresh starts, so further clicks are ignored until
                        // the flag is cleared.
                        presenter.loading = true;
                        DialogUtils.showLoadingDialog(((SupportFragment) presenter.view).getHostActivity());
                        // The message travels inside the UserRefreshPresenter passed to runUser
                        // along with false.
                        ActivaPlayer.instance.userModule.runUser(false,
                                new UserRefreshPresenter(presenter, message));
                    }
                }

                break;

            default:

                // Clicks on other views fall through to the base class handling.
                super.onClick(v);
        }
    }

    // Dialog callback onClick()

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The dialog button pressed does not matter; only finishOnDismiss decides whether to go
        // back.
        if (finishOnDismiss) {

            getHostActivity().onBackPressed();
        }
    }
}
