/*
 * Builds a menu entry that points to one staff contact by id. The reader copies the button's
 * staffId without checking it, and the builder rejects a negative id only at build time, after the
 * shared fields have been validated and copied.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class StaffContactMenuEntry extends MenuEntry {
    public long staffContactId;

    public StaffContactMenuEntry() {
    }

    public static class StaffContactBuilder extends MenuEntry.MenuEntryBuilder {
        public long staffContactId;

        public StaffContactBuilder() {
        }

        public StaffContactMenuEntry build() {
            StaffContactMenuEntry menuEntry = new StaffContactMenuEntry();
            super.buildInto(menuEntry);
            // Zero is accepted; any negative id throws IllegalStateException.
            if (this.staffContactId >= 0L) {
                menuEntry.staffContactId = this.staffContactId;
                return menuEntry;
            } else {
                throw new IllegalStateException("Invalid staff contact ID: " + this.staffContactId);
            }
        }
    }

    public static class StaffContactReader extends MenuEntryReader {
        public StaffContactReader() {
        }

        public StaffContactBuilder readEntry(MenuButton menuButton) {
            StaffContactBuilder builder = new StaffContactBuilder();
            super.readInto(menuButton, builder);
            // Copied unchecked; a negative staffId surfaces only when build is called.
            builder.staffContactId = menuButton.staffId;
            return builder;
        }
    }
}
