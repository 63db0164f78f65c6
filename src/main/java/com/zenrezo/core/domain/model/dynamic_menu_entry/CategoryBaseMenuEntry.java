package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

/**
 * Abstract base for menu entries that carry a categoryId. Its builder and reader add that id on
 * top of the shared MenuEntry steps. Subclasses pass in the concrete entry or builder to fill.
 */
public abstract class CategoryBaseMenuEntry extends MenuEntry {
    public long categoryId;

    public CategoryBaseMenuEntry() {
    }

    public static class CategoryBaseBuilder extends MenuEntryBuilder {
        public long categoryId;

        public CategoryBaseBuilder() {
        }

        public CategoryBaseMenuEntry buildCategory(CategoryBaseMenuEntry entry) {
            super.buildInto(entry);
            // Zero is accepted. A negative id throws, but only after buildInto has already copied
            // the shared fields into entry.
            if (this.categoryId >= 0L) {
                entry.categoryId = this.categoryId;
                return entry;
            } else {
                throw new IllegalStateException("Invalid category ID: " + this.categoryId);
            }
        }
    }

    public static class CategoryBaseReader extends MenuEntryReader {
        public CategoryBaseReader() {
        }

        /**
         * Returns the same builder it was given, so subclasses can cast the result back to their
         * own builder type.
         */
        public CategoryBaseBuilder readCategoryInto(MenuButton menuButton, CategoryBaseBuilder builder) {
            super.readInto(menuButton, builder);
            builder.categoryId = menuButton.categoryId;
            return builder;
        }
    }
}
