/*
 * Collects a user's profile fields (name, surname, birth date, gender, marital status, postal
 * code, phone, VAT and a chosen store or building) on one screen, validates them against per-field
 * resource flags and sends the resulting User to the backend. onCreate builds a ProfilePresenter,
 * starts loading the choosable stores or buildings and, when a password was passed, loads the
 * account. onCreateView wires the widgets so that each text field copies its value into the
 * presenter when it loses focus. The save button clears focus to flush those values, validates,
 * builds the User and starts either the account check or a profile update. The fragment and the
 * presenter share state through the presenter's public fields, and subscribers receive
 * presenter.view, which is this fragment.
 */
package me.melnedor.base.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.domain.interactor.buildings.GetBuildings;
import com.zenrezo.core.domain.interactor.store.GetReferenceCommercesInteractor;
import com.zenrezo.core.domain.interactor.store.GetStoresInteractor;
import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.model.factory.DefaultModelFactory;
import com.zenrezo.core.domain.module.ScheduledModule;
import com.zenrezo.core.domain.module.ReviewModule;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.BuildingsActivity;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.common.TimeFormatter;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.common.widgets.LazyDatePicker;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.DateListener;
import me.melnedor.base.interfaces.FullLifecycleView;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.Venue;
import me.melnedor.base.presenters.ProfilePresenter;

// Fragment en el que se completan los datos del usuario, eligiendo comercio o edificio.
// Implementa un listener de tipo Onclick (similar a boton) y DateListener (ambito fecha)
public class UserDataFragment extends Fragment implements View.OnClickListener, DateListener, FullLifecycleView {
	/**
	 * Keys under which newInstance stores its arguments; onCreate and onActivityCreated read them
	 * back with the same keys.
	 */
	private static final String USER_EMAIL = "user_email";
	private static final String USER_PASS = "user_pass";
	private static final String USER_ACCEPTED_EMAIL_FROM_THIRD_PARTIES = "user_accepted_email_from_third_parties";
	private static final String USER_ACCEPTED_LOCATION_FOR_OFFERS = "user_accepted_location_for_offers";
	private static final String USER_ACCEPTED_LOCATION_FOR_ANALYSIS = "user_accepted_location_for_analysis";
	/**
	 * Request code for BuildingsActivity; onActivityResult acts only on results that carry this
	 * code and RESULT_OK.
	 */
	private static final int EDIT_REQUEST_DATA = 9999;
	/**
	 * View references are assigned in onCreateView, so they are null until the layout has been
	 * inflated.
	 */
	public EditText nameField;
	public EditText surnameField;
	public TextView sexView;
	public TextView vatField;
	public EditText postalCodeField;
	public TextView phoneField;
	public TextView maritalStatusView;
	public TextView buildingView;
	public LazyDatePicker birthDatePicker;
	public Resources resources;
	/**
	 * Created in onCreate with this fragment as its view; nearly every other method reads or
	 * writes its fields, so onCreate must run before any of them.
	 */
	public ProfilePresenter presenter;
	/**
	 * Choosable buildings and stores; onClick opens the picker and the save step matches the
	 * selection only once the matching list is non-null.
	 */
	public ArrayList<Venue> buildings;
	public ArrayList<Store> stores;
	/**
	 * Read from the show_commerces_instead_of_buildings resource in onCreate; it decides whether
	 * the picker, the hint, the validation and the saved reference use stores or buildings.
	 */
	public boolean showCommerces;
	/**
	 * Last item returned by BuildingsActivity; the save step matches it by id against the loaded
	 * list before storing it on the User.
	 */
	public Venue selectedBuilding;
	public Store selectedStore;
	/**
	 * Taken from the arguments in onCreate; email identifies the new User, and whether password is
	 * empty decides between the registration and profile-update paths.
	 */
	public String  email;
	public String  password;

	// Método para crear un nuevo fragment pero con argumentos, es decir, nuevos campos
	// Bundle es un tipo para manejar una colección de datos, en este caso, de los campos extra (argumentos) para un fragment
	public static UserDataFragment newInstance(String email, String pass, boolean acceptedEmailFromThirdParties,
			boolean acceptedLocationForOffers, boolean acceptedLocationForAnalysis) {
		// Packs the five values into the fragment arguments so they are restored with the fragment
		// instead of being passed to a constructor.
		Bundle args = new Bundle();
		args.putString(USER_EMAIL, email);
		args.putString(USER_PASS, pass);
		args.putBoolean(USER_ACCEPTED_EMAIL_FROM_THIRD_PARTIES, acceptedEmailFromThirdParties);
		args.putBoolean(USER_ACCEPTED_LOCATION_FOR_OFFERS, acceptedLocationForOffers);
		args.putBoolean(USER_ACCEPTED_LOCATION_FOR_ANALYSIS, acceptedLocationForAnalysis);
		UserDataFragment fragment = new UserDataFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Error callbacks of FullLifecycleView; each one shows a titled dialog built from string
	 * resources over the hosting activity.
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
	 * Left empty: birth date changes reach the presenter through the date picker's own listener in
	 * onCreateView.
	 */
	@Override
	public void onDateChanged(Calendar calendar) {}

	/**
	 * Runs after onCreate, so the presenter already exists here and the three consent flags from
	 * the arguments can be copied onto it for the registration path.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		boolean acceptedEmailFromThirdParties = getArguments().getBoolean(USER_ACCEPTED_EMAIL_FROM_THIRD_PARTIES);
		boolean acceptedLocationForOffers = getArguments().getBoolean(USER_ACCEPTED_LOCATION_FOR_OFFERS);
		boolean acceptedLocationForAnalysis = getArguments().getBoolean(USER_ACCEPTED_LOCATION_FOR_ANALYSIS);
		ProfilePresenter profilePresenter = presenter;
		profilePresenter.marketingConsent = acceptedEmailFromThirdParties;
		profilePresenter.locationOffersEnabled = acceptedLocationForOffers;
		profilePresenter.locationAnalysisEnabled = acceptedLocationForAnalysis;
	}

	// Recoge el comercio o edificio elegido en BuildingsActivity
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code, or a cancelled picker, leave the previous selection
		// untouched.
		if(requestCode == EDIT_REQUEST_DATA && resultCode == Activity.RESULT_OK) {
			if(showCommerces) {
				// La tienda elegida llega en el extra 'store'
				Bundle extra = data.getExtras();
				// The picked item is kept on the fragment for the id match done on save, its label
				// is shown in buildingView, and its id goes to the presenter for the mandatory
				// check.
				selectedStore = extra.getParcelable("store");
				buildingView.setText(selectedStore.shortName);
				presenter.shopId = selectedStore.storeId;
			} else {
				// El edificio elegido llega en el extra 'building'
				Bundle extra = data.getExtras();
				selectedBuilding = extra.getParcelable("building");
				buildingView.setText(selectedBuilding.venueName);
				presenter.buildingId = selectedBuilding.venueId;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The initialized flag is set at the end of onCreate, so a click that arrives before setup
		// has finished is ignored.
		if(!presenter.initialized) {
			return;
		}
		switch(view.getId()) {
			case R.id.register_sex:
				// 'user_gender_no_reply' texto para la opción de "no desea responder", 'user_gender_man' para hombre, 'user_gender_woman' para mujer y 'user_gender_other' para "otros"
				String[] user_gender = {getResources().getString(R.string.user_gender_no_reply),
										getResources().getString(R.string.user_gender_man),
										getResources().getString(R.string.user_gender_woman),
										getResources().getString(R.string.user_gender_other)};
				// The tapped row index goes to sexClickListener, which forwards it to
				// presenter.applyGender; on save, presenter.gender is used as an index into
				// sex_api_values, so the order of this array must match that resource array.
				DialogUtils.showListDialog(getActivity(), R.string.register_sex_new, user_gender, sexClickListener);
				break;
			case R.id.register_marital_status:
				// 'user_relationship_status_no_reply' texto para la opción de "no desea responder", 'user_relationship_status_single' para soltero, 'user_relationship_status_partner' para pareja y 'user_relationship_status_family' para familia
				String[] user_relationship_status = {getResources().getString(R.string.user_relationship_status_no_reply),
													 getResources().getString(R.string.user_relationship_status_single),
													 getResources().getString(R.string.user_relationship_status_partner),
													 getResources().getString(R.string.user_relationship_status_family)};
				// Same pattern as the gender list: the row index is forwarded to
				// presenter.applyRelationshipStatus and later looked up in
				// marital_status_api_values.
				DialogUtils.showListDialog(getActivity(), R.string.register_marital_status, user_relationship_status, maritalStatusClickListener);
				break;
			case R.id.register_building:
				// The picker opens only once the matching list has been loaded; until then a tap
				// on this view does nothing.
				if(showCommerces) {
					if(stores != null) {
						Intent intent = new Intent(getActivity(), BuildingsActivity.class);
						intent.putExtra("stores", stores);
						startActivityForResult(intent, EDIT_REQUEST_DATA);
					}
				} else {
					if(buildings != null) {
						Intent intent = new Intent(getActivity(), BuildingsActivity.class);
						intent.putExtra("buildings", buildings);
						startActivityForResult(intent, EDIT_REQUEST_DATA);
					}
				}
				break;
			case R.id.register_save_button: {
				// Clearing focus fires the focus-change listeners set in onCreateView, which copy
				// the edited text into the presenter; without this step the field being edited
				// would not be saved or validated.
				nameField.clearFocus();
				surnameField.clearFocus();
				postalCodeField.clearFocus();
				maritalStatusView.clearFocus();
				birthDatePicker.clearFocus();
				sexView.clearFocus();
				phoneField.clearFocus();
				vatField.clearFocus();

				// Phone and VAT are read directly as well, so their values are current even if no
				// focus change was delivered.
				presenter.vat = vatField.getText().toString();
				presenter.phone = phoneField.getText().toString();

				// Evita lanzar el registro dos veces a la vez
				if(presenter.saving) {
					break;
				}
				// Raised before validation and lowered again only on the invalid path below; on
				// the send paths it stays raised after this method returns.
				presenter.saving = true;
				UserDataFragment fragment = (UserDataFragment) presenter.view;
				// Shows the loading dialog; the invalid path dismisses it again.
				fragment.showRegistrationError();
				Resources appResources = fragment.getActivity().getResources();
				String name = presenter.firstName;
				String surname = presenter.lastName;
				boolean genderSelected = presenter.genderChanged;
				boolean maritalStatusSelected = presenter.relationshipChanged;
				// The presenter's occupation field holds the postal code text, filled by the focus
				// listener on postalCodeField.
				String postalCode = presenter.occupation;
				String phone = presenter.phone;
				String vat = presenter.vat;
				Long shopId = presenter.shopId;
				Long buildingId = presenter.buildingId;
				// One minimum length from resources is used for both name and surname.
				int minLength = appResources.getInteger(R.integer.register_name_min_length);
				// Only the name check assigns true; every later check can only lower it, so the
				// name result is the starting value.
				boolean valid;

				// Validación de cada campo según sea visible y obligatorio
				if(isFlagSet(fragment, R.bool.field_name_mandatory) && isFlagSet(fragment, R.bool.field_name_visible)) {
					// A mandatory, visible name must be non-null and at least minLength long; for
					// example with minLength 3, "Al" fails and shows the error, while "Ana" clears
					// it.
					if(name == null) {
						fragment.nameField.setError(fragment.resources.getString(R.string.register_name_mandatory));
						valid = false;
					} else if(name.length() >= minLength) {
						fragment.nameField.setError(null);
						valid = true;
					} else {
						fragment.showNameError(minLength);
						valid = false;
					}
				} else if(name == null || name.length() == 0 || name.length() >= minLength) {
					fragment.nameField.setError(null);
					valid = true;
				} else {
					fragment.showNameError(minLength);
					valid = false;
				}
				// Surname follows the same rules as the name, except that a passing surname does
				// not set valid and so cannot undo a failed name check.
				if(isFlagSet(fragment, R.bool.field_lastname_mandatory) && isFlagSet(fragment, R.bool.field_lastname_visible)) {
					if(surname == null) {
						fragment.surnameField.setError(fragment.resources.getString(R.string.register_name_mandatory));
						valid = false;
					} else if(surname.length() >= minLength) {
						fragment.surnameField.setError(null);
					} else {
						fragment.showSurnameError(minLength);
						valid = false;
					}
				} else if(surname == null || surname.length() == 0 || surname.length() >= minLength) {
					fragment.surnameField.setError(null);
				} else {
					fragment.showSurnameError(minLength);
					valid = false;
				}
				// The birth date is only required to be set; its range is limited by the picker
				// bounds set in onCreateView.
				if(isFlagSet(fragment, R.bool.field_date_of_birth_mandatory) && isFlagSet(fragment, R.bool.field_date_of_birth_visible)) {
					if(presenter.birthDate != null) {
						fragment.birthDatePicker.setError(null);
					} else {
						fragment.birthDatePicker.setError(fragment.resources.getString(R.string.register_birthday_not_selected_error));
						valid = false;
					}
				}
				// Gender and marital status count as answered only if the presenter recorded a
				// choice from their dialogs.
				if(isFlagSet(fragment, R.bool.field_gender_mandatory) && isFlagSet(fragment, R.bool.field_gender_visible)) {
					if(genderSelected) {
						fragment.sexView.setError(null);
					} else {
						fragment.sexView.setError(fragment.resources.getString(R.string.register_sex_error_new));
						valid = false;
					}
				}
				if(isFlagSet(fragment, R.bool.field_martial_status_mandatory) && isFlagSet(fragment, R.bool.field_martial_status_visible)) {
					if(maritalStatusSelected) {
						fragment.maritalStatusView.setError(null);
					} else {
						fragment.maritalStatusView.setError(fragment.resources.getString(R.string.register_marital_status_error));
						valid = false;
					}
				}
				if(isFlagSet(fragment, R.bool.field_postal_code_mandatory) && isFlagSet(fragment, R.bool.field_postal_code_visible)) {
					if(postalCode != null) {
						// The postal code must match the register_postal_code_regex resource in
						// full, because matches() is used rather than find(); a null value fails
						// too.
						if(Pattern.compile(fragment.getActivity().getResources()
								.getString(R.string.register_postal_code_regex)).matcher(postalCode).matches()) {
							fragment.postalCodeField.setError(null);
						} else {
							fragment.postalCodeField.setError(fragment.resources.getString(R.string.register_postal_code_error));
							valid = false;
						}
					} else {
						fragment.postalCodeField.setError(fragment.resources.getString(R.string.register_postal_code_error));
						valid = false;
					}
				}
				if(isFlagSet(fragment, R.bool.field_phone_mandatory) && isFlagSet(fragment, R.bool.field_phone_visible)) {
					// Phone and VAT only need to be non-empty when mandatory; they are not checked
					// for format.
					if(phone != null && !phone.isEmpty()) {
						fragment.phoneField.setError(null);
					} else {
						fragment.phoneField.setError(fragment.resources.getString(R.string.register_phone));
						valid = false;
					}
				}
				if(isFlagSet(fragment, R.bool.field_vat_mandatory) && isFlagSet(fragment, R.bool.field_vat_visible)) {
					if(vat != null && !vat.isEmpty()) {
						fragment.vatField.setError(null);
					} else {
						fragment.vatField.setError(fragment.resources.getString(R.string.register_vat_error));
						valid = false;
					}
				}
				// Checks the presenter id set in onActivityResult, shopId or buildingId depending
				// on showCommerces.
				if(isFlagSet(fragment, R.bool.field_building_ref_mandatory) && isFlagSet(fragment, R.bool.field_building_ref_visible)) {
					if(showCommerces) {
						if(shopId != null) {
							fragment.buildingView.setError(null);
						} else {
							fragment.buildingView.setError(fragment.resources.getString(R.string.loyalty_register_shop_error));
							valid = false;
						}
					} else if(buildingId != null) {
						fragment.buildingView.setError(null);
					} else {
						fragment.buildingView.setError(fragment.resources.getString(R.string.loyalty_register_building_error));
						valid = false;
					}
				}
				// Any failed check gives the button back by lowering the saving flag and hides the
				// loading dialog; the error markers stay on the fields.
				if(!valid) {
					presenter.saving = false;
					DialogUtils.dismissProgressDialog();
					break;
				}

				// Construcción del usuario con los datos introducidos
				String genderValue = appResources.getStringArray(R.array.sex_api_values)[presenter.gender];
				String maritalStatusValue = appResources.getStringArray(R.array.marital_status_api_values)[presenter.relationshipStatus];
				DefaultModelFactory modelFactory = (DefaultModelFactory) presenter.factory;
				// The User is built with the email from the arguments and the parser of the
				// presenter's factory, which is cast to DefaultModelFactory.
				User user = new User(email, modelFactory.parser);
				user.firstName = presenter.firstName;
				user.lastName = presenter.lastName;
				Date birthDate = presenter.birthDate;
				user.birthday = birthDate;
				// Any exception from the analytics call is swallowed so that reporting the birth
				// year never stops the save.
				if(birthDate != null) {
					try {
						presenter.analytics.setUserProperty("birthday_year", String.valueOf(birthDate.getYear()));
					} catch(Exception ignored) {}
				}
				User.Gender gender;
				// Each known code sets both the enum and a user property; "NC" records the
				// property and leaves gender null, while an unknown code leaves it null with no
				// property.
				switch(genderValue) {
					case "H":
						gender = User.Gender.MALE;
						presenter.analytics.setUserProperty("gender", "MALE");
						break;
					case "M":
						gender = User.Gender.FEMALE;
						presenter.analytics.setUserProperty("gender", "FEMALE");
						break;
					case "NC":
						gender = null;
						presenter.analytics.setUserProperty("gender", "NC");
						break;
					case "O":
						gender = User.Gender.OTHER;
						presenter.analytics.setUserProperty("gender", "O");
						break;
					default:
						gender = null;
						break;
				}
				user.gender = gender;
				// The postal code is stored on the User and also reported as the zip_code user
				// property.
				String userPostalCode = user.zipCode = presenter.occupation;
				presenter.analytics.setUserProperty("zip_code", userPostalCode);
				User.RelationshipStatus status;
				// Same mapping scheme as gender: S, P and F give SINGLE, TAKEN and FAMILY, and
				// "NC" or an unknown code gives null.
				switch(maritalStatusValue) {
					case "S":
						status = User.RelationshipStatus.SINGLE;
						presenter.analytics.setUserProperty("relationship_status", "SINGLE");
						break;
					case "P":
						status = User.RelationshipStatus.TAKEN;
						presenter.analytics.setUserProperty("relationship_status", "TAKEN");
						break;
					case "F":
						status = User.RelationshipStatus.FAMILY;
						presenter.analytics.setUserProperty("relationship_status", "FAMILY");
						break;
					case "NC":
						presenter.analytics.setUserProperty("relationship_status", "NC");
						status = null;
						break;
					default:
						status = null;
						break;
				}
				user.relationshipStatus = status;
				// VAT and phone are read from the widgets again here rather than from the values
				// validated above.
				user.vatNumber = fragment.vatField.getText().toString();
				user.phoneNumber = fragment.phoneField.getText().toString();
				user.profileCompleted = true;
				// The reference is set only if the field is mandatory or visible and the matching
				// list has loaded; otherwise the User carries no shop or building.
				if((isFlagSet(fragment, R.bool.field_building_ref_mandatory) || isFlagSet(fragment, R.bool.field_building_ref_visible))
						&& (showCommerces ? stores != null : buildings != null)) {
					if(showCommerces) {
						// The selection is copied onto the User only if its id appears in the
						// loaded list; a choice missing from the list leaves shopId unset.
						for(Store store : stores) {
							Store chosenStore = fragment.selectedStore;
							if(chosenStore != null) {
								long storeId = store.storeId;
								if(storeId == chosenStore.storeId) {
									user.shopId = storeId;
								}
							}
						}
					} else {
						for(Venue venue : buildings) {
							Venue chosenBuilding = fragment.selectedBuilding;
							if(chosenBuilding != null) {
								long venueId = venue.venueId;
								if(venueId == chosenBuilding.venueId) {
									user.buildingRef = venueId;
								}
							}
						}
					}
				}
				// A new account takes its consents from the fragment arguments; a profile update
				// keeps those already stored in the session profile. Both paths mark consents as
				// answered. The policy acceptance given at registration is kept.
				user.acceptedEula = DataManager.instance.restQuery.getUserModel().eula;
				if(presenter.hasPassword) {
					user.consentsAnswered = true;
					user.acceptedEmailCommunications = presenter.marketingConsent;
					user.acceptedLocationForOffers = presenter.locationOffersEnabled;
					user.acceptedLocationForAnalysis = presenter.locationAnalysisEnabled;
				} else {
					user.consentsAnswered = true;
					user.acceptedEmailCommunications = DataManager.instance.restQuery.getUserModel().emailNotifications;
					user.acceptedLocationForOffers = DataManager.instance.restQuery.getUserModel().acceptedLocationForOffers;
					user.acceptedLocationForAnalysis = DataManager.instance.restQuery.getUserModel().acceptedLocationForAnalysis;
				}
				// The built user is kept on the presenter so that the subscribers started below
				// can reach it.
				presenter.user = user;
				Bundle bundle = new Bundle();
				bundle.putString("activity", "UserDataPresenter");
				presenter.analytics.logEvent("register_process", bundle);
				// With a password the account just registered is checked before the profile is sent;
				// without one the built user is sent as a profile update.
				if(presenter.hasPassword) {
					// runUser is called with true here, whereas onCreate calls it with false to
					// load the account; UserSaveSubscriber then handles the reply.
					ActivaPlayer.instance.userModule.runUser(true, presenter.new UserSaveSubscriber(presenter.view));
					break;
				}
				UserModule userModule = ActivaPlayer.instance.userModule;
				ProfilePresenter.LocationPermissionSubscriber updateUserSubscriber = presenter.new LocationPermissionSubscriber(presenter.view);
				// The update runs through the user module's repository, scheduler and session, and
				// LocationPermissionSubscriber receives the result.
				new UpdateUserInteractor(user, userModule.userRepository, userModule.scheduler, userModule.session).execute(updateUserSubscriber);
				break;
			}
			default:
				break;
		}
	}


	// Los dialogs de sexo y estado civil (creados en los Onclick con listener para el dialog)
	public DialogInterface.OnClickListener sexClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped row index; false is passed through to applyGender unchanged.
			presenter.applyGender(which, false);
		}
	};
    public DialogInterface.OnClickListener maritalStatusClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            presenter.applyRelationshipStatus(which, false);
        }
    };

	// Mensaje de error si el nombre es demasiado corto
	public void showNameError(int nameLength) {
		// The value passed in is the minimum length, inserted into the register_name_error format
		// string.
		nameField.setError(resources.getString(R.string.register_name_error, nameLength));
	}

	// Mensaje de error si el apellido es demasiado corto
	public void showSurnameError(int surnameLength) {
		surnameField.setError(resources.getString(R.string.register_name_error, surnameLength));
	}

	/**
	 * Shows only the loading dialog; the field error messages are set by the validation in
	 * onClick.
	 */
	public void showRegistrationError() {
		DialogUtils.showLoadingDialog(getActivity());
	}

	/**
	 * included means the field is mandatory: mandatory fields show the bare label, and optional
	 * ones get the register_optional text appended after a space.
	 */
	public void setNameHint(boolean included) {
		if(included) {
			nameField.setHint(resources.getString(R.string.register_name));
		} else {
			nameField.setHint(resources.getString(R.string.register_name) + " " + resources.getString(R.string.register_optional));
		}
	}

	public void setSurnameHint(boolean included) {
		if(included) {
			surnameField.setHint(resources.getString(R.string.register_surname));
		} else {
			surnameField.setHint(resources.getString(R.string.register_surname) + " " + resources.getString(R.string.register_optional));
		}
	}

	public void setPostalCodeHint(boolean included) {
		if(included) {
			postalCodeField.setHint(resources.getString(R.string.register_postal_code));
		} else {
			postalCodeField.setHint(resources.getString(R.string.register_postal_code) + " " + resources.getString(R.string.register_optional));
		}
	}
	public void setPhoneHint(boolean included) {
		if(included) {
			phoneField.setHint(resources.getString(R.string.register_phone));
		} else {
			phoneField.setHint(resources.getString(R.string.register_phone) + " " + resources.getString(R.string.register_optional));
		}
	}

	public void setVatHint(boolean included) {
		if(included) {
			vatField.setHint(resources.getString(R.string.register_vat));
		} else {
			vatField.setHint(resources.getString(R.string.register_vat) + " " + resources.getString(R.string.register_optional));
		}
	}

	public void setSexHint(boolean included) {
		if(included) {
			sexView.setHint(resources.getString(R.string.register_sex_new));
		} else {
			sexView.setHint(resources.getString(R.string.register_sex_new) + " " + resources.getString(R.string.register_optional));
		}
	}

	public void setMaritalStatusHint(boolean included) {
		if(included) {
			maritalStatusView.setHint(resources.getString(R.string.register_marital_status));
		} else {
			maritalStatusView.setHint(resources.getString(R.string.register_marital_status) + " " + resources.getString(R.string.register_optional));
		}
	}

	/**
	 * The label depends on showCommerces as well as on whether the field is mandatory, which gives
	 * four possible hints.
	 */
	public void setBuildingHint(boolean included) {
		if(included) {
			if(showCommerces) {
				buildingView.setHint(resources.getString(R.string.loyalty_shop));
			} else {
				buildingView.setHint(resources.getString(R.string.register_building));
			}
		} else {
			if (showCommerces) {
				buildingView.setHint(resources.getString(R.string.loyalty_shop) + " " + resources.getString(R.string.register_optional));
			} else {
				buildingView.setHint(resources.getString(R.string.register_building) + " " + resources.getString(R.string.register_optional));
			}
		}
	}

	// Lee un flag booleano de configuración de los recursos de la actividad
	private static boolean isFlagSet(UserDataFragment fragment, int flagId) {
		// Flags come from the hosting activity's resources, so this needs the fragment to be
		// attached; a null activity would throw here.
		return fragment.getActivity().getResources().getBoolean(flagId);
	}

	// Recupera email y contraseña de los argumentos y prepara el presenter;
	// showCommerces indica si se muestran tiendas en lugar de edificios
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read here, so the fragment must be created through newInstance.
		email = getArguments().getString(USER_EMAIL);
		password = getArguments().getString(USER_PASS);
		showCommerces = getResources().getBoolean(R.bool.show_commerces_instead_of_buildings);
		presenter = new ProfilePresenter(this);
		boolean commerces = showCommerces;
		// An empty password selects the profile-update path; a non-empty one selects registration,
		// and it also drives which list loads and whether the account is loaded.
		boolean hasPassword = !password.isEmpty();
		UserDataFragment fragment = (UserDataFragment) presenter.view;
		// Analytics is bound to the hosting activity, so the activity must be attached when
		// onCreate runs.
		presenter.analytics = FirebaseAnalytics.getInstance(fragment.getActivity());
		presenter.hasPassword = hasPassword;
		showCommerces = commerces;
		// Carga la lista de comercios o edificios que se puede elegir
		if(isFlagSet(fragment, R.bool.field_building_ref_mandatory) || isFlagSet(fragment, R.bool.field_building_ref_visible)) {
			// With a password, stores come from the reference-commerces call for the center_id
			// resource; buildings are loaded whenever commerces are off; without a password,
			// commerces use the general store list.
			if(hasPassword && commerces) {
				ReviewModule storeModule = ActivaPlayer.instance.storeModule;
				long centerId = fragment.getActivity().getResources().getInteger(R.integer.center_id);
				// The subscriber gets the presenter's view, which is this fragment, so the loaded
				// list can reach the stores field used by onClick.
				ProfilePresenter.ModelListSubscriber storesSubscriber = presenter.new ModelListSubscriber(presenter.view);
				new GetReferenceCommercesInteractor(centerId, storeModule.reviewRepository, storeModule.scheduler, storeModule.session).execute(storesSubscriber);
			} else if(!commerces) {
				ScheduledModule buildingModule = ActivaPlayer.instance.buildingModule;
				ProfilePresenter.SettingsLoadSubscriber buildingsSubscriber = presenter.new SettingsLoadSubscriber(presenter.view);
				new GetBuildings(buildingModule.dataRepository, buildingModule.scheduler, buildingModule.session).execute(buildingsSubscriber);
			} else {
				ReviewModule storeModule = ActivaPlayer.instance.storeModule;
				ProfilePresenter.ModelListSubscriber storesSubscriber = presenter.new ModelListSubscriber(presenter.view);
				new GetStoresInteractor(storeModule.reviewRepository, storeModule.scheduler, storeModule.session).execute(storesSubscriber);
			}
		}
		// Only the registration path loads the account at startup; the profile-update path relies
		// on the session profile read on save.
		if(hasPassword) {
			ActivaPlayer.instance.userModule.runUser(false, presenter.new UserLoadSubscriber(presenter.view));
		}
		// Set only after every load has started, which opens the guard in onClick.
		presenter.initialized = true;
		// Closes the login screen if it is still held in LoginActivity.instance, so it is not left
		// in the back stack behind this one.
		Activity loginActivity = LoginActivity.instance;
		if(loginActivity != null) {
			loginActivity.finish();
		}
	}

	// Infla el layout para hacerlo visible, y asigna los field y sus listeners
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_data, container, false);
		// Cached for the hint setters and the error messages; it must be set before the set*Hint
		// calls at the end of this method.
		resources = getResources();

		nameField = (EditText)view.findViewById(R.id.register_name);
		ViewUtils.applyPadding(nameField, R.dimen.edittext_padding);
		nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Values reach the presenter only on focus loss; the save button forces this by
				// clearing focus on every field first.
				if(!hasFocus) {
					// Si el campo del nombre ha perdido el foco, se le pasa al presenter
					presenter.firstName = nameField.getText().toString();
				}
			}
		});
		surnameField = (EditText)view.findViewById(R.id.register_surname);
		ViewUtils.applyPadding(surnameField, R.dimen.edittext_padding);
		surnameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus) {
					presenter.lastName = surnameField.getText().toString();
				}
			}
		});
		postalCodeField = (EditText)view.findViewById(R.id.register_postal_code);
		ViewUtils.applyPadding(postalCodeField, R.dimen.edittext_padding);
		postalCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus) {
					presenter.occupation = postalCodeField.getText().toString();
				}
			}
		});
		birthDatePicker = (LazyDatePicker)view.findViewById(R.id.user_data_date_of_birth_picker);
		// The latest selectable date comes from the minimum age and the earliest from the maximum
		// age, so only ages inside that range can be picked.
		birthDatePicker.setMaxDate(TimeFormatter.addToDate(new Date(),-getResources().getInteger(R.integer.register_birthday_min_age),1).getTimeInMillis());
		birthDatePicker.setMinDate(TimeFormatter.addToDate(new Date(),-getResources().getInteger(R.integer.register_birthday_max_age),1).getTimeInMillis());
		birthDatePicker.setOnDatePickListener(new LazyDatePicker.OnDatePickListener() {
			@Override
			public void onDatePick(Date date) {
				// Takes the date from the picker itself rather than the callback argument;
				// clearing the picker leaves the previous presenter value in place.
				presenter.birthDate = birthDatePicker.getDate();
			}
			@Override
			public void onDateCleared(){}
		});

		sexView = (TextView)view.findViewById(R.id.register_sex);
		// Tints the end drawable of the view, index 2 in getCompoundDrawables, the arrow that
		// marks it as a dropdown.
		ViewUtils.tintDrawable(getContext(), sexView.getCompoundDrawables()[2], R.color.edittext_transparent_inside_placeholder_login_down_arrow);
		sexView.setOnClickListener(this);

		maritalStatusView = (TextView)view.findViewById(R.id.register_marital_status);
		ViewUtils.tintDrawable(getContext(), maritalStatusView.getCompoundDrawables()[2], R.color.edittext_transparent_inside_placeholder_login_down_arrow);
		maritalStatusView.setOnClickListener(this);

		phoneField = (TextView)view.findViewById(R.id.register_phone);
		phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus) {
					presenter.phone = phoneField.getText().toString();
				}
			}
		});
		vatField = (TextView)view.findViewById(R.id.register_vat);
		vatField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus) {
					presenter.vat = vatField.getText().toString();
				}
			}
		});
		buildingView = (TextView)view.findViewById(R.id.register_building);
		buildingView.setOnClickListener(this);

		Button saveButton = (Button)view.findViewById(R.id.register_save_button);
		// The register_save string is used as a format with the app name inserted into it.
		saveButton.setText(String.format(getString(R.string.register_save), getString(R.string.app_name)));
		saveButton.setOnClickListener(this);

		// Primero se oculta lo que no es visible y luego se cambia el hint según sean obligatorios u opcionales
		UserDataFragment fragment = (UserDataFragment) presenter.view;
		// Fields whose visible flag is false are set to GONE, so they take no space; the
		// validation in onClick skips any field that is not both mandatory and visible.
		if(!isFlagSet(fragment, R.bool.field_name_visible)) {
			fragment.nameField.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_lastname_visible)) {
			fragment.surnameField.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_postal_code_visible)) {
			fragment.postalCodeField.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_gender_visible)) {
			fragment.sexView.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_date_of_birth_visible)) {
			fragment.birthDatePicker.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_martial_status_visible)) {
			fragment.maritalStatusView.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_phone_visible)) {
			fragment.phoneField.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_vat_visible)) {
			fragment.vatField.setVisibility(View.GONE);
		}
		if(!isFlagSet(fragment, R.bool.field_building_ref_visible)) {
			fragment.buildingView.setVisibility(View.GONE);
		}
		// Each hint is chosen by the mandatory flag alone, so a field marked mandatory but hidden
		// still gets its plain label.
		fragment.setNameHint(isFlagSet(fragment, R.bool.field_name_mandatory));
		fragment.setSurnameHint(isFlagSet(fragment, R.bool.field_lastname_mandatory));
		fragment.setPostalCodeHint(isFlagSet(fragment, R.bool.field_postal_code_mandatory));
		fragment.setSexHint(isFlagSet(fragment, R.bool.field_gender_mandatory));
		fragment.setMaritalStatusHint(isFlagSet(fragment, R.bool.field_martial_status_mandatory));
		fragment.setPhoneHint(isFlagSet(fragment, R.bool.field_phone_mandatory));
		fragment.setVatHint(isFlagSet(fragment, R.bool.field_vat_mandatory));
		fragment.setBuildingHint(isFlagSet(fragment, R.bool.field_building_ref_mandatory));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}



}
