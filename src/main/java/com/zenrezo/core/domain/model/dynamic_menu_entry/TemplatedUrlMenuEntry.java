/*
 * Builds a menu entry holding a URL. The reader starts from menuButton.url, and when a
 * parametrizedUrl with a non-empty urlParameters list is present, it fills each %{n} placeholder
 * from urlParameters[n]: email and name come URI-encoded from the resolver, and app_check becomes
 * "true". Any other parameter name, or an index past the list, discards the template and keeps the
 * plain url. The builder requires the result to have parsed as a URL.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import android.net.Uri;

import com.zenrezo.core.data.rest.entity.MenuButton;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplatedUrlMenuEntry extends MenuEntry {
    public URL url;

    public TemplatedUrlMenuEntry() {
    }

    public static class TemplatedUrlBuilder extends MenuEntry.MenuEntryBuilder {
        public URL url;

        public TemplatedUrlBuilder() {
        }

        public TemplatedUrlMenuEntry build() {
            TemplatedUrlMenuEntry menuEntry = new TemplatedUrlMenuEntry();
            super.buildInto(menuEntry);
            // Null when the reader's URL failed to parse, so such an entry cannot be built.
            if (this.url != null) {
                menuEntry.url = this.url;
                return menuEntry;
            } else {
                throw new IllegalStateException("Type name must not be empty nor null");
            }
        }
    }

    public static class TemplatedUrlReader extends MenuEntryReader {
        /**
         * Source of the user email and name substituted into the template.
         */
        public UserPreferencesStorage resolver;

        public TemplatedUrlReader(UserPreferencesStorage resolver) {
            this.resolver = resolver;
        }

        public TemplatedUrlBuilder readEntry(MenuButton menuButton) {
            TemplatedUrlBuilder builder = new TemplatedUrlBuilder();
            super.readInto(menuButton, builder);
            String url = menuButton.url;
            if (menuButton.parametrizedUrl != null) {
                List<String> parameters = menuButton.urlParameters;
                if (parameters != null && !parameters.isEmpty()) {
                    String resolvedUrl = menuButton.parametrizedUrl;
                    List<String> params = menuButton.urlParameters;
                    // The pattern matches %{digits}, for example %{0} or %{3}.
                    Matcher matcher = Pattern.compile("(%\\{[0-9]+\\})").matcher(resolvedUrl);
                    // The next search starts here, after the text already inserted, so
                    // placeholders inside inserted values are never revisited.
                    int lastPosition = 0;

                    while (matcher.find(lastPosition)) {
                        String placeholder = matcher.group();
                        Matcher numberMatcher = Pattern.compile("([0-9]+)").matcher(placeholder);
                        numberMatcher.find();
                        // "%{2}" gives index 2, which selects params.get(2).
                        int index = Integer.parseInt(numberMatcher.group());
                        if (index < params.size()) {
                            String param = params.get(index);
                            String paramValue;
                            // Only email, name and app_check are recognised; for example,
                            // center_id falls to default and makes the whole template fail.
                            switch (param) {
                                case "email":
                                    paramValue = Uri.encode(this.resolver.getUserEmail());
                                    break;
                                case "name":
                                    paramValue = Uri.encode(this.resolver.getUserName());
                                    break;
                                case "app_check":
                                    paramValue = "true";
                                    break;
                                default:
                                    paramValue = null;
                            }

                            if (paramValue != null) {
                                // replaceFirst rescans from the start but hits this same
                                // placeholder, since earlier ones were already replaced.
                                // quoteReplacement stops $ or \ in the value from acting as group
                                // references.
                                resolvedUrl = matcher.replaceFirst(Matcher.quoteReplacement(paramValue));
                                int start = matcher.start();
                                // Example: in "u?e=%{0}&x=%{1}" with params ["email",
                                // "app_check"], an email that encodes to 12 characters replacing
                                // %{0} at 4 gives lastPosition 16, where the search for %{1}
                                // continues.
                                lastPosition = paramValue.length() + start;
                                // The matcher is rebuilt over the new string, since the old one
                                // still reads the string from before the replacement.
                                matcher = Pattern.compile("(%\\{[0-9]+\\})").matcher(resolvedUrl);
                                continue;
                            }
                        }

                        // An unknown or missing parameter leaves the plain URL in place
                        resolvedUrl = null;
                        break;
                    }

                    // Non-null only when every placeholder was filled.
                    if (resolvedUrl != null) {
                        url = resolvedUrl;
                    }
                }
            }

            // On a malformed URL the stack trace is printed and builder.url stays null, so build
            // will throw.
            try {
                builder.url = new URL(url);
            } catch (MalformedURLException exception) {
                exception.printStackTrace();
            }

            return builder;
        }
    }
}
