/*
 * Defines a menu entry type with no fields of its own. The nested reader fills a new builder from
 * a MenuButton through readInto. The builder then turns that into an entry through buildInto.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class BasicMenuEntry extends MenuEntry {
    public BasicMenuEntry() {
    }

    public static class BasicMenuEntryBuilder extends MenuEntryBuilder {
        public BasicMenuEntry build() {
            BasicMenuEntry entry = new BasicMenuEntry();
            super.buildInto(entry);
            return entry;
        }
    }

    public static class BasicMenuEntryReader extends MenuEntryReader {
        public BasicMenuEntryReader() {
        }

        public BasicMenuEntryBuilder readEntry(MenuButton menuButton) {
            BasicMenuEntryBuilder builder = new BasicMenuEntryBuilder();
            super.readInto(menuButton, builder);
            return builder;
        }
    }
}
