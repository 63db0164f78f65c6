/*
 * Builds a menu entry that holds a URL. The reader starts from button.url, and if the button also
 * has parametrizedUrl and a non-empty urlParameters list, it fills each %{n} placeholder with the
 * value named by urlParameters[n]. center_id comes from an app resource, name and email from the
 * resolver (URI-encoded), and app_check becomes "true". If any placeholder can't be filled, the
 * template is dropped and the plain url is used. The builder then requires a parsed URL.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import android.net.Uri;

import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.IdRes;
import com.zenrezo.core.data.rest.entity.MenuButton;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CenterUrlMenuEntry extends MenuEntry {
    public URL url;

    public CenterUrlMenuEntry() {
    }

    public static class CenterUrlBuilder extends MenuEntry.MenuEntryBuilder {
        public URL url;

        public CenterUrlBuilder() {
        }

        public CenterUrlMenuEntry build() {
            CenterUrlMenuEntry menuEntry = new CenterUrlMenuEntry();
            super.buildInto(menuEntry);
            // url stays null when the reader could not parse one, so such an entry cannot be
            // built.
            if (this.url != null) {
                menuEntry.url = this.url;
                return menuEntry;
            } else {
                throw new IllegalStateException("Type name must not be empty nor null");
            }
        }
    }

    public static class CenterUrlReader extends MenuEntryReader {
        /**
         * Supplies the user name and email for the name and email placeholders.
         */
        public UserPreferencesStorage resolver;

        public CenterUrlReader(UserPreferencesStorage resolver) {
            this.resolver = resolver;
        }

        public CenterUrlBuilder readEntry(MenuButton button) {
            CenterUrlBuilder builder = new CenterUrlBuilder();
            super.readInto(button, builder);
            // The plain URL is the fallback when there is no template, no parameter list, or a
            // placeholder fails to resolve.
            String url = button.url;
            if (button.parametrizedUrl != null) {
                List<String> parameters = button.urlParameters;
                if (parameters != null && !parameters.isEmpty()) {
                    String resolvedUrl = button.parametrizedUrl;
                    List<String> params = button.urlParameters;
                    // Matches placeholders such as %{0} or %{12}.
                    Matcher matcher = Pattern.compile("(%\\{[0-9]+\\})").matcher(resolvedUrl);
                    // Start offset for the next search in the current string. It moves past each
                    // inserted value so that text inside a value is never scanned again.
                    int lastPosition = 0;

                    while (matcher.find(lastPosition)) {
                        String name = matcher.group();
                        Matcher numberMatcher = Pattern.compile("([0-9]+)").matcher(name);
                        numberMatcher.find();
                        // For example, "%{1}" yields 1, which selects params.get(1).
                        int index = Integer.parseInt(numberMatcher.group());
                        // An index at or beyond the list size falls through to the failure path
                        // below.
                        if (index < params.size()) {
                            String param = params.get(index);
                            String paramValue;
                            switch (param) {
                                case "center_id":
                                    // The center id is read from the integer resource
                                    // IdRes.center_id through the application context, not from
                                    // the resolver.
                                    paramValue = String.valueOf(DataManager.AppContextHolder.getContext().getResources().getInteger(IdRes.center_id));
                                    break;
                                case "name":
                                    // Uri.encode escapes characters that are unsafe in a URL; for
                                    // example, a space becomes %20.
                                    paramValue = Uri.encode(this.resolver.getUserName());
                                    break;
                                case "email":
                                    paramValue = Uri.encode(this.resolver.getUserEmail());
                                    break;
                                case "app_check":
                                    paramValue = "true";
                                    break;
                                default:
                                    paramValue = null;
                            }

                            if (paramValue != null) {
                                // replaceFirst rescans from the start, so it replaces the
                                // placeholder just found, because every earlier one has already
                                // been replaced. quoteReplacement keeps $ and \ in the value from
                                // being read as group references.
                                resolvedUrl = matcher.replaceFirst(Matcher.quoteReplacement(paramValue));
                                int pos = matcher.start();
                                // Example: for template "a=%{0}&b=%{1}" with params ["app_check",
                                // "name"], %{0} starts at 2 and becomes "true", so lastPosition is
                                // 6, and the next search finds %{1} at 8.
                                lastPosition = paramValue.length() + pos;
                                // A new matcher is needed because the old one still reads the
                                // string from before the replacement.
                                matcher = Pattern.compile("(%\\{[0-9]+\\})").matcher(resolvedUrl);
                                continue;
                            }
                        }

                        // An unknown or missing parameter leaves the plain URL in place
                        resolvedUrl = null;
                        break;
                    }

                    // Non-null only when the loop ended because no further placeholder was found.
                    if (resolvedUrl != null) {
                        url = resolvedUrl;
                    }
                }
            }

            // A malformed URL is printed and swallowed, leaving builder.url null; build will then
            // throw.
            try {
                builder.url = new URL(url);
            } catch (MalformedURLException exception) {
                exception.printStackTrace();
            }

            return builder;
        }
    }
}
