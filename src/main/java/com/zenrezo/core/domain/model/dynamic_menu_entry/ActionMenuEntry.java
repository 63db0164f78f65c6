/*
 * Defines a menu entry type that has only the shared MenuEntry fields. Its reader copies a
 * MenuButton into a fresh builder, and the builder's build creates the entry; build throws if the
 * name is empty or null.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class ActionMenuEntry extends MenuEntry {
    public ActionMenuEntry() {
    }

    public static class ActionMenuEntryBuilder extends MenuEntryBuilder {
        /**
         * Delegates all field copying and name validation to buildInto.
         */
        public ActionMenuEntry build() {
            ActionMenuEntry entry = new ActionMenuEntry();
            super.buildInto(entry);
            return entry;
        }
    }

    public static class ActionMenuEntryReader extends MenuEntryReader {
        public ActionMenuEntryReader() {
        }

        public ActionMenuEntryBuilder readEntry(MenuButton menuButton) {
            ActionMenuEntryBuilder builder = new ActionMenuEntryBuilder();
            super.readInto(menuButton, builder);
            return builder;
        }
    }
}
