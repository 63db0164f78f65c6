/*
 * Plain data holder for a widget: every field is public and mutable, with nested static classes
 * for basic profile info, places, likes, friends, actions, details, tags and layout. No method
 * fills or checks anything, so callers set fields directly and must handle nulls themselves. Likes
 * and WidgetDetails share the Recommendation type, and each keeps a map from Recommendation.Type
 * to one Recommendation.
 */
package com.zenrezo.core.domain.model.xeerpa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XeerpaWidgetInfo {

    public String url;
    public String icon;
    public String title;
    public String subtitle;
    public String color;
    public WidgetLayout layout;
    /**
     * Like actions, places and friends, this list starts null and must be assigned before anything
     * is added to it.
     */
    public List<WidgetTag> categories;
    public WidgetDetails details;
    public List<WidgetAction> actions;
    public BasicInfo basicInfo;
    public List<Place> places;
    public String placesTitle;
    public String placesSubtitle;
    public Likes likes;
    public String friendsTitle;
    public String friendsLabel;
    public String noFriendsText;
    public List<Friend> friends;

    public static class BasicInfo {
        public String sectionTitle;
        public String nameLabel;
        public String name;
        public String surnameLabel;
        public String surname;
        public String emailLabel;
        public String email;
        public String locationLabel;
        public String location;
        public String birthdayCeleb;
    }

    public static class Place {
        public String name;
    }

    public static class Likes {
        public String title;
        public String recommendationsLabel;
        public String genderLabel;
        public String ageLabel;
        public String locationLabel;
        public String clientLabel;
        public String statsText;
        /**
         * Keyed by Recommendation.Type, so each of the four types holds at most one entry; a
         * second put with the same type replaces the first.
         */
        public Map<Recommendation.Type, Recommendation> recommendations = new HashMap<>();
        /**
         * Unlike recommendations, cloud starts null.
         */
        public List<String> cloud;
    }

    public static class Friend {
        public String name;
        public String id;
        public String pictureUrl;
        public String profileUrl;
    }

    public static class WidgetAction {
        public String key;
        public String label;
        public String value;
        public String kind;
    }

    public static class WidgetDetails {
        public String title;
        public String subtitle;
        public String description;
        public String imageUrl;
        public String link;
        public String buttonText;
        public String tag;
        public Map<Recommendation.Type, Recommendation> recommendations = new HashMap<>();
        /**
         * Starts empty, so callers can add tags without a null check.
         */
        public List<String> tags = new ArrayList<>();
    }

    public static class Recommendation {

        public enum Type {

            GENDER, AGE, LOCATION, RECOMM
        }

        public Type type;
        public String title;
        public String text;
        public String imageUrl;
        public String link;
        /**
         * name, id, pictureUrl and profileUrl repeat the four fields of Friend.
         */
        public String name;
        public String id;
        public String pictureUrl;
        public String profileUrl;
    }

    public static class WidgetTag {
        public String name;
    }

    public static class WidgetLayout {
        /**
         * Every layout value, sizes and colors included, is kept as a raw string; nothing here
         * parses or validates it.
         */
        public String code;
        public String label;
        public String background;
        public String textColor;
        public String fontSize;
        public String padding;
        public String margin;
        public String borderColor;
        public String shadow;
        public String alignment;
    }
}
