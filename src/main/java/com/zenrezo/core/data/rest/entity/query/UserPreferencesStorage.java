/*
 * Persists the user's profile as Gson JSON under one SharedPreferences key, alongside separate
 * keys for e-mail, token and six notification settings. getUserModel parses that JSON on each
 * call, and getUserEmail, getUserName and saveUserModel build on it, while hasRequiredUserFields
 * parses it again itself. saveUserModel merges the given profile into any stored one before
 * rewriting the JSON. Every write uses commit, which writes synchronously and reports success.
 */
package com.zenrezo.core.data.rest.entity.query;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrezo.core.data.rest.entity.UserProfile;

/**
 * Keeps the user model, e-mail and token in {@link SharedPreferences}.
 */

public class UserPreferencesStorage {

    public SharedPreferences preferences;


    public UserPreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }


    /**
     * Returns null when nothing is stored; otherwise a freshly parsed object on each call, so
     * changes to it are not persisted unless passed to saveUserModel.
     */
    public UserProfile getUserModel() {
        UserProfile loginResponse = null;
        String userDataJSON = preferences.getString("shared_preferences_user_model", null);

        if (userDataJSON != null) {
            Gson gson = new Gson();
            loginResponse = gson.fromJson(userDataJSON, UserProfile.class);
        }

        return loginResponse;

    }

    public String getUserEmail() {

        String userEmail = preferences.getString("user_email", null);

        // When the dedicated key is null or empty but a profile exists, the profile's e-mail is
        // copied into "user_email" and committed, so later calls read it directly; the JSON is
        // parsed twice here.
        if (TextUtils.isEmpty(userEmail) && getUserModel() != null) {
            userEmail = getUserModel().email;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_email", userEmail);
            editor.commit();
        }

        return userEmail;
    }

    public String getUserName() {
        // Throws NullPointerException when no profile is stored, because getUserModel then returns
        // null.
        return getUserModel().name;
    }

    /**
     * Returns null until something writes "user_token"; no method in this class writes that key.
     */
    public String getUserToken() {
        return preferences.getString("user_token", null);
    }

    /**
     * Stores the user's notification settings; true when they were written.
     */
    public boolean saveSettings(boolean push,
                                boolean mail,
                                boolean phone,
                                boolean direct,
                                boolean bonification,
                                boolean notify) {
        // All six flags go through one editor, so a single commit applies them together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("settings_push", push);
        editor.putBoolean("settings_mail", mail);
        editor.putBoolean("settings_phone", phone);
        editor.putBoolean("settings_direct", direct);
        editor.putBoolean("settings_bonification", bonification);
        editor.putBoolean("settings_notify", notify);
        return editor.commit();
    }

    /**
     * Returns true when no profile is stored; otherwise the first missing required field returns
     * false, for example needsPhone true with phone "" fails.
     */
    public boolean hasRequiredUserFields(boolean needsName,
                                         boolean needsLastName,
                                         boolean needsPostalCode,
                                         boolean needsBirthDate,
                                         boolean needsPhone,
                                         boolean needsDNI) {

        String userDataJSON = preferences.getString("shared_preferences_user_model", null);

        if (userDataJSON != null) {
            Gson gson = new Gson();
            UserProfile loginResponse = gson.fromJson(userDataJSON, UserProfile.class);

            if (needsName && (loginResponse.name == null || loginResponse.name.isEmpty()))
                return false;

            // Checked regardless of the flags, so a profile without accepted terms fails even when
            // every needs argument is false.
            if (!loginResponse.eula)
                return false;

            if (needsLastName && (loginResponse.lastName == null || loginResponse.lastName.isEmpty()))
                return false;

            if (needsPostalCode && (loginResponse.postalCode == null || loginResponse.postalCode.isEmpty()))
                return false;

            if (needsBirthDate && (loginResponse.birthDate == null || loginResponse.birthDate.isEmpty()))
                return false;

            if (needsPhone && (loginResponse.phone == null || loginResponse.phone.isEmpty()))
                return false;

            if (needsDNI && (loginResponse.dni == null || loginResponse.dni.isEmpty()))
                return false;

        }

        return true;
    }

    /**
     * With a stored profile, the listed fields are overwritten from the argument and any field not
     * listed keeps its stored value; with none, the argument itself is serialised as is.
     */
    public void saveUserModel(UserProfile loginResponse) {
        UserProfile existingUser = getUserModel();

        if (existingUser != null) {
            existingUser.id = loginResponse.id;
            existingUser.name = loginResponse.name;
            existingUser.lastName = loginResponse.lastName;
            existingUser.jobTitle = loginResponse.jobTitle;
            existingUser.commerceId = loginResponse.commerceId;
            existingUser.code = loginResponse.code;
            existingUser.birthDate = loginResponse.birthDate;
            existingUser.email = loginResponse.email;
            existingUser.eula = loginResponse.eula;
            existingUser.sex = loginResponse.sex;
            existingUser.imageUrl = loginResponse.imageUrl;
            existingUser.maritalStatus = loginResponse.maritalStatus;
            existingUser.postalCode = loginResponse.postalCode;
            existingUser.dni = loginResponse.dni;
            existingUser.phone = loginResponse.phone;
            existingUser.campaignIds = loginResponse.campaignIds;
            existingUser.usertypeCodes = loginResponse.usertypeCodes;
            existingUser.emailNotifications = loginResponse.emailNotifications;
            existingUser.buildingId = loginResponse.buildingId;
            existingUser.acceptedGdprDisclaimer = loginResponse.acceptedGdprDisclaimer;
            existingUser.acceptedLocationForOffers = loginResponse.acceptedLocationForOffers;
            existingUser.acceptedLocationForAnalysis = loginResponse.acceptedLocationForAnalysis;
            existingUser.subscriberId = loginResponse.subscriberId;
            // Clearing first makes the incoming list replace the stored user types instead of
            // being appended to them.
            existingUser.userTypes.clear();
            existingUser.userTypes.addAll(loginResponse.userTypes);
            loginResponse = existingUser;

        }

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String userDataJSON = gson.toJson(loginResponse, UserProfile.class);
        editor.putString("shared_preferences_user_model", userDataJSON);
        editor.commit();

    }
}
