/*
 * Describes one home-menu button from the app configuration: view type, label, the category it
 * opens, normal and pressed images, a target URL with parameter names, a visibility date window,
 * and targeting by staff id and user-type code.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MenuButton {

    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());

    @SerializedName("view_type")
    public String viewType;

    @SerializedName("name")
    public String name;

    /**
     * A primitive long, so a button with no category_id reads as 0.
     */
    @SerializedName("category_id")
    public long categoryId;

    @SerializedName("url_image")
    public String imageUrl;

    @SerializedName("url_image_pressed")
    public String pressedImageUrl;

    @SerializedName("url")
    public String url;

    /**
     * Parameter names that go with url; parametrizedUrl below is read from its own key and is not
     * built from them here.
     */
    @SerializedName("url_parameters")
    public List<String> urlParameters;

    @SerializedName("parametrized_url")
    public String parametrizedUrl;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    /**
     * This key and pressedFileDirectory are camelCase, unlike the snake_case keys around them, so
     * the JSON must use exactly these spellings.
     */
    @SerializedName("imageFileDirectory")
    public String imageFileDirectory;

    @SerializedName("pressedFileDirectory")
    public String pressedFileDirectory;

    /**
     * Reads as 0 when absent, as does categoryId.
     */
    @SerializedName("staff_id")
    public long staffId;

    @SerializedName("usertype_code")
    public String usertypeCode;
}
