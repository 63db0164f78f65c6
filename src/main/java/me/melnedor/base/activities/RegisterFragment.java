/*
 * Password screen for an email, used in three modes chosen by the arguments: renewing a password,
 * logging in an existing user, or registering a new one. onActivityCreated copies the mode flags
 * into the presenter as pending and existingUser and hides the widgets that mode doesn't use.
 * onClick checks the password, then either runs LoginWithEmail, rejects a missing privacy consent,
 * or calls changePassword, with presenter.busy blocking repeat taps. The hosting activity must
 * implement ResetPasswordListener, which gets the email on a reset and the email and password
 * through notifyRegistered.
 */
package me.melnedor.base.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.MessageView;
import me.melnedor.base.interfaces.RegisterInterface;
import me.melnedor.base.presenters.RegistrationPresenter;
import com.zenrezo.core.domain.module.ScheduledModule;
import com.zenrezo.core.domain.module.UserModule;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.interactor.buildings.GetBuildings;
import com.zenrezo.core.domain.interactor.user.LoginWithEmail;

/**Asks for the password of the given email: to log in, to register or to renew it.
 */
@SuppressWarnings("SpellCheckingInspection")
public class RegisterFragment extends Fragment implements View.OnClickListener, RegisterInterface {

	public RegistrationPresenter presenter;
	public String email;
	public String password;
	public EditText passwordField;
	public EditText confirmPasswordField;
	public RelativeLayout resetPasswordButton;
	public TextView descriptionText;
	public ResetPasswordListener listener;
	public LinearLayout policyContainer;
	public Switch privacySwitch;
	public TextView policyText;

	/**
	 * fromSocial is stored under "has_password_key" and read back as isFacebookUser; renewPassword
	 * is stored under "renew_password_key".
	 */
	public static RegisterFragment newInstance(String email, boolean fromSocial, boolean renewPassword) {
		Bundle bundle = new Bundle();
		bundle.putString("email_key", email);
		bundle.putBoolean("has_password_key", fromSocial);
		bundle.putBoolean("renew_password_key", renewPassword);

		RegisterFragment fragment = new RegisterFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void showUnexpectedError() {
		DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
	}

	@Override
	public void showClientError() {
		DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.client_error);
	}

	@Override
	public Context getContext() {
		return this.getActivity();
	}

	public void loadBuildings() {
		((RegisterFragment) presenter.view).showLoading();
		// Starts two requests at once: the catalog run, reported to
		// RegistrationCompleteSubscriber, and GetBuildings, reported to ProfileItemsSubscriber.
		ActivaPlayer.component.catalogModule.runCatalog(presenter.new RegistrationCompleteSubscriber(presenter.view));
		ScheduledModule scheduledModule = ActivaPlayer.component.scheduledModule;
		RegistrationPresenter.ProfileItemsSubscriber callback = presenter.new ProfileItemsSubscriber(presenter.view);
		new GetBuildings(scheduledModule.dataRepository, scheduledModule.scheduler,
				scheduledModule.session).execute(callback);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();

		// Reading the arguments here needs the view fields from onCreateView, which runs before
		// onActivityCreated.
		email = bundle.getString("email_key");
		boolean isFacebookUser = bundle.getBoolean("has_password_key");
		boolean changePassword = bundle.getBoolean("renew_password_key");

		// pending decides whether the confirm field is checked and whether LoginWithEmail runs;
		// existingUser turns that login path off in favour of changePassword.
		this.presenter.pending = isFacebookUser;
		this.presenter.existingUser = changePassword;

		// Renew mode takes priority over the social flag: it hides the policy and the reset button
		// and keeps both password fields.
		if (changePassword) {
			policyContainer.setVisibility(View.GONE);
			resetPasswordButton.setVisibility(View.GONE);
			descriptionText.setText(R.string.login_write_new_password);
		} else if (isFacebookUser) {
			passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
			confirmPasswordField.setVisibility(View.GONE);
			policyContainer.setVisibility(View.GONE);
			descriptionText.setText(R.string.login_write_user_and_password);
			policyContainer.setVisibility(View.GONE);
		} else {
			resetPasswordButton.setVisibility(View.GONE);
			descriptionText.setText(R.string.login_write_new_password);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try {
			// Fails fast with the activity's class name if the host doesn't implement
			// ResetPasswordListener.
			this.listener = (ResetPasswordListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getSimpleName()+" must implement Listener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created here so the presenter already exists when onActivityCreated writes its flags.
		presenter = new RegistrationPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.register, container, false);

		descriptionText = view.findViewById(R.id.description_text);

		passwordField = view.findViewById(R.id.login_password);
		ViewUtils.applyPadding(passwordField, R.dimen.edittext_padding);

		confirmPasswordField = view.findViewById(R.id.login_password2);
		ViewUtils.applyPadding(confirmPasswordField, R.dimen.edittext_padding);

		Button registerButton = view.findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);

		resetPasswordButton = view.findViewById(R.id.login_reset_password_button);
		resetPasswordButton.setOnClickListener(this);

		TextView cancelButton = view.findViewById(R.id.cancel_register);
		cancelButton.setOnClickListener(this);

		// Handling Privacy Policies between user and Company
		policyContainer = view.findViewById(R.id.containerPolicy);
		privacySwitch = view.findViewById(R.id.switchPrivacy);
		policyText = view.findViewById(R.id.policyText);
		// The full text is the acceptance phrase plus the policy name, and the next line turns
		// that name into a link.
		policyText.setText(getResources().getString(R.string.login_register_accept_policies) + " " + getResources().getString(R.string.login_register_privacy_policies));

		// Only the policy-name part becomes clickable; a tap opens the privacy policy screen.
		ViewUtils.setLink(policyText, getResources().getString(R.string.login_register_privacy_policies), new PrivacyPolicyLinkListener(this));

		final ScrollView scrollView = view.findViewById(R.id.scroller);
		// Posted so the scroll happens after layout, when the content height is known.
		scrollView.post(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_button: {
				password = passwordField.getText().toString();
				String confirmPassword = confirmPasswordField.getText().toString();
				boolean privacyIsChecked = privacySwitch.isChecked();
				// While a request is running (busy), the button does nothing.
				if (!presenter.busy) {
					boolean passwordValid;
					// At least 4 characters: "abcd" passes, "abc" shows the "at least 4" error and
					// stops.
					if (password.length() >= 4) {
						((RegisterFragment) presenter.view).showPasswordError(null);
						// In login mode (pending) there is no confirm field, so the match check is
						// skipped.
						if (!presenter.pending) {
							if (!password.equals(confirmPassword)) {
								RegisterFragment registerView = (RegisterFragment) presenter.view;
								String error = registerView.getString(R.string.login_passwords_differ);
								registerView.confirmPasswordField.setError(error);
								registerView.confirmPasswordField.requestFocus();
								passwordValid = false;
							} else {
								RegisterFragment registerView = (RegisterFragment) presenter.view;
								registerView.confirmPasswordField.setError(null);
								registerView.confirmPasswordField.requestFocus();
								passwordValid = true;
							}
						} else {
							passwordValid = true;
						}
					} else {
						RegisterFragment registerView = (RegisterFragment) presenter.view;
						registerView.showPasswordError(registerView.getString(R.string.login_expecting_at_least_n_chars, 4));
						passwordValid = false;
					}
					if (passwordValid) {
						presenter.busy = true;
						((RegisterFragment) presenter.view).showLoading();
						// Login mode without renewal runs LoginWithEmail with the eight field-rule
						// flags from resources, in constructor order.
						if (presenter.pending && !presenter.existingUser) {
							UserModule userModule = ActivaPlayer.component.userModule;
							boolean nameMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_name_mandatory);
							boolean lastNameMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_lastname_mandatory);
							boolean maritalStatusMandatory = presenter.view.getContext().getResources()
									.getBoolean(R.bool.field_martial_status_mandatory);
							boolean genderMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_gender_mandatory);
							boolean postalCodeMandatory = presenter.view.getContext().getResources()
									.getBoolean(R.bool.field_postal_code_mandatory);
							boolean birthDateMandatory = presenter.view.getContext().getResources()
									.getBoolean(R.bool.field_date_of_birth_mandatory);
							boolean phoneMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_phone_mandatory);
							boolean vatMandatory = presenter.view.getContext().getResources().getBoolean(R.bool.field_vat_mandatory);
							RegistrationPresenter.LoginSubscriber callback = presenter.new LoginSubscriber(presenter.view);
							SingleInteractor<Boolean> loginWithEmail = new LoginWithEmail(userModule.isTest, email, password,
									nameMandatory, lastNameMandatory, maritalStatusMandatory, genderMandatory,
									postalCodeMandatory, birthDateMandatory, phoneMandatory, vatMandatory,
									userModule.userRepository, userModule.authRepository, userModule.scheduler,
									userModule.session);
							loginWithEmail.execute(callback);
						} else if (!privacyIsChecked && !presenter.pending) {
							DialogUtils.showTitledMessage(((RegisterFragment) presenter.view).getActivity(), R.string.error_dialog_title,
									R.string.login_privacy_policies_not_accepted);
							DialogUtils.dismissProgressDialog();
							presenter.busy = false;
						} else {
							// The remaining cases (renewing, or registering with the policy
							// accepted) go through the user module's changePassword, reported to
							// RegistrationSubscriber.
							ActivaPlayer.component.userModule.changePassword(email, password,
									presenter.new RegistrationSubscriber(presenter.view));
						}
					}
				}
				break;
			}

			case R.id.login_reset_password_button:
				((RegisterFragment) presenter.view).listener.onResetPassword(email);
				break;

			case R.id.cancel_register:
				getActivity().onBackPressed();
				break;
		}
	}

	public void notifyRegistered() {
		// Hands the email and the password from the last submit to the host activity.
		this.listener.showMessage(email, password);
	}

	/**
	 * Passing null clears the error; either way the password field takes focus.
	 */
	public final void showPasswordError(String errorMessage) {
		passwordField.setError(errorMessage);
		passwordField.requestFocus();
	}

	public void showLoading() {
		DialogUtils.showLoadingDialog(getActivity());
	}

	@Override
	public void showDuplicatedError() {}

	public interface ResetPasswordListener extends MessageView
	{
		void onResetPassword(String email);
		void onAuthenticated();
	}
}
