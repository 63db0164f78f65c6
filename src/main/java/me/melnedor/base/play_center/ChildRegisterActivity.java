/*
 * Shows a form for registering a child and submits it through the CreateUserChild interactor.
 * onCreate binds the views and resets the picked values, and onStart creates the RegisterPresenter
 * and attaches the click listeners, so onStart must run before any input is handled. Birth date,
 * gender and kinship are picked through a date picker and list dialogs and kept in birthDate,
 * genderIndex and kinshipIndex, which the add button reads back. On submit every field is checked,
 * a loading dialog is shown, and a RegisterObserver reports success or failure and closes that
 * dialog.
 */
package me.melnedor.base.play_center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrezo.core.domain.interactor.user.CreateUserChild;
import com.zenrezo.core.domain.model.Contact;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.DatePickerFragment;
import me.melnedor.base.interfaces.DateListener;

public class ChildRegisterActivity extends AppCompatActivity implements RegisterView, DateListener {

    public EditText nameInput;
    public EditText lastNameInput;
    public TextView birthDateView;
    public TextView genderView;
    public TextView kinshipView;
    public EditText additionalInfoInput;
    public Button addChildButton;

    /**
     * showFieldError sets this once the first error of a submit has taken focus. It is reset at
     * the start of each submit and on each start.
     */
    public boolean formErrorShown;

    /**
     * A new presenter is created in every onStart. Its view is this activity, which the add button
     * and RegisterObserver cast back to ChildRegisterActivity.
     */
    public RegisterPresenter presenter;

    /**
     * Null until the date picker reports a date through onDateChanged.
     */
    public Calendar birthDate;
    /**
     * The index picked in the gender dialog, 0 or 1, or -1 when none has been chosen.
     */
    public int genderIndex;
    /**
     * The index picked in the kinship dialog, 0 to 3, or -1 when none has been chosen.
     */
    public int kinshipIndex;

    /**
     * The intent carries no extras, so the form always opens empty.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChildRegisterActivity.class);
        return intent;
    }

    // only the first field with an error takes the focus
    public final void showFieldError(TextView t, String message) {
        t.setError(message);
        // A later error in the same submit still shows its message but leaves the focus where it
        // is.
        if (!formErrorShown) {
            t.requestFocus();
            formErrorShown = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_register_view);
        nameInput = findViewById(R.id.child_register_view_name);
        lastNameInput = findViewById(R.id.child_register_view_last_name);
        birthDateView = findViewById(R.id.child_register_view_date_of_birth);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and all three picker fields
        // get it tinted with the same arrow colour. The layout must set that drawable, or the tint
        // call receives null.
        Drawable[] birthDateDrawables = birthDateView.getCompoundDrawables();
        me.melnedor.base.common.ViewUtils.tintDrawable(this, birthDateDrawables[2], R.color.child_register_view_picker_arrow);
        genderView = findViewById(R.id.child_register_view_gender);
        Drawable[] genderDrawables = genderView.getCompoundDrawables();
        me.melnedor.base.common.ViewUtils.tintDrawable(this, genderDrawables[2], R.color.child_register_view_picker_arrow);
        kinshipView = findViewById(R.id.child_register_view_kinship);
        Drawable[] kinshipDrawables = kinshipView.getCompoundDrawables();
        me.melnedor.base.common.ViewUtils.tintDrawable(this, kinshipDrawables[2], R.color.child_register_view_picker_arrow);
        additionalInfoInput = findViewById(R.id.child_register_view_additional_info);
        addChildButton = findViewById(R.id.child_register_view_add_child);
        // initialize variables
        birthDate = null;
        // -1 marks "not chosen" for the validation in onStart. These values are set once, so
        // choices shown on screen outlive a stop and start.
        genderIndex = -1;
        kinshipIndex = -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listeners are attached here rather than in onCreate. formErrorShown is reset so that
        // the next submit can move the focus.
        presenter = new RegisterPresenter(this);
        formErrorShown = false;
        // setup touchable fields
        birthDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment fragment;
                // With a date already picked, the picker opens on that date. Otherwise it opens on
                // its own default.
                if (birthDate == null) {
                    fragment = new DatePickerFragment();
                } else {
                    fragment = DatePickerFragment.newInstance(birthDate);
                }
                fragment.show(getSupportFragmentManager(), "me.melnedor.base.fragments.DatePickerFragment");
            }
        });
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list order fixes what each index means: 0 is boy and 1 is girl, which
                // matches the gender mapping at submit.
                final String[] genderStrings = new String[]{
                        ChildRegisterActivity.this.getResources().getString(R.string.child_gender_boy),
                        ChildRegisterActivity.this.getResources().getString(R.string.child_gender_girl)
                };
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is stored before the label changes. Clearing the error removes
                        // a required-field message left by an earlier submit.
                        genderIndex = which;
                        switch (which) {
                        case 0:
                            genderView.setText(ChildRegisterActivity.this.getResources().getString(R.string.child_gender_boy));
                            break;
                        case 1:
                            genderView.setText(ChildRegisterActivity.this.getResources().getString(R.string.child_gender_girl));
                            break;
                        }
                        genderView.setError(null);
                    }
                };
                showChoiceDialog(ChildRegisterActivity.this, R.string.child_register_view_select_gender, genderStrings, onClickListener);
            }
        });
        kinshipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list order defines kinship indexes 0 to 3, which the submit maps to "child",
                // "nibling", "grandchild" and "other".
                final String[] kinshipStrings = new String[] {
                        ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_child),
                        ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_nibling),
                        ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_grandchild),
                        ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_other)
                };
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        kinshipIndex = which;
                        switch (which) {
                            case 0:
                                kinshipView.setText(ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_child));
                                break;
                            case 1:
                                kinshipView.setText(ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_nibling));
                                break;
                            case 2:
                                kinshipView.setText(ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_grandchild));
                                break;
                            // Index 3 falls through to default and shows the "other" label.
                            default:
                                kinshipView.setText(ChildRegisterActivity.this.getResources().getString(R.string.child_kinship_other));
                                break;
                        }
                        kinshipView.setError(null);
                    }
                };
                showChoiceDialog(ChildRegisterActivity.this, R.string.child_register_view_select_kinship, kinshipStrings, onClickListener);
            }
        });
        addChildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before checking so that the first invalid field of this submit gets the
                // focus.
                formErrorShown = false;
                // The text is trimmed, so input made only of spaces counts as empty and fails the
                // check.
                String name = nameInput.getText().toString().trim();
                String lastName = lastNameInput.getText().toString().trim();
                String additionalInformation = additionalInfoInput.getText().toString().trim();
                RegisterPresenter registerPresenter = presenter;
                Calendar date = birthDate;
                int gender = genderIndex;
                int kinship = kinshipIndex;
                // The presenter's view is this same activity, so view and the outer activity are
                // one object here.
                ChildRegisterActivity view = (ChildRegisterActivity) registerPresenter.view;
                // every field is validated so that all errors are shown at once
                boolean valid = true;
                if (name != null && !name.isEmpty()) {
                    view.nameInput.setError(null);
                } else {
                    view.showFieldError(view.nameInput, view.getString(R.string.child_register_view_name_error));
                    valid = false;
                }
                if (lastName != null && !lastName.isEmpty()) {
                    view.lastNameInput.setError(null);
                } else {
                    view.showFieldError(view.lastNameInput, view.getString(R.string.child_register_view_last_name_error));
                    valid = false;
                }
                // Example: with an empty name, a picked date and no gender, the name and gender
                // fields show errors, the name field takes the focus and valid ends false, so
                // nothing is sent.
                if (date == null) {
                    view.showFieldError(view.birthDateView, view.getString(R.string.no_error_text_required));
                    valid = false;
                } else {
                    view.birthDateView.setError(null);
                }
                if (gender == -1) {
                    view.showFieldError(view.genderView, view.getString(R.string.no_error_text_required));
                    valid = false;
                } else {
                    view.genderView.setError(null);
                }
                if (kinship == -1) {
                    view.showFieldError(view.kinshipView, view.getString(R.string.no_error_text_required));
                    valid = false;
                } else {
                    view.kinshipView.setError(null);
                }
                // Reaching this branch means date is non-null and both gender and kinship are 0 or
                // more.
                if (valid) {
                    // The loading dialog stays up until RegisterObserver dismisses it on
                    // completion or error.
                    DialogUtils.showLoadingDialog(view);
                    // The Contact receives the form values this way: lastLogin takes the birth
                    // date as a Date, position the additional information, email the gender word
                    // and phone the kinship word.
                    Contact child = new Contact();
                    child.firstName = name;
                    child.lastName = lastName;
                    child.lastLogin = date.getTime();
                    child.position = additionalInformation;
                    // Index 0 gives "male" and 1 gives "female". Any other value gives null, which
                    // the checks above already rule out.
                    child.email = gender == 0 ? "male" : gender == 1 ? "female" : null;
                    String kinshipValue;
                    // Example: kinshipIndex 2 gives "grandchild".
                    switch (kinship) {
                        case 0:
                            kinshipValue = "child";
                            break;
                        case 1:
                            kinshipValue = "nibling";
                            break;
                        case 2:
                            kinshipValue = "grandchild";
                            break;
                        case 3:
                            kinshipValue = "other";
                            break;
                        default:
                            kinshipValue = null;
                            break;
                    }
                    child.phone = kinshipValue;
                    // The repository, scheduler and session come from the application-wide
                    // component, and the observer receives the result of the create call.
                    UserModule userModule = ActivaPlayer.component.userModule;
                    RegisterObserver observer = new RegisterObserver(registerPresenter);
                    new CreateUserChild(child, userModule.userRepository, userModule.scheduler,
                            userModule.session).execute(observer);
                }
            }
        });
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        // Keeping the Calendar lets a later tap reopen the picker on this date and lets the submit
        // read it.
        birthDate = calendar;
        // The date is formatted in the device locale's medium style for display only. The submit
        // reads the Calendar, not this text.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        String formattedDate = dateFormat.format(calendar.getTime());
        birthDateView.setText(formattedDate);
        birthDateView.setError(null);
    }

    public static void showChoiceDialog(ChildRegisterActivity activity, int title, String[] values,
                                        DialogInterface.OnClickListener onClickListener) {
        // Passes the title resource, items and listener to DialogUtils.showListDialog.
        DialogUtils.showListDialog(activity, title, values, onClickListener);
    }
}
