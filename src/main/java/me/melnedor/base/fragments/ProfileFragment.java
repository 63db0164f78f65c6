/*
 * Shows and edits the signed-in user's profile as a form of text fields, choice dialogs, a birth
 * date picker and a building or shop selector. onCreateView builds the form and hides or marks
 * fields according to boolean resources, onActivityCreated starts the user load through the
 * presenter, and bindProfile copies a SearchCriteria into the fields and keeps it as the baseline.
 * Gender and marital status are held as indices that the choice dialogs, applySelection and the
 * api value arrays share, with flags that validateFields reads. On save the form is validated and
 * compared with the baseline, and if anything differs an edited clone goes to
 * presenter.saveProfile.
 */
package me.melnedor.base.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.data.utils.facebook.FacebookLoginHelper;
import com.zenrezo.core.data.utils.facebook.FacebookLoginListener;
import com.zenrezo.core.domain.interactor.store.GetReferenceCommercesInteractor;
import com.zenrezo.core.domain.interactor.user.DeleteUser;
import com.zenrezo.core.domain.module.ReviewModule;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.BuildingsActivity;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.PasswordChangeActivity;
import me.melnedor.base.activities.XeerpaWidgetInfoActivity;
import me.melnedor.base.common.BuildingListType;
import me.melnedor.base.common.TimeFormatter;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.common.widgets.LazyDatePicker;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.hidden_menu.HiddenMenuFragment;
import me.melnedor.base.interfaces.ContextLifecycleC;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.SearchCriteria;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.Venue;
import me.melnedor.base.presenters.UserProfilePresenter;
import me.melnedor.base.privacy.PoliciesAndPermissionsAcceptanceActivity;
import me.melnedor.base.privacy.PrivacyPoliciesActivity;

public class ProfileFragment extends BaseFragment implements ContextLifecycleC, FacebookLoginListener {

	/**
	 * Its limits come from the age resources in onCreateView. bindProfile fills it from the ISO
	 * 8601 birthday, and the save path reads it back with getDate.
	 */
	public LazyDatePicker birthDatePicker;
	public LinearLayout privacyNoticeLayout;
	public LinearLayout socialFeedLayout;
	public TextView vatField;
	public TextView phoneField;
	public TextView genderField;
	public EditText nameField;
	public EditText lastNameField;
	public EditText postalCodeField;
	public TextView maritalStatusField;

	public TextView buildingField;

	/**
	 * ISO 8601 text of the picked birth date, written only on the save path. It is "" after view
	 * creation, so a save with no picked date sends "" as the birthday.
	 */
	public String birthDate;

	public Button saveButton;
	public TextView changePasswordView;

	/**
	 * Guards the save button against repeated taps. It is set on entry and cleared when validation
	 * fails or nothing changed; once saveProfile has been called, this class leaves it set.
	 */
	public boolean saveInProgress = false;


	//EasterEgg
	public long lastTapTime;
	/**
	 * With lastTapTime, keeps the quick-tap state for isEasterEggTapped across taps for as long as
	 * the fragment lives.
	 */
	public int tapCount;
	public TextView emailView;


	// Facebook Provider
	public FacebookLoginHelper facebookHelper;
	// End Facebook Provider
	public Resources resources;
	/**
	 * Profile as bound by bindProfile. The save path compares against it and clones it, and the
	 * GDPR entry reads its email, so all of these need bindProfile to have run first.
	 */
	public SearchCriteria profileData;
	/**
	 * Building chosen in BuildingsActivity or matched by buildingRef in bindProfile, and used only
	 * when showCommerces is false. While it is null, a save keeps the profile's existing
	 * buildingRef.
	 */
	public Venue selectedBuilding;
	/**
	 * Buildings decoded from JSON in default shared preferences. It is null when the
	 * "main_buildings" key is absent, and then both the building picker and the matching in
	 * bindProfile do nothing.
	 */
	public ArrayList<Venue> buildings;
	public UserProfilePresenter presenter;

	/**
	 * Stores for the shop picker when showCommerces is true. This class only reads it; while it is
	 * null, tapping the field and the matching in bindProfile do nothing.
	 */
	public ArrayList<Store> stores;
	public Store selectedStore;

	/**
	 * Read once in onCreate from a boolean resource. When true, the building field, its picker,
	 * hint, result handling and mandatory check all work on stores and shopId instead of buildings
	 * and buildingRef.
	 */
	public Boolean showCommerces;

	public LinearLayout gdprLayout;
	public LinearLayout deleteAccountLayout;

	/**
	 * Position in the marital status dialog items. applySelection and the save path also use it as
	 * an index into marital_status_api_values, so both lists must keep the same order.
	 */
	public int maritalStatusIndex;
	public int genderIndex;
	/**
	 * Set by every applySelection call, including the ones bindProfile makes. validateFields reads
	 * it, and the matching gender flag, as proof that a mandatory choice was made.
	 */
	public boolean maritalStatusChanged;
	public boolean genderChanged;
	public TextView formButton;

	/**
	 * Creates the presenter before any view exists, because onCreateView and onActivityCreated
	 * both read from it. When the Facebook button is enabled, every instance shares one static
	 * FacebookLoginHelper: the first fragment to reach this point creates it, passing itself, and
	 * later instances reuse that same helper.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Asociar valor de buildings/commerces
		showCommerces = getResources().getBoolean(R.bool.show_commerces_instead_of_buildings);
		// Reset on each creation so that a new instance starts able to save.
		saveInProgress = false;

		presenter = new UserProfilePresenter(this);




		if(getResources().getBoolean(R.bool.login_facebook_login_button_enabled)) {

			if (facebookHelper == null) {
				if (FacebookLoginHelper.loginHelper == null) {
					FacebookLoginHelper.loginHelper = new FacebookLoginHelper(this, false);
				}
				facebookHelper = FacebookLoginHelper.loginHelper;
			}
		}





	}

	// True once the view has been tapped 13 times, each within 2 seconds of the previous one
	public boolean isEasterEggTapped(){
		long tapTime = System.currentTimeMillis();
		tapCount++;
		// A tap counts only if it comes within 2000 ms of the previous one; otherwise the count
		// just incremented drops to 0. So the first tap of a burst scores 0, and the count reaches
		// 13 on the thirteenth tap after it. For example, taps at 0, 500 and 1000 ms after a long
		// pause give counts 0, 1 and 2.
		if ((lastTapTime+ 2000L) < tapTime) {
			tapCount = 0;
		}

		lastTapTime = tapTime;

		boolean isTapped = false;
		// Reaching 13 resets the count, so triggering again needs a whole new series.
		if(tapCount == 13){
			tapCount = 0;
			isTapped = true;
		}
		return isTapped;
	}

	/**
	 * Inflates the form and sends clicks from every tappable view except the email view to this
	 * fragment's onClick. It must run before bindProfile, which writes into the fields found here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile, container, false);

		resources = this.getResources();

		nameField = view.findViewById(R.id.register_name);

		ViewUtils.applyPadding(nameField, R.dimen.edittext_padding);

		lastNameField = view.findViewById(R.id.register_lastname);
		ViewUtils.applyPadding(lastNameField, R.dimen.edittext_padding);

		postalCodeField = view.findViewById(R.id.register_postal_code);
		ViewUtils.applyPadding(postalCodeField, R.dimen.edittext_padding);

		genderField = view.findViewById(R.id.register_sex);
		genderField.setOnClickListener(this);

		maritalStatusField = view.findViewById(R.id.register_marital_status);
		// Subtracting the minimum age gives the latest allowed birth date, and subtracting the
		// maximum age gives the earliest. For example, with age resources of 18 and 100, the
		// picker accepts dates from 100 years ago up to 18 years ago.
		Date maxDate = TimeFormatter.addToDate(new Date(), resources.getInteger(R.integer.register_birthday_min_age) * -1, Calendar.YEAR).getTime();
		Date minDate = TimeFormatter.addToDate(new Date(), resources.getInteger(R.integer.register_birthday_max_age) * -1, Calendar.YEAR).getTime();

		birthDatePicker = view.findViewById(R.id.user_data_date_of_birth_picker);
		birthDatePicker.setMaxDate(maxDate.getTime());
		birthDatePicker.setMinDate(minDate.getTime());
		birthDatePicker.setDateFormat(LazyDatePicker.DateFormat.DD_MM_YYYY);
		birthDatePicker.setTextColor(getResources().getColor(R.color.colorMainSoft));
		birthDate = "";
		// The picker's own date is read at save time, so its pick and clear callbacks do nothing.
		birthDatePicker.setOnDatePickListener(new LazyDatePicker.OnDatePickListener() {
			@Override
			public void onDatePick(Date date) {
			}

			@Override
			public void onDateCleared() {
			}
		});


		// Index 2 of getCompoundDrawables is the right-hand drawable, the arrow beside the marital
		// status text.
		ViewUtils.tintDrawable(getContext(), maritalStatusField.getCompoundDrawables()[2], R.color.edittext_transparent_inside_placeholder_login_down_arrow);
		maritalStatusField.setOnClickListener(this);

		phoneField = view.findViewById(R.id.register_phone);


		vatField = view.findViewById(R.id.register_vat);

		buildingField = view.findViewById(R.id.register_building);
		buildingField.setOnClickListener(this);

		saveButton = view.findViewById(R.id.register_save_button);
		saveButton.setOnClickListener(this);

		formButton = view.findViewById(R.id.form_button);
		formButton.setOnClickListener(this);

		changePasswordView = view.findViewById(R.id.register_change_password);
		changePasswordView.setOnClickListener(this);

		privacyNoticeLayout = view.findViewById(R.id.register_privacy_notice);
		privacyNoticeLayout.setOnClickListener(this);

		emailView = view.findViewById(R.id.register_email);
		// Stays invisible, and so takes no taps, until bindProfile receives a non-null email.
		emailView.setVisibility(View.INVISIBLE);

		emailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isEasterEggTapped()) {
					// The cast requires the host activity to be MainActivity. The flag tells that
					// activity the hidden menu is open.
					HiddenMenuFragment.openHiddenMenu(getActivity());

					((MainActivity)getActivity()).hiddenMenuOpen = true;
				}
			}
		});





		if (showCommerces) {
			// Stores are requested asynchronously for the center id held in resources, and the
			// presenter's ItemsSubscriber receives the result. The stores field remains null until
			// it is assigned.
			ReviewModule storeModule = ActivaPlayer.injector.storeModule;
			long centerId = presenter.view.getContext().getResources().getInteger(R.integer.center_id);
			UserProfilePresenter.ItemsSubscriber storesObserver = presenter.new ItemsSubscriber(presenter.view);
			new GetReferenceCommercesInteractor(centerId, storeModule.reviewRepository, storeModule.scheduler, storeModule.session).execute(storesObserver);
		}
		else {
			Context context = getContext();
			// BuildingListType supplies the generic list type that Gson needs to build an
			// ArrayList<Venue> from the cached JSON.
			Type type = new BuildingListType().getType();
			String json = PreferenceManager.getDefaultSharedPreferences(context).getString("main_buildings", null);
			buildings = json == null ? null : new Gson().fromJson(json, type);
		}





		socialFeedLayout = view.findViewById(R.id.social_media_feed);
		socialFeedLayout.setOnClickListener(this);


		gdprLayout = view.findViewById(R.id.checks_GDPR);
		gdprLayout.setOnClickListener(this);

		deleteAccountLayout = view.findViewById(R.id.deleteAccount);
		deleteAccountLayout.setOnClickListener(this);



		// The remaining setup goes through the presenter's view. That view needs to be this
		// fragment, because the fields configured below are the ones just found on this instance.
		ProfileFragment profileView = (ProfileFragment) presenter.view;

		// Social feed visibility
		if (profileView.getActivity().getResources().getBoolean(R.bool.modules_xeerpa) && ActivaPlayer.injector.userModule.getUserToken() != null) {
			profileView.socialFeedLayout.setVisibility(View.VISIBLE);
		} else {
			profileView.socialFeedLayout.setVisibility(View.GONE);
		}

		// Fields visibility
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_name_visible))
			profileView.nameField.setVisibility(View.GONE);
		// A hidden field also skips its mandatory check, because validateFields requires both the
		// mandatory flag and the visible flag.
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_lastname_visible))
			profileView.lastNameField.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_postal_code_visible))
			profileView.postalCodeField.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_gender_visible))
			profileView.genderField.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_date_of_birth_visible))
			profileView.birthDatePicker.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_martial_status_visible))
			profileView.maritalStatusField.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_phone_visible))
			profileView.phoneField.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_vat_visible))
			profileView.vatField.setVisibility(View.GONE);
		if (!profileView.getActivity().getResources().getBoolean(R.bool.field_building_ref_visible))
			profileView.buildingField.setVisibility(View.GONE);

		// Fields mandatory
		profileView.setNameHint(profileView.getActivity().getResources().getBoolean(R.bool.field_name_mandatory));
		// The mandatory flags only choose hints here, appending the optional word for fields that
		// are not mandatory; enforcement happens in validateFields.
		profileView.setLastNameHint(profileView.getActivity().getResources().getBoolean(R.bool.field_lastname_mandatory));
		profileView.setPostalCodeHint(profileView.getActivity().getResources().getBoolean(R.bool.field_postal_code_mandatory));
		profileView.setGenderHint(profileView.getActivity().getResources().getBoolean(R.bool.field_gender_mandatory));
		profileView.setMaritalStatusHint(profileView.getActivity().getResources().getBoolean(R.bool.field_martial_status_mandatory));
		profileView.setPhoneHint(profileView.getActivity().getResources().getBoolean(R.bool.field_phone_mandatory));
		profileView.setVatHint(profileView.getActivity().getResources().getBoolean(R.bool.field_vat_mandatory));
		profileView.setBuildingHint(profileView.getActivity().getResources().getBoolean(R.bool.field_building_ref_mandatory));



		return view;
	}

	/**
	 * Drops references to views of the destroyed hierarchy. birthDate is cleared too, and
	 * onCreateView sets it back to "".
	 */
	@Override
	public void onDestroyView() {
		nameField = null;
		lastNameField = null;
		postalCodeField = null;
		genderField = null;
		maritalStatusField = null;
		birthDate = null;

		saveButton = null;
		changePasswordView = null;
		privacyNoticeLayout = null;

		super.onDestroyView();
	}

	/**
	 * Starts loading the current user with the presenter's UserLoadSubscriber. This runs after
	 * onCreateView, so the fields already exist when a result arrives.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ActivaPlayer.injector.userModule.runUser(false, presenter.new UserLoadSubscriber(presenter.view));
	}

	/**
	 * Maps the profile's fields onto the form; birthday is an ISO 8601 date.
	 */
	public void bindProfile(SearchCriteria profile) throws ParseException {
		// Stored first. A birthday that fails ISO 8601 parsing throws ParseException after the
		// name, postal code, gender and marital fields are already set, but profileData is kept.
		profileData = profile;

		if (profile.firstName != null)
			nameField.setText(profile.firstName);

		if (profile.lastName != null)
			lastNameField.setText(profile.lastName);

		if (profile.zipCode != null)
			postalCodeField.setText(profile.zipCode);


		if(profile.genderCode != null) {

			// The last api value equal to genderCode gives the index, and no match falls back to
			// 0, the no-reply entry. For example, a code equal to the third api value gives index
			// 2 and the user_gender_woman label. Because applySelection also sets genderChanged, a
			// bound profile passes the mandatory gender check without a new pick.
			String[] items = getResources().getStringArray(R.array.sex_api_values);
			int g = 0;

			for (int i = 0; i < items.length; i++) {
				if (profile.genderCode.equals(items[i]))
					g = i;
			}

			applySelection(R.id.register_sex, g);
		}
		else{

			// A missing code also selects 0. The save path compares that with genderProfile -1, so
			// such a profile always counts as changed.
			applySelection(R.id.register_sex, 0);
		}

		if(profile.relationshipStatusCode != null) {

			// Same mapping for relationshipStatusCode against marital_status_api_values, again
			// falling back to 0.
			String[] items = getResources().getStringArray(R.array.marital_status_api_values);
			int g = 0;

			for (int i = 0; i < items.length; i++) {
				if (profile.relationshipStatusCode.equals(items[i]))
					g = i;
			}

			applySelection(R.id.register_marital_status, g);
		}
		else{

			applySelection(R.id.register_marital_status, 0);
		}

		if(profile.birthday != null)
			birthDatePicker.setDate(new Iso8601DateFormatter().parse(profile.birthday));

		// Showing the email is also what makes the hidden-menu taps possible.
		if(profile.email != null) {
			emailView.setVisibility(View.VISIBLE);
			emailView.setText(profile.email);
		}

		phoneField.setText(profile.phoneNumber);
		vatField.setText(profile.vatNumber);

		// A non-empty tagIds list locks the VAT field against edits.
		if (profile.tagIds != null) {
			if (profile.tagIds.size() > 0) {
				vatField.setEnabled(false);
			}
		}

		if (showCommerces){
			if (stores != null) {
				// The loop does not stop at a match, so with duplicate ids the last match supplies
				// both the text and the selection; the building loop below behaves the same way.
				for (Store store : stores) {
					// Stores are matched on shopId and buildings on buildingRef. Matching uses the
					// lists loaded at view creation, so nothing is matched if they are still null.
					if (store.storeId == profile.shopId){
						buildingField.setText(store.storeName);
						selectedStore = store;
					}
				}
			}
		}
		else{

			if (buildings != null) {
				for (Venue v : buildings) {
					if (v.venueId == profile.buildingRef) {
						buildingField.setText(v.venueName);
						selectedBuilding = v;
					}
				}
			}

		}
	}



	/**
	 * Dispatches on the tapped view's id; any id not handled here goes to BaseFragment.onClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.social_media_feed:

				((Navigator) ((ProfileFragment) presenter.view).getActivity()).startActivity2(XeerpaWidgetInfoActivity.class, null);

				break;

			case R.id.form_button: {

				// The preferences form opens only when the config module has an enabled form with
				// a non-null URL; otherwise the tap does nothing.
				if (ActivaPlayer.injector.configModule.getModulesEntity().preferencesForm != null
						&& ActivaPlayer.injector.configModule.getModulesEntity().preferencesForm.enabled
						&& ActivaPlayer.injector.configModule.getModulesEntity().preferencesForm.getUrl() != null) {
					String url = ActivaPlayer.injector.configModule.getModulesEntity().preferencesForm.getUrl();
					String title = ((ProfileFragment) presenter.view).getActivity().getResources().getString(R.string.my_preferences);
					// The URL and title travel as the "url" and "name" arguments of a new
					// WebViewFragment, which the Navigator host puts in place.
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("name", title);
					Fragment fragment = new WebViewFragment();
					fragment.setArguments(bundle);
					((Navigator) presenter.view.getContext()).replaceFragment(fragment, true, false, 0);
				}

				break;
			}

			case R.id.register_building:

				// The picker opens only once the matching list exists, and receives it as the
				// "stores" or "buildings" extra. onActivityResult takes the choice back under
				// BUILDING_REQUEST_CODE.
				if (showCommerces){
					if (stores != null) {
						Intent intent = new Intent(getActivity(), BuildingsActivity.class);
						intent.putExtra("stores", stores);
						startActivityForResult(intent, BUILDING_REQUEST_CODE);
					}
				}
				else
				{
					if (buildings != null) {
						Intent intent = new Intent(getActivity(), BuildingsActivity.class);
						intent.putExtra("buildings", buildings);
						startActivityForResult(intent, BUILDING_REQUEST_CODE);
					}
				}
				break;

			case R.id.register_change_password:

				((Navigator)getActivity()).startActivity2(PasswordChangeActivity.class, null);

				break;

			case R.id.register_marital_status:
				// The item order must match the applySelection cases and
				// marital_status_api_values, because the tapped position becomes
				// maritalStatusIndex.
				String[] items = {
						getResources().getString(R.string.user_relationship_status_no_reply),
						getResources().getString(R.string.user_relationship_status_single),
						getResources().getString(R.string.user_relationship_status_partner),
						getResources().getString(R.string.user_relationship_status_family)
				};
				AlertDialog.Builder maritalDialog = new AlertDialog.Builder(getActivity());
				maritalDialog.setTitle(R.string.register_marital_status).setItems(items, maritalStatusListener);
				maritalDialog.show();
				break;

			case R.id.register_sex:
				// Same ordering rule as the marital dialog, here against the gender cases and
				// sex_api_values.
				String[] optionsGender = {
						getResources().getString(R.string.user_gender_no_reply),
						getResources().getString(R.string.user_gender_man),
						getResources().getString(R.string.user_gender_woman),
						getResources().getString(R.string.user_gender_other)
				};
				AlertDialog.Builder genderDialog = new AlertDialog.Builder(getActivity());
				genderDialog.setTitle(R.string.register_sex_new).setItems(optionsGender, genderListener);
				genderDialog.show();
				break;

			case R.id.register_privacy_notice:
				startActivity(PrivacyPoliciesActivity.createIntent(getActivity()));
				break;


			case R.id.checks_GDPR:

				// Reads the email from profileData, so bindProfile must have run first.
				startActivity(PoliciesAndPermissionsAcceptanceActivity.createIntent(getActivity(),	profileData.email, true, PoliciesAndPermissionsAcceptanceActivity.ActivityMode.PROFILE));

				break;

			case R.id.deleteAccount:

				// The confirmation dialog gets two listeners. The first does nothing; the second
				// shows a loading dialog and runs DeleteUser with the presenter's
				// DeleteAccountSubscriber, which receives the result.
				DialogUtils.showDialogWithButtons(getContext(),
						getString(R.string.token_error_notice_title),
						getString(R.string.profile_delete_account_alert),
						getString(R.string.buttons_ok),
						getString(R.string.login_cancel_register),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UserProfilePresenter profilePresenter = presenter;
								DialogUtils.showLoadingDialog(((ProfileFragment) profilePresenter.view).getActivity());
								UserModule userModule = ActivaPlayer.injector.userModule;
								UserProfilePresenter.DeleteAccountSubscriber deleteObserver = profilePresenter.new DeleteAccountSubscriber(profilePresenter.view);
								new DeleteUser(userModule.userRepository, userModule.scheduler, userModule.session).execute(deleteObserver);
							}
						});

				break;

			case R.id.register_save_button:
				// A tap while a save is already running falls straight through to break.
				if(!saveInProgress) {
					saveInProgress = true;

					DialogUtils.showLoadingDialog(getActivity());

					// getText().toString() never returns null, so the null branches in
					// validateFields are not reached from here; an untouched field gives "".
					String name = nameField.getText().toString();
					String lastName = lastNameField.getText().toString();
					String postalCode = postalCodeField.getText().toString();
					String phone = phoneField.getText().toString();
					String vat = vatField.getText().toString();


					// On failure the guard and the loading dialog are undone, and the fields keep
					// the errors that validateFields set.
					if (validateFields(name, lastName, genderChanged, maritalStatusChanged, postalCode, phone, vat, resources.getInteger(R.integer.register_name_min_length)) == false) {
						saveInProgress = false;
						DialogUtils.dismissProgressDialog();
						return;
					}


					boolean changes = false;


					// String.equals returns false against a null profile value, so a profile with
					// no first name counts as changed even when the field is empty.
					if (!name.equals(profileData.firstName) || !lastName.equals(profileData.lastName))
						changes = true;
					// -1 marks a missing or unknown code, and any selected index differs from it.
					int genderProfile = -1;
					String genderResponse = profileData.genderCode;
					String[] optionsGP = getResources().getStringArray(R.array.sex_api_values);
					if (genderResponse != null) {
						for (int i = 0; i < optionsGP.length; i++) {
							if (genderResponse.equals(optionsGP[i]))
								genderProfile = i;
						}
					}
					int maritalProfile = -1;
					String maritalResponse = profileData.relationshipStatusCode;
					String[] optionsMP = getResources().getStringArray(R.array.marital_status_api_values);
					if (maritalResponse != null) {
						for (int i = 0; i < optionsMP.length; i++) {
							if (maritalResponse.equals(optionsMP[i]))
								maritalProfile = i;
						}
					}

					// Only a picked date refreshes birthDate. With no date, birthDate keeps its
					// earlier value and plays no part in change detection.
					if (birthDatePicker.getDate() != null) {
						Iso8601DateFormatter format = new Iso8601DateFormatter();
						birthDate = format.format(birthDatePicker.getDate());
						changes = changes || !birthDate.equals(profileData.birthday);
					}
					changes = changes || maritalStatusIndex != maritalProfile;
					changes = changes || genderIndex != genderProfile;
					changes = changes || !postalCode.equals(profileData.zipCode);
					changes = changes || !phone.equals(profileData.phoneNumber);
					changes = changes || !vat.equals(profileData.vatNumber);
					// The building and store count as changes only when a selection exists.
					changes = changes || (selectedBuilding != null && profileData.buildingRef != selectedBuilding.venueId);
					changes = changes || (selectedStore != null && profileData.shopId != selectedStore.storeId);


					// Nothing changed: close the loading dialog and leave through the activity's
					// back handling without sending a request.
					if (!changes) {
						saveInProgress = false;
						DialogUtils.dismissProgressDialog();
						getActivity().onBackPressed();
						return;
					}


					// A hidden postal code is sent as "00000" instead of the empty text. It is set
					// after change detection, so it never counts as a change on its own.
					if (getResources().getBoolean(R.bool.field_postal_code_visible) == false) {
						postalCode = "00000";
					}


					// The indices come from applySelection, either from dialog positions 0 to 3 or
					// from the bound profile's match, so each api array needs an entry at every
					// index used.
					String maritalStatusToSend = resources.getStringArray(R.array.marital_status_api_values)[maritalStatusIndex];
					String genderToSend = resources.getStringArray(R.array.sex_api_values)[genderIndex];
					try {
						// Edits go onto a clone so that profileData keeps the loaded values.
						// Building and shop are replaced only when a selection exists; otherwise
						// the clone keeps the old ones.
						SearchCriteria data = (SearchCriteria) profileData.clone();
						data.firstName = name;
						data.lastName = lastName;
						data.relationshipStatusCode = maritalStatusToSend;
						data.birthday = birthDate;
						data.zipCode = postalCode;
						data.genderCode = genderToSend;
						data.phoneNumber = phone;
						data.vatNumber = vat;
						if (selectedBuilding != null) {

							data.buildingRef = selectedBuilding.venueId;
						}

						if (selectedStore != null) {

							data.shopId = selectedStore.storeId;
						}

						presenter.saveProfile(data);
					} catch (CloneNotSupportedException e) {
						// A clone failure shows the client error instead of saving.
						showClientError();
					}
				}
				break;

			default:
				super.onClick(v);
		}
	}

	/**
	 * valid is first assigned by the name check, and every later check can only set it to false,
	 * so the name block must stay first. A mandatory check applies only when the field is both
	 * mandatory and visible. An optional name may be empty but must reach minLength if filled:
	 * with minLength 2, "" passes and "A" fails. All failing fields show their errors in one pass,
	 * except that a missing building or store returns false at once.
	 */
	public final boolean validateFields(String name, String lastname, boolean genderChanged,
	                               boolean statusChanged, String postalCode, String phone,
	                               String vat, int minLength) {
		boolean valid;
		if (getActivity().getResources().getBoolean(R.bool.field_name_mandatory) && getActivity().getResources().getBoolean(R.bool.field_name_visible)) {
			if (name == null) {
				nameField.setError(resources.getString(R.string.register_name_mandatory));
				valid = false;
			} else if (name.length() < minLength) {
				showNameError(minLength);

				valid = false;
			} else {
				nameField.setError(null);
				valid = true;
			}
		} else {
			if (name != null && name.length() != 0 && (name.length() < minLength)) {
				showNameError(minLength);

				valid = false;
			} else {
				nameField.setError(null);
				valid = true;
			}
		}
		if (getActivity().getResources().getBoolean(R.bool.field_lastname_mandatory) && getActivity().getResources().getBoolean(R.bool.field_lastname_visible)) {
			if (lastname == null) {
				lastNameField.setError(resources.getString(R.string.register_name_mandatory));
				valid = false;
			} else if (lastname.length() < minLength) {
				showLastNameError(minLength);

				valid = false;
			} else {
				lastNameField.setError(null);
			}
		} else {
			if (lastname != null && lastname.length() != 0 && (lastname.length() < minLength)) {
				showLastNameError(minLength);

				valid = false;
			} else {
				lastNameField.setError(null);
			}
		}

		if (getActivity().getResources().getBoolean(R.bool.field_date_of_birth_mandatory) && getActivity().getResources().getBoolean(R.bool.field_date_of_birth_visible)) {
			// This runs before birthDate is refreshed from the picker in onClick, so it reads the
			// date held by the picker.
			if (birthDatePicker.getDate() != null)
				birthDatePicker.setError(null);
			else {
				birthDatePicker.setError(resources.getString(R.string.register_birthday_not_selected_error));
				valid = false;
			}
		}

		if (getActivity().getResources().getBoolean(R.bool.field_gender_mandatory) && getActivity().getResources().getBoolean(R.bool.field_gender_visible)) {
			// applySelection sets the flag for picked and bound values alike, so only a form that
			// never received a selection fails here.
			if (genderChanged) {
				genderField.setError(null);
			} else {
				genderField.setError(resources.getString(R.string.register_sex_error_new));
				valid = false;
			}
		}

		if (getActivity().getResources().getBoolean(R.bool.field_martial_status_mandatory) && getActivity().getResources().getBoolean(R.bool.field_martial_status_visible)) {
			if (statusChanged)
				maritalStatusField.setError(null);
			else {
				maritalStatusField.setError(resources.getString(R.string.register_marital_status_error));
				valid = false;
			}
		}

		if(getActivity().getResources().getBoolean(R.bool.field_postal_code_mandatory) && getActivity().getResources().getBoolean(R.bool.field_postal_code_visible)){

			if(postalCode != null) {
				// The postal code must match the whole resource regex, because matches is used
				// rather than find; the pattern is compiled again on every validation.
				Pattern pattern = Pattern.compile(getActivity().getResources().getString(R.string.register_postal_code_regex));
				Matcher postalCodeMatch = pattern.matcher(postalCode);

				if (!postalCodeMatch.matches()) {
					postalCodeField.setError(resources.getString(R.string.register_postal_code_error));
					valid = false;
				} else
					postalCodeField.setError(null);
			}
			else{

				postalCodeField.setError(resources.getString(R.string.register_postal_code_error));
				valid = false;
			}

		}

		if(getActivity().getResources().getBoolean(R.bool.field_phone_mandatory) && getActivity().getResources().getBoolean(R.bool.field_phone_visible)){

			// Phone and VAT only need to be non-empty; their content is not checked.
			if(phone != null && phone.isEmpty() == false)
				phoneField.setError(null);
			else {
				phoneField.setError(resources.getString(R.string.register_phone_error));
				valid = false;
			}
		}

		if(getActivity().getResources().getBoolean(R.bool.field_vat_mandatory) && getActivity().getResources().getBoolean(R.bool.field_vat_visible)){

			if(vat != null && vat.isEmpty() == false)
				vatField.setError(null);
			else {
				vatField.setError(resources.getString(R.string.register_vat_error));
				valid = false;
			}
		}

		if(getActivity().getResources().getBoolean(R.bool.field_building_ref_mandatory) && getActivity().getResources().getBoolean(R.bool.field_building_ref_visible))
		{

						// This is the last check, so returning early skips nothing, but it returns
						// false without consulting valid.
						if(showCommerces) {
							if (selectedStore != null)
								buildingField.setError(null);
							else {
								buildingField.setError(resources.getString(R.string.loyalty_register_shop_error));
								return false;
							}
						}
						else{
							if(selectedBuilding != null)
								buildingField.setError(null);
							else {
								buildingField.setError(resources.getString(R.string.loyalty_register_building_error));
								return false;
							}
						}

		}


		return valid;
	}


	/**
	 * Stores the index and marks the choice as made for either dialog. It then shows the label for
	 * indices 0 to 3 and clears any error; any other index still updates the index and the flag
	 * but leaves the text as it was. An unknown type id does nothing.
	 */
	public final void applySelection(int type, int index) {
		switch (type){
			case R.id.register_sex:
				genderIndex = index;
				genderChanged = true;
				switch (index) {
					case 0:
						genderField.setText(resources.getString(R.string.user_gender_no_reply));
						genderField.setError(null);
						break;
					case 1:
						genderField.setText(resources.getString(R.string.user_gender_man));
						genderField.setError(null);
						break;
					case 2:
						genderField.setText(resources.getString(R.string.user_gender_woman));
						genderField.setError(null);
						break;
					case 3:
						genderField.setText(resources.getString(R.string.user_gender_other));
						genderField.setError(null);
						break;
				}
				break;
			case R.id.register_marital_status:
				maritalStatusIndex = index;
				maritalStatusChanged = true;
				switch (index) {
					case 0:
						maritalStatusField.setText(resources.getString(R.string.user_relationship_status_no_reply));
						maritalStatusField.setError(null);
						break;
					case 1:
						maritalStatusField.setText(resources.getString(R.string.user_relationship_status_single));
						maritalStatusField.setError(null);
						break;
					case 2:
						maritalStatusField.setText(resources.getString(R.string.user_relationship_status_partner));
						maritalStatusField.setError(null);
						break;
					case 3:
						maritalStatusField.setText(resources.getString(R.string.user_relationship_status_family));
						maritalStatusField.setError(null);
						break;
				}
				break;
		}
	}

	/**
	 * which is the tapped item's position in the dialog's item array, and is passed on unchanged
	 * as the index.
	 */
	public DialogInterface.OnClickListener maritalStatusListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			applySelection(R.id.register_marital_status, which);
		}
	};

	public DialogInterface.OnClickListener genderListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			applySelection(R.id.register_sex, which);
		}
	};

	/**
	 * The error text is formatted with minLength as its argument. It is used for both mandatory
	 * and optional names; showLastNameError does the same for the last name.
	 */
	public void showNameError(int minLength) {
		nameField.setError(resources.getString(R.string.register_name_error, minLength));
	}

	public void showLastNameError(int minLength) {
		lastNameField.setError(resources.getString(R.string.register_name_error, minLength));
	}


	/**
	 * These overrides show fixed titled messages through DialogUtils; the duplicate case uses the
	 * info title instead of the error title.
	 */
	@Override
	public void showUnexpectedError() {

		DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
	}

	@Override
	public void showClientError() {

		DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.client_error);
	}

	@Override
	public void showDuplicatedError() {

		DialogUtils.showTitledMessage(getActivity(), R.string.info_dialog_title, R.string.dni_duplicated_error);
	}

	/**
	 * Tags the BuildingsActivity request so that onActivityResult can recognise its result; the
	 * same code serves both stores and buildings.
	 */
	private static final int BUILDING_REQUEST_CODE = 9999;
	/**
	 * Reads the choice under "store" or "building", using the same showCommerces flag that chose
	 * the outgoing extra. A cancelled result or another request code keeps the previous selection.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == BUILDING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (showCommerces) {
				selectedStore = data.getExtras().getParcelable("store");
				buildingField.setText(selectedStore.storeName);
			} else {
				selectedBuilding = data.getExtras().getParcelable("building");
				buildingField.setText(selectedBuilding.venueName);
			}
		}
	}

	/**
	 * A mandatory field shows only its label; an optional one shows the label, a space and the
	 * optional word. The other hint setters follow the same pattern.
	 */
	public void setNameHint(boolean mandatory){
		if(mandatory)
			nameField.setHint(resources.getString(R.string.register_name));
		else
			nameField.setHint(resources.getString(R.string.register_name)+" "+resources.getString(R.string.register_optional));
	}

	public void setLastNameHint(boolean mandatory){
		if(mandatory)
			lastNameField.setHint(resources.getString(R.string.register_surname));
		else
			lastNameField.setHint(resources.getString(R.string.register_surname)+" "+resources.getString(R.string.register_optional));
	}

	public void setGenderHint(boolean mandatory){
		if(mandatory)
			genderField.setHint(resources.getString(R.string.register_sex_new));
		else
			genderField.setHint(resources.getString(R.string.register_sex_new)+" "+resources.getString(R.string.register_optional));
	}

	public void setMaritalStatusHint(boolean mandatory){
		if(mandatory)
			maritalStatusField.setHint(resources.getString(R.string.register_marital_status));
		else
			maritalStatusField.setHint(resources.getString(R.string.register_marital_status)+" "+resources.getString(R.string.register_optional));
	}

	public void setPhoneHint(boolean mandatory){
		if(mandatory) {
			phoneField.setHint(resources.getString(R.string.register_phone));
		}
		else{
			phoneField.setHint(resources.getString(R.string.register_phone)+" "+resources.getString(R.string.register_optional));
		}
	}

	public void setVatHint(boolean mandatory){
		if(mandatory) {
			vatField.setHint(resources.getString(R.string.register_vat));
		}
		else{
			vatField.setHint(resources.getString(R.string.register_vat)+" "+resources.getString(R.string.register_optional));
		}
	}

	public void setPostalCodeHint(boolean mandatory){
		if(mandatory) {
			postalCodeField.setHint(resources.getString(R.string.register_postal_code));
		}
		else{
			postalCodeField.setHint(resources.getString(R.string.register_postal_code)+" "+resources.getString(R.string.register_optional));
		}
	}

	/**
	 * The label itself also switches between shop and building according to showCommerces.
	 */
	public void setBuildingHint(boolean mandatory){

		if(mandatory) {
			if (showCommerces)
				buildingField.setHint(resources.getString(R.string.loyalty_shop));
			else
				buildingField.setHint(resources.getString(R.string.register_building));
		}
		else {
			if (showCommerces)
				buildingField.setHint(resources.getString(R.string.loyalty_shop)+" "+resources.getString(R.string.register_optional));
			else
				buildingField.setHint(resources.getString(R.string.register_building)+" "+resources.getString(R.string.register_optional));
		}
	}





	// Facebook Provider
	@Override
	public void onLoginSuccess(String accessToken) {

	}

	/**
	 * Both Facebook callbacks are empty. The fragment implements the listener so that it can be
	 * passed to the shared FacebookLoginHelper in onCreate.
	 */
	@Override
	public void onLoginFailed() {

	}

	// End Facebook Provider
}
