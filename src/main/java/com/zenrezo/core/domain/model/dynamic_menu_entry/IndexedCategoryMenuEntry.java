/*
 * Indexed category menu entry that reuses the category base reader and builder, each supplying a
 * new instance of its own concrete type.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.rest.entity.MenuButton;

public class IndexedCategoryMenuEntry extends CategoryBaseMenuEntry {
    public IndexedCategoryMenuEntry() {
    }

    public static class IndexedCategoryBuilder extends CategoryBaseBuilder {
        public IndexedCategoryMenuEntry build() {
            // buildCategory returns the object it received, so this cast always matches.
            return (IndexedCategoryMenuEntry) this.buildCategory(new IndexedCategoryMenuEntry());
        }
    }

    public static class IndexedCategoryReader extends CategoryBaseReader {
        public IndexedCategoryBuilder readEntry(MenuButton menuButton) {
            return (IndexedCategoryBuilder) this.readCategoryInto(menuButton, new IndexedCategoryBuilder());
        }
    }
}
