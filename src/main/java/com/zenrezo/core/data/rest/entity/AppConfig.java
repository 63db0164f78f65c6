/*
 * Gson target for the app configuration JSON: login settings, locale, three policy URLs, menu
 * buttons, feature modules and a catalog string. No field has a default, so each one stays null
 * when its key is absent.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("login")
    public LoginConfig login;

    @SerializedName("locale")
    public String locale;

    @SerializedName("intranetPoliciesUrl")
    public String intranetPoliciesUrl;
    @SerializedName("policiesUrl")
    public String policiesUrl;

    @SerializedName("playCenterPoliciesUrl")
    public String playCenterPoliciesUrl;

    @SerializedName("buttons")
    public MenuButton[] buttons;

    @SerializedName("modules")
    public Modules modules;

    @SerializedName("catalog")
    public String catalog;
}
