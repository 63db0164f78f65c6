/*
 * Builds a menu entry that keeps the raw button URL as typeName and a copy of it with the current
 * user's details as queryBase. The reader appends customerName, customerEmail and customerPhone
 * query parameters taken from the current user profile, skipping any value that is null or empty.
 * The builder requires both strings to be non-null.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import android.net.Uri;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.rest.entity.MenuButton;
import com.zenrezo.core.data.rest.entity.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerUriMenuEntry extends MenuEntry {
    public String queryBase;
    public String typeName;

    public CustomerUriMenuEntry() {
    }

    public static class CustomerUriBuilder extends MenuEntryBuilder {
        public String queryBase;
        public String typeName;

        public CustomerUriBuilder() {
        }

        public CustomerUriMenuEntry build() {
            CustomerUriMenuEntry menuEntry = new CustomerUriMenuEntry();
            super.buildInto(menuEntry);
            // Both strings are required. The reader always sets queryBase, so in practice this
            // fails when typeName, the button url, is null.
            if (this.queryBase != null && this.typeName != null) {
                menuEntry.queryBase = this.queryBase;
                menuEntry.typeName = this.typeName;
                return menuEntry;
            } else {
                throw new IllegalStateException("Type name must not be empty nor null");
            }
        }
    }

    public static class CustomerUriReader extends MenuEntryReader {
        public CustomerUriReader() {
        }

        public CustomerUriBuilder readCustomerUri(MenuButton menuButton) {
            CustomerUriBuilder builder = new CustomerUriBuilder();
            super.readInto(menuButton, builder);
            // typeName keeps the raw url; only queryBase receives the appended parameters.
            builder.typeName = menuButton.url;
            // The profile must be non-null, since its fields are read directly below.
            UserProfile profile = CoreUtils.getCurrentUserProfile();
            Uri.Builder uriBuilder = Uri.parse(builder.typeName).buildUpon();
            // The list order fixes the order of the parameters in the resulting query string.
            List<String> param = new ArrayList<>(Arrays.asList("customerName", "customerEmail", "customerPhone"));

            for(String s : param) {
                String value;
                switch (s) {
                    case "customerName":
                        value = profile.name;
                        break;
                    case "customerEmail":
                        value = profile.email;
                        break;
                    case "customerPhone":
                        value = profile.phone;
                        break;
                    default:
                        value = null;
                }

                if (value != null && !value.isEmpty()) {
                    // appendQueryParameter encodes both the key and the value before appending
                    // them.
                    uriBuilder.appendQueryParameter(s, value);
                }
            }

            builder.queryBase = uriBuilder.toString();
            return builder;
        }
    }
}
