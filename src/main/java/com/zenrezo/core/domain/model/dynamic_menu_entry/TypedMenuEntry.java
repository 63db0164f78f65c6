/*
 * Builds a menu entry that carries a type name derived from the button URL. The reader stores the
 * URL after CoreUtils.normalizeUrl, and build rejects the entry only when that value is null,
 * after the shared name check has passed.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.rest.entity.MenuButton;

public class TypedMenuEntry extends MenuEntry {
    public String typeName;

    public TypedMenuEntry() {
    }

    public static class TypedMenuEntryBuilder extends MenuEntryBuilder {
        public String typeName;

        public TypedMenuEntryBuilder() {
        }

        public TypedMenuEntry build() {
            TypedMenuEntry menuEntry = new TypedMenuEntry();
            super.buildInto(menuEntry);
            // Only null is rejected; an empty typeName passes this check.
            if (this.typeName != null) {
                menuEntry.typeName = this.typeName;
                return menuEntry;
            } else {
                throw new IllegalStateException("Type name must not be empty nor null");
            }
        }
    }

    public static class TypedMenuEntryReader extends MenuEntryReader {
        public TypedMenuEntryReader() {
        }

        public TypedMenuEntryBuilder readEntry(MenuButton menuButton) {
            TypedMenuEntryBuilder builder = new TypedMenuEntryBuilder();
            super.readInto(menuButton, builder);
            // The type name is the button URL as returned by CoreUtils.normalizeUrl.
            builder.typeName = CoreUtils.normalizeUrl(menuButton.url);
            return builder;
        }
    }
}
