/*
 * Defines a notice menu entry with only the shared MenuEntry fields. Its reader turns a MenuButton
 * into a builder, and the builder's build produces the entry, throwing when the name is empty or
 * null.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class NoticeMenuEntry extends MenuEntry {
    public NoticeMenuEntry() {
    }

    public static class NoticeMenuEntryBuilder extends MenuEntryBuilder {
        public NoticeMenuEntry build() {
            NoticeMenuEntry noticeMenuEntry = new NoticeMenuEntry();
            // buildInto does all validation and copying; no notice-specific fields exist.
            super.buildInto(noticeMenuEntry);
            return noticeMenuEntry;
        }
    }

    public static class NoticeMenuEntryReader extends MenuEntryReader {
        public NoticeMenuEntryReader() {
        }

        public NoticeMenuEntryBuilder readEntry(MenuButton menuButton) {
            NoticeMenuEntryBuilder builder = new NoticeMenuEntryBuilder();
            super.readInto(menuButton, builder);
            return builder;
        }
    }
}
