/*
 * Turns one JSON payload into a XeerpaWidgetInfo, filling only the sections whose names appear in
 * the payload's "tabs" array. User-facing labels come from a localized sub-object read through the
 * data source's JsonStringReader, and the values come from sibling objects and arrays. The work
 * runs inside one try block. The first missing or mistyped field stops the parse at that point, so
 * the returned object keeps whatever sections were set before the failure.
 */
package com.zenrezo.core.data.datasource.xeerpa;

import android.text.Html;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.parser.StringListTypeToken;
import com.zenrezo.core.data.parser.JsonStringReader;
import com.zenrezo.core.domain.model.xeerpa.XeerpaWidgetInfo;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * As an RxJava Function it can be used in a map step over a stream of JsonObjects. Its only state
 * is the data source, and the reader is fetched from it again on every call.
 */
public class XeerpaWidgetInfoMapper implements Function<JsonObject, XeerpaWidgetInfo> {

    public final XeerpaDataSource dataSource;

    public XeerpaWidgetInfoMapper(XeerpaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Sections are filled in a fixed order: basic, places, likes, then friends. A failure in an
     * earlier section therefore leaves every later section unset.
     */
    @Override
    public XeerpaWidgetInfo apply(JsonObject json) {
        JsonStringReader parser = this.dataSource.parser;
        // Throwing null raises a NullPointerException, so a data source without a reader fails
        // before any parsing starts and before the try block could catch it.
        if (parser == null) {
            throw null;
        }
        // The result is created outside the try block so that it can still be returned, partly
        // filled, after a caught exception.
        XeerpaWidgetInfo result = new XeerpaWidgetInfo();

        try {
            // The value of "lang" names the member to use. For example, "lang":"fr" selects
            // json.fr. If "lang" itself is missing, the resulting NullPointerException ends the
            // parse.
            JsonObject localized = json.getAsJsonObject(json.get("lang").getAsString());
            // getAsJsonObject returns null when no member of that name exists, so an unknown
            // language falls back to the "en" block.
            if (localized == null) {
                localized = json.getAsJsonObject("en");
            }

            // Parse tabs
            Type listStringType = new StringListTypeToken(parser).getType();
            List<String> tabs = new Gson().fromJson(json.getAsJsonArray("tabs"), listStringType);

            // Basic info
            if (tabs.contains("basic")) {
                JsonObject basicJson = json.getAsJsonObject("basic");
                if (basicJson != null) {
                    result.basicInfo = new XeerpaWidgetInfo.BasicInfo();
                    // Each label comes from the localized block, while each value comes from the
                    // "basic" object. A missing name, surname, email or location aborts the parse
                    // at that field.
                    result.basicInfo.sectionTitle = parser.getString("sectionTitle_basic", localized);
                    result.basicInfo.nameLabel = parser.getString("Name", localized);
                    result.basicInfo.name = basicJson.get("name").getAsString();
                    result.basicInfo.surnameLabel = parser.getString("Surname", localized);
                    result.basicInfo.surname = basicJson.get("surname").getAsString();
                    result.basicInfo.emailLabel = parser.getString("Email", localized);
                    result.basicInfo.email = basicJson.get("email").getAsString();
                    result.basicInfo.locationLabel = parser.getString("Location", localized);
                    result.basicInfo.location = basicJson.get("location").getAsString();

                    JsonElement celebJson = basicJson.get("celeb");
                    // "celeb" is optional. It is skipped both when the key is absent and when it
                    // holds JSON null.
                    String celeb = celebJson != null && !celebJson.isJsonNull() ? celebJson.getAsString() : null;
                    if (celeb != null) {
                        // String.replace swaps every literal "celeb" in the template for the
                        // value. For example, "Same day as celeb" with value "Sam" becomes "Same
                        // day as Sam".
                        result.basicInfo.birthdayCeleb = parser.getString("BirthdayCeleb", localized).replace("celeb", celeb);
                    }
                }
            }

            // Locations
            if (tabs.contains("places")) {
                JsonArray locations = json.getAsJsonArray("loc");
                // A missing or empty "loc" array leaves places, placesTitle and placesSubtitle all
                // unset, even though the tab was requested.
                if (locations != null && locations.size() > 0) {
                    result.places = new ArrayList<>();
                    result.placesTitle = parser.getString("sectionTitle_places", localized);
                    result.placesSubtitle = parser.getString("yourPlaces", localized);

                    for (JsonElement element : locations) {
                        JsonObject locJson = element.getAsJsonObject();
                        XeerpaWidgetInfo.Place place = new XeerpaWidgetInfo.Place();
                        place.name = locJson.get("name").getAsString();
                        // Coordinates are read but not kept
                        locJson.get("lat").getAsFloat();
                        locJson.get("lon").getAsFloat();
                        result.places.add(place);
                    }
                }
            }

            // Likes
            if (tabs.contains("likes")) {
                JsonArray likes = json.getAsJsonArray("recom");
                // The likes section is built only when "recom" holds at least one entry.
                // "customLikes.years" is then required.
                if (likes != null && likes.size() > 0) {
                    result.likes = new XeerpaWidgetInfo.Likes();
                    int years = json.getAsJsonObject("customLikes").get("years").getAsInt();
                    result.likes.title = parser.getString("sectionTitle_likes", localized);
                    result.likes.recommendationsLabel = parser.getString("Recommendations", localized);
                    result.likes.genderLabel = parser.getString("Recommendations_gender", localized);
                    // The age label gets the year count spliced in. For example, years 3 turns
                    // "$years$" into "3".
                    result.likes.ageLabel = parser.getString("Recommendations_age", localized).replace("$years$", String.valueOf(years));
                    result.likes.locationLabel = parser.getString("Recommendations_location", localized);
                    result.likes.clientLabel = parser.getString("Recommendations_client", localized);

                    for (JsonElement element : likes) {
                        JsonObject likeJson = element.getAsJsonObject();
                        XeerpaWidgetInfo.Recommendation rec = new XeerpaWidgetInfo.Recommendation();
                        rec.name = likeJson.get("name").getAsString();
                        rec.id = likeJson.get("id").getAsString();

                        String type = likeJson.get("type").getAsString();
                        // Type strings map to enum constants by exact, case-sensitive match.
                        switch (type) {
                            case "gender":
                                rec.type = XeerpaWidgetInfo.Recommendation.Type.GENDER;
                                break;
                            case "age":
                                rec.type = XeerpaWidgetInfo.Recommendation.Type.AGE;
                                break;
                            case "location":
                                rec.type = XeerpaWidgetInfo.Recommendation.Type.LOCATION;
                                break;
                            case "recomm":
                                rec.type = XeerpaWidgetInfo.Recommendation.Type.RECOMM;
                                break;
                            default:
                                // Any other type string is stored under a null key.
                                rec.type = null;
                                break;
                        }

                        // The picture and profile URLs are derived from the id alone, with no
                        // payload field involved.
                        rec.pictureUrl = "https://graph.facebook.com/" + rec.id + "/picture?type=normal";
                        rec.profileUrl = "https://facebook.com/" + rec.id + "/";

                        // Each recommendation is stored under its type key instead of being
                        // appended.
                        result.likes.recommendations.put(rec.type, rec);
                    }

                    // Stats
                    JsonObject feedStats = json.getAsJsonObject("feed_stats");
                    // The stats text and the word cloud are both read only when "feed_stats" is
                    // present. Without it, "cloud" is ignored.
                    if (feedStats != null) {
                        float frequencyGrade = feedStats.get("frequency_grade").getAsFloat();
                        float responseGrade = feedStats.get("response_grade").getAsFloat();

                        // Floats print through String.valueOf, so a grade of 4 appears as "4.0" in
                        // the text.
                        String stat = parser.getString("cloud_neutral", localized)
                                .replace("$frequency_grade$", String.valueOf(frequencyGrade))
                                .replace("$response_grade$", String.valueOf(responseGrade));

                        // Html.fromHtml parses any markup in the template, and toString keeps only
                        // the plain text.
                        result.likes.statsText = Html.fromHtml(stat).toString();

                        // Cloud
                        JsonArray cloud = json.getAsJsonArray("cloud");
                        if (cloud != null && cloud.size() > 0) {
                            List<String> cloudList = new Gson().fromJson(cloud, listStringType);
                            result.likes.cloud = cloudList;
                        }
                    }
                }
            }

            // Friends
            if (tabs.contains("friends")) {
                // The titles and the no-friends text are set whenever the tab is listed, even if
                // the friends array is missing or empty.
                result.friendsTitle = parser.getString("sectionTitle_friends", localized);
                result.friendsLabel = parser.getString("yourFriendsApp", localized);
                // The two localized lines are joined with a newline into one message.
                result.noFriendsText = parser.getString("yourNoFriendsApp1", localized) + "\n" + parser.getString("yourNoFriendsApp2", localized);

                JsonArray friends = json.getAsJsonArray("friends");
                if (friends != null && friends.size() > 0) {
                    result.friends = new ArrayList<>();

                    for (JsonElement element : friends) {
                        JsonObject friendJson = element.getAsJsonObject();
                        XeerpaWidgetInfo.Friend friend = new XeerpaWidgetInfo.Friend();
                        friend.name = friendJson.get("name").getAsString();
                        friend.id = friendJson.get("id").getAsString();
                        // Unlike recommendations, the friend picture URL is taken from the
                        // payload's "pic" field, while the profile URL is still built from the id.
                        friend.pictureUrl = friendJson.get("pic").getAsString();
                        friend.profileUrl = "https://facebook.com/" + friend.id + "/";
                        result.friends.add(friend);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("JsonStringReader", "Error parsing JSON: ", e);
        }

        return result;
    }
}
