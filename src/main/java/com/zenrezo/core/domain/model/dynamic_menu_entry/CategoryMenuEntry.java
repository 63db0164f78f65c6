package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

/**
 * Category menu entry whose reader and builder supply their own concrete types to the shared
 * category steps.
 */
public class CategoryMenuEntry extends CategoryBaseMenuEntry {
    public CategoryMenuEntry() {
    }

    public static class CategoryMenuEntryBuilder extends CategoryBaseBuilder {
        public CategoryMenuEntry build() {
            return (CategoryMenuEntry) buildCategory(new CategoryMenuEntry());
        }
    }

    public static class CategoryMenuEntryReader extends CategoryBaseReader {
        public CategoryMenuEntryBuilder readFrom(MenuButton menuButton) {
            // The cast holds because readCategoryInto returns the builder it was passed.
            return (CategoryMenuEntryBuilder) this.readCategoryInto(menuButton, new CategoryMenuEntryBuilder());
        }
    }
}
