/*
 * Defines a link menu entry with only the shared fields. Its reader fills a new builder from a
 * MenuButton, and the builder's build copies those values into a new entry. Building throws if the
 * name is missing or empty.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class LinkMenuEntry extends MenuEntry {
    public LinkMenuEntry() {
    }

    public static class LinkMenuEntryReader extends MenuEntryReader {
        public LinkMenuEntryReader() {
        }

        public LinkMenuEntryBuilder readEntry(MenuButton menuButton) {
            LinkMenuEntryBuilder builder = new LinkMenuEntryBuilder();
            // readInto returns the same builder, so the already typed local is returned.
            super.readInto(menuButton, builder);
            return builder;
        }
    }

    public static class LinkMenuEntryBuilder extends MenuEntryBuilder {
        public LinkMenuEntryBuilder() {
        }

        public LinkMenuEntry build() {
            LinkMenuEntry menuEntry = new LinkMenuEntry();
            super.buildInto(menuEntry);
            return menuEntry;
        }
    }
}
