/*
 * Defines a toggle menu entry with only the shared fields. The reader produces a builder from a
 * MenuButton, and build creates the entry, throwing if the name is missing or empty.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class ToggleMenuEntry extends MenuEntry {
    public ToggleMenuEntry() {
    }

    public static class ToggleMenuEntryBuilder extends MenuEntryBuilder {
        public ToggleMenuEntry build() {
            ToggleMenuEntry entry = new ToggleMenuEntry();
            // All checks and copying happen in buildInto.
            super.buildInto(entry);
            return entry;
        }
    }

    public static class ToggleMenuEntryReader extends MenuEntryReader {
        public ToggleMenuEntryReader() {
        }

        public ToggleMenuEntryBuilder readEntry(MenuButton menuButton) {
            ToggleMenuEntryBuilder builder = new ToggleMenuEntryBuilder();
            super.readInto(menuButton, builder);
            return builder;
        }
    }
}
