package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

/**
 * Category-linked menu entry whose reader and builder reuse the category base steps. Each supplies
 * a new instance of its own type.
 */
public class CategoryLinkMenuEntry extends CategoryBaseMenuEntry {
    public CategoryLinkMenuEntry() {
    }

    public static class CategoryLinkBuilder extends CategoryBaseBuilder {
        public CategoryLinkMenuEntry build() {
            // The cast holds because buildCategory returns the very object passed to it.
            return (CategoryLinkMenuEntry) this.buildCategory(new CategoryLinkMenuEntry());
        }
    }

    public static class CategoryLinkReader extends CategoryBaseReader {
        public CategoryLinkBuilder readEntry(MenuButton menuButton) {
            return (CategoryLinkBuilder) this.readCategoryInto(menuButton, new CategoryLinkBuilder());
        }
    }
}
