/*
 * Login screen that starts either an email check or a Facebook login and hands the result to a
 * LoginPresenter. An email typed in the field is checked against a pattern, then sent to
 * GetUserStatus. A Facebook login reaches onLoginSuccess or onLoginFailed through
 * FacebookLoginListener: success runs LoginWithFacebook with the form-field rules from resources,
 * and failure offers a retry dialog. The presenter's loggingIn flag blocks a second request while
 * one is running. The hosting activity must implement LoginListener, which receives the chosen
 * email in submitEmail.
 */
package me.melnedor.base.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.zenrezo.culleredo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.hidden_menu.HiddenMenuFragment;
import me.melnedor.base.interfaces.LoginInterface;
import me.melnedor.base.interfaces.MessageView;
import me.melnedor.base.presenters.LoginPresenter;
import com.zenrezo.core.domain.module.UserModule;
import com.zenrezo.core.data.utils.facebook.FacebookLoginHelper;
import com.zenrezo.core.data.utils.facebook.FacebookLoginListener;
import com.zenrezo.core.domain.interactor.user.GetUserStatus;
import com.zenrezo.core.domain.interactor.user.LoginWithFacebook;

/**Login screen: login with email or with Facebook.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, LoginInterface, FacebookLoginListener
{
	public LoginListener listener;
	public EditText usernameField;
	public LoginButton facebookLoginButton;
	public LoginPresenter presenter;
	/**
	 * True from a tap on the Facebook button until the next onCreateView; submitEmail uses it to
	 * pick the stored email over the typed one.
	 */
	public boolean facebookPending;

	/**
	 * Points to the single static FacebookLoginHelper, so every LoginFragment instance shares one
	 * helper.
	 */
	public FacebookLoginHelper facebookSessionManager;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try {
			// Fails fast with the activity's class name if the host doesn't implement
			// LoginListener, which submitEmail and the message flow need.
			this.listener = (LoginListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getSimpleName()+" must implement Listener");
		}
	}

	@Override
	public void showClientError() {
		DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.client_error);
	}

	@Override
	public void showUnexpectedError() {
		DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void onLoginSuccess(String accessToken) {
		// Set before the request so the email login button is ignored while the Facebook login
		// runs.
		presenter.loggingIn = true;
		((LoginFragment) presenter.view).showLoading();
		UserModule userModule = ActivaPlayer.component.userModule;
		// Eight booleans, one per profile field, are read from resources and passed in order to
		// LoginWithFacebook; the order must match its constructor.
		boolean nameMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_name_mandatory);
		boolean lastNameMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_lastname_mandatory);
		boolean maritalStatusMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_martial_status_mandatory);
		boolean genderMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_gender_mandatory);
		boolean postalCodeMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_postal_code_mandatory);
		boolean birthDateMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_date_of_birth_mandatory);
		boolean phoneMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_phone_mandatory);
		boolean vatMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_vat_mandatory);
		// The subscriber is an inner class of the presenter, so it reports into the same presenter
		// state.
		LoginPresenter.FacebookLoginSubscriber callback = presenter.new FacebookLoginSubscriber(presenter.view);
		new LoginWithFacebook(userModule.isTest, nameMandatory, lastNameMandatory, maritalStatusMandatory,
				genderMandatory, postalCodeMandatory, birthDateMandatory, phoneMandatory, vatMandatory, accessToken,
				userModule.userRepository, userModule.authRepository, userModule.scheduler,
				userModule.session).execute(callback);
	}

	@Override
	public void onLoginFailed() {
		// The two listeners handle the two buttons: FacebookRetryListener logs out the Facebook
		// session, and FacebookLoginDialogListener requests the email permission again.
		DialogUtils.showTwoButtonDialog(getActivity(), R.string.login_email_mandatory_dialog_message,
				R.string.login_email_mandatory_dialog_negative_button,
				R.string.login_email_mandatory_dialog_positive_button,
				new FacebookRetryListener(this),
				new FacebookLoginDialogListener(this));
	}

	public void fetchUserProfile() {
		((LoginFragment) presenter.view).showLoading();
		ActivaPlayer.component.catalogModule.runCatalog(presenter.new LoginCompleteSubscriber(presenter.view));
	}

	public void submitEmail() {
		final String email;
		// After a Facebook login the email comes from the stored token data, not from the text
		// field.
		if (facebookPending) {
			email = ActivaPlayer.component.userModule.tokenQuery.getUserEmail();
		} else {
			email = usernameField.getText().toString();
		}
		// The second argument is empty because no password belongs to this step.
		listener.showMessage(email, "");
	}

	@Override public void showDuplicatedError() {}

	public interface LoginListener extends MessageView
	{
		void onLogin(String username);
		void onRegister(String username);
		void onForgotPassword(String username);
		void onAuthenticated();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The presenter must exist before onCreateView, which reads presenter.view.
		this.presenter = new LoginPresenter(this);
		// The expired-session notice shows only while the flag is true; its dismiss listener sets
		// it back to false.
		if(ActivaPlayer.component.userModule.tokenQuery.preferences.getBoolean("expired_session", false))
			DialogUtils.showTitledMessageWithAction(getActivity(),
					R.string.token_error_notice_title, R.string.token_error_notice, new ExpiredSessionDismissListener(this));

		FirebaseAnalytics.getInstance(getContext());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.login, container, false);

		TextView hiddenEntry = view.findViewById(R.id.welcome_text);
		hiddenEntry.setOnClickListener(this);

		usernameField = view.findViewById(R.id.login_username);
		ViewUtils.applyPadding(usernameField, R.dimen.edittext_padding);

		Button registerButton = view.findViewById(R.id.login_button);
		registerButton.setOnClickListener(this);

		// Cleared on each new view so a Facebook attempt from an earlier view doesn't affect
		// submitEmail.
		facebookPending = false;
		facebookLoginButton = view.findViewById(R.id.facebook_login_button);
		facebookLoginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				facebookPending = true;
			}
		});
		// The helper is built once, with the first fragment as its listener and button; later
		// fragments reuse that instance.
		if(facebookSessionManager == null) {
			if (FacebookLoginHelper.loginHelper == null) {
				FacebookLoginHelper.loginHelper = new FacebookLoginHelper(this, false, facebookLoginButton);
			}
			facebookSessionManager = FacebookLoginHelper.loginHelper;
		}
		// Each new view logs out the Facebook session, so the login button starts from a
		// logged-out state.
		facebookSessionManager.logOut2();
		facebookLoginButton.setPermissions(FacebookLoginHelper.permissions);

		final ScrollView scrollView = view.findViewById(R.id.scroller);
		// Posted so it runs after layout, when the scroll view knows its content height; then the
		// email field takes focus.
		scrollView.post(new Runnable() {
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_DOWN);
				usernameField.requestFocus();
			}
		});

		// A resource flag hides the Facebook button, for example where Facebook login is turned
		// off.
		if (!presenter.view.getContext().getResources().getBoolean(R.bool.login_facebook_login_button_enabled)) {
			((LoginFragment) presenter.view).facebookLoginButton.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()) {
		case R.id.welcome_text: {
			// Quick repeated taps on the welcome text open the hidden menu.
			long now = System.currentTimeMillis();
			// The count is increased first and then reset if more than 2000 ms passed, so a tap
			// after a pause counts as 0; 14 taps in a row, each within 2 s of the last, reach 13.
			presenter.retryCount++;
			if (presenter.lastAttemptTime + 2000L < now) {
				presenter.retryCount = 0;
			}
			presenter.lastAttemptTime = now;
			boolean openHiddenMenu;
			// Reaching 13 also resets the count, so the next series starts again from zero.
			if (presenter.retryCount == 13) {
				presenter.retryCount = 0;
				openHiddenMenu = true;
			} else {
				openHiddenMenu = false;
			}
			if (openHiddenMenu) {
				HiddenMenuFragment.openHiddenMenu(((LoginFragment) presenter.view).getActivity());
			}
			break;
		}

		case R.id.login_button: {
			String username = usernameField.getText().toString();
			int centerId = getContext().getResources().getInteger(R.integer.center_id);
			// While a login is running, taps on the button do nothing.
			if (!presenter.loggingIn) {
				// Case-insensitive: letters, digits and ._%+- before the @, then a domain, a dot
				// and a 2–4 letter ending; ".info" passes, ".museum" fails, and an address with no
				// dot after the @ fails.
				Matcher matcher = Pattern.compile("^[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,4}$", Pattern.CASE_INSENSITIVE)
						.matcher(username);
				if (matcher.matches()) {
					presenter.loggingIn = true;
					LoginFragment loginView = (LoginFragment) presenter.view;
					loginView.usernameField.setError(null);
					loginView.usernameField.requestFocus();
					((LoginFragment) presenter.view).showLoading();
					UserModule userModule = ActivaPlayer.component.userModule;
					LoginPresenter.UserStatusSubscriber callback = presenter.new UserStatusSubscriber(presenter.view);
					// The center id from resources tells the request which center's user status to
					// fetch; the result goes to UserStatusSubscriber.
					new GetUserStatus(centerId, username, userModule.userRepository, userModule.scheduler,
							userModule.session).execute(callback);
				} else {
					// An invalid email shows the error on the field and keeps focus there;
					// loggingIn stays false so the user can retry.
					LoginFragment loginView = (LoginFragment) presenter.view;
					String error = loginView.getString(R.string.login_expecting_valid_email);
					loginView.usernameField.setError(error);
					loginView.usernameField.requestFocus();
				}
			}
			break;
		}
		}
	}

	public void showLoading() {
		DialogUtils.showLoadingDialog(getActivity());
	}

}
