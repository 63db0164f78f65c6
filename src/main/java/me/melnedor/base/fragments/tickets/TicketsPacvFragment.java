/*
 * Collects a purchase ticket's code, amount, shop and date, then a photo of it, and uploads both
 * for a campaign. validateForm decides whether the take-photo button shows. Tapping it copies the
 * fields into ticketDomain and, once camera and storage permission are granted, opens
 * PreviewFragment, whose save callback stores the image and switches to image mode through
 * updatePhoto. The shop comes from CommercesListFragment as a StoreSelectedEvent received while
 * this fragment is registered on EventBus, and is applied when the view is rebuilt. Saving
 * rescales the photo into the cache and runs UploadStoreTicket with the presenter's subscriber.
 */
package me.melnedor.base.fragments.tickets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.rest.entity.CommerceSummary;
import com.zenrezo.core.domain.interactor.storeticket.UploadStoreTicket;
import com.zenrezo.core.domain.model.UserStoreTicketDomain;
import com.zenrezo.core.domain.module.PreferenceModule;

import io.zenrezo.culleredo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.capture.PreviewFragment;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.TimeFormatter;
import me.melnedor.base.common.bus.StoreSelectedEvent;
import me.melnedor.base.common.widgets.LazyDatePicker;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.interfaces.DatedLifecycle;
import me.melnedor.base.interfaces.DateListener;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.presenters.TicketDetailPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketsPacvFragment extends BaseFragment implements View.OnClickListener, DateListener, DatedLifecycle, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public EditText codeEdit;
    public EditText amountEdit;
    public TextView shopNameText;
    public LazyDatePicker datePicker;
    public TextView descriptionText;
    public ImageView ticketImage;
    public ImageView takePhotoImage;
    public TextView doneButton;
    public Button saveButton;
    public Button backButton;
    public LinearLayout doneLayout;
    public LinearLayout ticketDataLayout;
    public LinearLayout ticketImageLayout;
    public ScrollView dataScroll;
    public TicketDetailPresenter presenter;
    public long campaignId;
    public UserStoreTicketDomain ticketDomain;

    /**
     * Set by the EventBus handler; onCreateView turns it into shopSelected and the shop label when
     * the view is rebuilt.
     */
    public CommerceSummary selectedStore;
    public Date selectedDate;
    /**
     * validateForm requires both dateSelected and shopSelected; resetDate and a date pick set
     * dateSelected to true.
     */
    public boolean dateSelected = false;
    public boolean restoredFromState = false;

    public boolean shopSelected = false;
    public boolean amountEntered = false;

    public boolean doneShown = false;

    /**
     * Image returned by PreviewFragment. Saving replaces it with the rescaled copy, and
     * setImageMode(false) and clearForm set it to null.
     */
    public File photoFile = null;

    /**
     * Enabled while the photo is shown, so a back press leaves image mode instead of leaving this
     * fragment.
     */
    public androidx.activity.OnBackPressedCallback backPressedCallback;

    public static TicketsPacvFragment newInstance(long p_campaign) {
        Bundle args = new Bundle();
        args.putLong("campaign_id", p_campaign);
        TicketsPacvFragment fragment = new TicketsPacvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDateChanged(Calendar calendar) {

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
    public void showDuplicatedError() {
        DialogUtils.showTitledMessage(getActivity(), R.string.info_dialog_title, R.string.user_ticket_duplicated_error);

        // Returns to the data form, which also drops photoFile, and clears only the code, so the
        // amount and shop stay for another try; validateForm then hides the photo button because
        // the code is empty.
        setImageMode(false);
        codeEdit.setText("");
        resetDate();
        validateForm();
        backPressedCallback.setEnabled(false);
    }

    public View rootView;
    public RelativeLayout ticketDataView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_foto_button:
                //Click sobre la imagen para tomar la foto
                ticketDomain.code = codeEdit.getText().toString();
                ticketDomain.price = Double.parseDouble(amountEdit.getText().toString().replace(",", ".").trim());
                ticketDomain.commerceId = selectedStore.id;
                ticketDomain.campaignId = campaignId;
                ticketDomain.ticketDate = selectedDate;
                // The presenter keeps the ticket while PreviewFragment replaces this screen.
                presenter.ticket = ticketDomain;

                PermissionHelper helper = new PermissionHelper();
                helper.requestCameraAndStorage(getActivity(), new PermissionHelper.ResultCallback() {
                    @Override
                    public void onGranted() {
                        Navigator navigator = ((Navigator) getActivity());

                        // The listener writes nothing to a Parcel. Saving in the preview records
                        // the file and calls updatePhoto, which switches this fragment to image
                        // mode.
                        navigator.replaceFragment(PreviewFragment.newInstance(null, getResources().getString(R.string.user_ticket_capture_help), campaignId, new PreviewFragment.OnFragmentInteractionListener() {
                            @Override
                            public void onSaveRequested(File imageFile) {
                                photoFile = imageFile;
                                updatePhoto(photoFile);
                            }

                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel parcel, int flags) {
                            }
                        }), true, false, 0);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                me.melnedor.base.common.ViewUtils.hideKeyboard(view);
                break;
            case R.id.ticket_shop:
                me.melnedor.base.common.ViewUtils.hideKeyboard(view);
                //Click sobre el selector del comercio
                // Se registra de nuevo para recibir el comercio elegido en la lista
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                EventBus.getDefault().register(this);

                CommercesListFragment commercesFragment = CommercesListFragment.newInstance(campaignId);
                Navigator navigator = (Navigator) getContext();
                navigator.replaceFragment(commercesFragment, true, false, 0);

                break;
            case R.id.save_image_button:
                showProgress();

                try {
                    // Builds <cacheDir>/images/<photo name>, so "IMG_1.jpg" maps to
                    // <cacheDir>/images/IMG_1.jpg. mkdirs creates the images folder on first use.
                    final String shareFilePath = requireContext().getCacheDir().getPath() + File.separator + "images" + File.separator + photoFile.getName();

                    File imageFile = new File(shareFilePath);
                    File directory = imageFile.getParentFile();

                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(shareFilePath);
                        // The photo is decoded at 612 by 816, written as JPEG at quality 80, and
                        // photoFile is pointed at that copy, which is the file uploaded. If an
                        // IOException occurs first, it is printed and the upload goes ahead with
                        // photoFile unchanged.
                        Bitmap rescaledBitmap = CoreUtils.decodeScaled(photoFile, 612, 816);
                        rescaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();

                        photoFile = new File(shareFilePath);
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Hands the file and ticket to the presenter, then builds the use case from the
                // player's preference module repositories, scheduler and session. The
                // TicketDetailSubscriber bound to presenter.view handles the result; the loading
                // dialog was shown above.
                final TicketDetailPresenter presenter = this.presenter;
                final File ticketFile = this.photoFile;
                final UserStoreTicketDomain ticketDomain = this.ticketDomain;
                final ActivaPlayer player = ActivaPlayer.instance;
                final PreferenceModule preferenceModule = player.preferenceModule;
                final UploadStoreTicket useCase;
                presenter.ticketFile = ticketFile;
                presenter.ticket = ticketDomain;
                useCase = new UploadStoreTicket(ticketFile, ticketDomain, preferenceModule.preferenceRepository, preferenceModule.syncRepository, preferenceModule.scheduler, preferenceModule.session);
                useCase.execute(presenter.new TicketDetailSubscriber(presenter.view));
                break;
            case R.id.back_image_button:
                // Leaves image mode, which drops the photo reference, and revalidates to decide
                // whether the photo button shows again.
                setImageMode(false);
                backPressedCallback.setEnabled(false);
                validateForm();
                break;
            case R.id.ticket_done_button:
                // clearForm empties the amount and code, so the text watchers revalidate and hide
                // the photo button.
                setImageMode(false);
                clearForm();
                doneLayout.setVisibility(View.GONE);
                backPressedCallback.setEnabled(false);
                break;
            case R.id.ticket_date_la:
                validateForm();
                break;
            case R.id.ticket_data_sv:
                me.melnedor.base.common.ViewUtils.hideKeyboard(view);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setTitleText(getResources().getString(R.string.title_tickets));

        rootView = inflater.inflate(R.layout.tickets_data_fragment, container, false);

        final Bundle args = getArguments();

        this.campaignId = args.getLong("campaign_id");

        ticketDataView = rootView.findViewById(R.id.ticket_data_sv);
        ticketDataView.setOnClickListener(this);

        presenter = new TicketDetailPresenter(this, campaignId);

        // ticketDomain is kept when a photo is present, that is, when the view is rebuilt on
        // return from PreviewFragment, so the fields copied in onClick survive.
        if(photoFile == null) {
            ticketDomain = new UserStoreTicketDomain();
        }

        // Añadimos el callback para controlar el doneshown
        backPressedCallback = new androidx.activity.OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                backPressedCallback.setEnabled(false);
                setImageMode(false);
                if (doneShown) {

                    clearForm();
                    setPhotoVisible(false);

                    doneLayout.setVisibility(View.GONE);
                    doneShown = false;
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

        dataScroll = rootView.findViewById(R.id.tickets_data_sv);
        datePicker = rootView.findViewById(R.id.ticket_date_la);

        datePicker.setOnClickListener(this);
        TextView tv = rootView.findViewById(R.id.ticket_promo_title);
        takePhotoImage = rootView.findViewById(R.id.take_foto_button);
        takePhotoImage.setOnClickListener(this);
        shopNameText = rootView.findViewById(R.id.ticket_shop);
        shopNameText.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.save_image_button);
        saveButton.setOnClickListener(this);
        backButton = rootView.findViewById(R.id.back_image_button);
        backButton.setOnClickListener(this);

        TextWatcher fieldValidationListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        };

        amountEdit = rootView.findViewById(R.id.ticket_amount);
        amountEdit.setOnClickListener(this);
        amountEdit.addTextChangedListener(fieldValidationListener);

        codeEdit = rootView.findViewById(R.id.ticket_code);
        codeEdit.setOnClickListener(this);
        codeEdit.addTextChangedListener(fieldValidationListener);

        ticketImage = rootView.findViewById(R.id.ticket_image);
        ticketImage.setOnClickListener(this);
        ticketDataLayout = rootView.findViewById(R.id.ticket_data_ll);
        ticketImageLayout = rootView.findViewById(R.id.ticket_image_ll);

        descriptionText = rootView.findViewById(R.id.ticket_data_description);
        doneButton = rootView.findViewById(R.id.ticket_done_button);
        doneButton.setOnClickListener(this);
        doneLayout = rootView.findViewById(R.id.ticket_done_ll);

        // Applies the shop picked in CommercesListFragment, which arrived while this view was
        // replaced.
        if (selectedStore != null) {
            shopSelected = true;
            shopNameText.setText(selectedStore.name);
        }

        datePicker.setDateFormat(LazyDatePicker.DateFormat.DD_MM_YYYY);
        datePicker.setTextColor(getResources().getColor(R.color.text_sub));

        // Any earlier state keeps the previously chosen date; a fresh screen starts at today.
        if(restoredFromState || shopSelected || amountEntered || dateSelected) {
            if(selectedDate != null)
                datePicker.setDate(selectedDate);
        } else {
            resetDate();
        }

        // The latest pickable date is computed from now, shifted by the negated ticket_min_date
        // resource through TimeFormatter.addToDate; resetDate applies the same bound.
        datePicker.setMaxDate(TimeFormatter.addToDate(new Date(), getResources().getInteger(R.integer.ticket_min_date) * (-1), 1).getTimeInMillis());

        datePicker.setOnDatePickListener(new LazyDatePicker.OnDatePickListener() {
            @Override
            public void onDateCleared() {
                validateForm();
            }

            @Override
            public void onDatePick(Date date) {
                // The date is stored on both the fragment and ticketDomain, so the upload sees it
                // without another copy.
                selectedDate = date;
                ticketDomain.ticketDate = selectedDate;
                dateSelected = true;

                validateForm();
            }
        });

        // With a photo from the preview this opens image mode; otherwise it hides the photo button
        // and revalidates.
        updatePhoto(photoFile);

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCompletedStoreDomainSelected(StoreSelectedEvent store) {
        // Only stores the shop; shopSelected and the label are set when onCreateView rebuilds the
        // view. ThreadMode.MAIN delivers it on the main thread.
        selectedStore = store.store;

        me.melnedor.base.common.ViewUtils.hideKeyboard(rootView);
    }

    public void updatePhoto(File photo) {
        if (photo != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
            ticketImage.setImageBitmap(bitmap);
            // setImageMode(true) disables the back callback, so enabling it must come after that
            // call.
            setImageMode(true);
            backPressedCallback.setEnabled(true);
        } else {
            setPhotoVisible(false);
            // The date is reset only when no shop is chosen, so coming back with a shop keeps the
            // date entered before.
            if(!shopSelected) resetDate();
            validateForm();
            doneShown = false;
            backPressedCallback.setEnabled(false);
        }
    }

    /**
     * Needs datePicker and ticketDomain, so it works only after onCreateView. It marks the date as
     * selected, so today counts as valid input.
     */
    public final void resetDate() {
        selectedDate = new Date();
        datePicker.setMaxDate(TimeFormatter.addToDate(selectedDate, getResources().getInteger(R.integer.ticket_min_date) * (-1), 1).getTimeInMillis());
        datePicker.setDate(selectedDate);
        ticketDomain.ticketDate = selectedDate;
        dateSelected = true;
    }

    public final void clearForm() {
        resetDate();
        amountEdit.setText("");
        shopNameText.setText("");
        codeEdit.setText("");
        photoFile = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void validateForm() {
        // Shows the photo button only when a date and shop are set, code and amount are non-empty,
        // and the amount is a positive number with at most two decimals.
        if (codeEdit.getText() != null && amountEdit.getText() != null) {

            if (!dateSelected || !shopSelected || codeEdit.getText().toString().isEmpty() || amountEdit.getText().toString().isEmpty()) {
                setPhotoVisible(false);
                return;
            }

            // A comma is accepted as the decimal separator, so "1,5" and "1.5" are the same
            // amount.
            String amountText = amountEdit.getText().toString().replace(",", ".");
            int amountDots = 0;
            for (int i = 0; i < amountText.length(); i++) {
                if (amountText.charAt(i) == '.') {
                    amountDots++;
                }
            }

            // Inputs such as "1.2.3" or "1,2.3" give two dots and are rejected before parsing.
            if (amountDots > 1) {
                amountEdit.setError(getResources().getString(R.string.user_ticket_amount_error));
                setPhotoVisible(false);
            } else {

                double amountValue;
                try {
                    amountValue = Double.parseDouble(amountText);
                } catch (NumberFormatException e) {
                    // Importe incompleto, p. ej. solo "."
                    amountEdit.setError(getResources().getString(R.string.user_ticket_amount_error));
                    setPhotoVisible(false);
                    return;
                }

                // Importe positivo con dos decimales como máximo
                if (amountValue > 0 && BigDecimal.valueOf(amountValue).scale() <= 2) {
                    amountEdit.setError(null);
                    setPhotoVisible(true);
                    setPhotoVisible(true);
                } else {
                    amountEdit.setError(getResources().getString(R.string.user_ticket_amount_error));
                    setPhotoVisible(false);
                }
            }
        } else {
            setPhotoVisible(false);
        }
    }

    public void showProgress() {
        DialogUtils.showLoadingDialog(getActivity());
    }

    public final void setPhotoVisible(boolean visible) {
        // The description and the photo button are never shown together.
        descriptionText.setVisibility(visible ? View.GONE : View.VISIBLE);
        takePhotoImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageMode(boolean active) {
        // Image mode swaps the data layout for the image layout and hides the photo button.
        // Leaving image mode through this method nulls photoFile, so the form forgets the captured
        // photo.
        ticketDataLayout.setVisibility(active ? View.GONE : View.VISIBLE);
        ticketImageLayout.setVisibility(active ? View.VISIBLE : View.GONE);

        setPhotoVisible(!active);

        // The scroll background color also marks which mode is active.
        dataScroll.setBackgroundColor(
                active
                        ? getResources().getColor(R.color.rater_stars)
                        : getResources().getColor(R.color.background_shadow)
        );

        if (active) {
            backPressedCallback.setEnabled(false);
        } else {
            photoFile = null;
        }
    }
}
