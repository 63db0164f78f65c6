/*
 * Sends the user's profile to the server and then saves that user locally, as one Completable.
 * build() maps the User to a UserProfile with the remote source's entity mapper and copies the
 * profile into a parameter map. It passes that map, the campaign ids, the user type codes and
 * device details to a single API call, then chains the local save with andThen. The user and
 * repository fields are read when build() runs, so changes made before then are used.
 */
package com.zenrezo.core.domain.interactor.user;

import android.os.Build;

import com.zenrezo.core.data.datasource.user.SaveUsersCompletable;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.datasource.user.UserLocalDataSource;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.ScpRepository;
import com.pelretia.common.Zenrezo;

import io.reactivex.Scheduler;

import java.util.HashMap;

import me.melnedor.base.PostExecutionThread;

public class UpdateUserInteractor extends CompletableInteractor {

    public ScpRepository userRepository;

    public User user;

    public UpdateUserInteractor(User user,
        ScpRepository userRepository,
        Scheduler subscribeOnScheduler,
        PostExecutionThread postExecutionThread) {
        super(subscribeOnScheduler, postExecutionThread);
        this.userRepository = userRepository;
        this.user = user;
    }


    @Override
    public io.reactivex.Completable build() {
        // userRepository must actually be a UserRepository; any other ScpRepository makes this
        // cast throw ClassCastException before a request is built.
        UserRepository repository = (UserRepository) this.userRepository;
        UserDataSourceContext remoteDataSource = repository.userRemoteSource;
        RestClient restClient = remoteDataSource.remoteService;
        UserProfile profile = remoteDataSource.entityMapper.toEntity(user);

        // Text fields are always sent, empty when missing
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", profile.name != null ? profile.name : "");
        params.put("last_name", profile.lastName != null ? profile.lastName : "");
        params.put("bdate", profile.birthDate != null ? profile.birthDate : "");
        params.put("sex", profile.sex != null ? profile.sex : "");
        params.put("cp", profile.postalCode != null ? profile.postalCode : "");
        params.put("mstatus", profile.maritalStatus != null ? profile.maritalStatus : "");
        params.put("eula", profile.eula);
        params.put("dni", profile.dni != null ? profile.dni : "");
        params.put("phone", profile.phone != null ? profile.phone : "");
        // image_url is left out when the URL is null or empty, so no blank URL is sent.
        if (profile.imageUrl != null && profile.imageUrl.length() != 0) {
            params.put("image_url", profile.imageUrl);
        }
        params.put("app_email_notifications", profile.emailNotifications);
        params.put("accepted_gdpr_disclaimer", profile.acceptedGdprDisclaimer);
        params.put("accepted_location_for_offers", profile.acceptedLocationForOffers);
        params.put("accepted_location_for_analysis", profile.acceptedLocationForAnalysis);
        // Zero counts as unset: a buildingId of 0 leaves out building_id, while 12 sends 12.
        // commerce_id works the same way.
        if (profile.buildingId != 0L) {
            params.put("building_id", profile.buildingId);
        }
        if (profile.commerceId != 0L) {
            params.put("commerce_id", profile.commerceId);
        }
        // A null subscriberId leaves the key out instead of sending an empty value.
        if (profile.subscriberId != null) {
            params.put("subscriber_id", profile.subscriberId);
        }

        // Beside the map go the campaign ids, the user type codes, the Android release, the SDK
        // version, the device manufacturer and the device model.
        io.reactivex.Completable request = restClient.getApi()
            .setUserWithArray(params, profile.campaignIds, profile.usertypeCodes, "and", Build.VERSION.RELEASE,
                Zenrezo.getSdkVersion(), Build.MANUFACTURER, Build.MODEL);

        // Store the user locally once the server has accepted it
        UserLocalDataSource localDataSource = repository.userLocalSource;
        // andThen subscribes to the save only after the request completes, and a request error
        // ends the chain without saving.
        return request.andThen(io.reactivex.Completable.fromAction(new SaveUsersCompletable(localDataSource, user, false)));
    }


}
