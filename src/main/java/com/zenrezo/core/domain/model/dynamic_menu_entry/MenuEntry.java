/*
 * Base type for dynamic menu entries, with a shared builder and reader. The reader copies a
 * MenuButton's name, image files, validity dates, subtitle and label into a builder, parsing dates
 * as RFC 3339. The builder checks the name, fills in missing files and copies everything into an
 * entry. Subtype builders and readers call these first and then add their own fields.
 */
package com.zenrezo.core.domain.model.dynamic_menu_entry;

import com.zenrezo.core.data.parser.utils.date.AbstractDateFormatter;
import com.zenrezo.core.data.parser.utils.date.Rfc3339DateFormatter;
import com.zenrezo.core.data.rest.entity.MenuButton;

import java.io.File;
import java.util.Date;

public abstract class MenuEntry {
    public String name;
    public Date validFrom;
    public Date validUntil;
    public File file;
    public File fallbackFile;
    public String label;
    public String subtitle;

    public MenuEntry() {
    }

    public static class MenuEntryBuilder {
        public String name;
        public Date validFrom;
        public Date validUntil;
        public File file;
        public File fallbackFile;
        public String label;
        public String subtitle;

        public MenuEntryBuilder() {
        }

        /**
         * Fills the given entry and returns it. The name must be non-empty, otherwise
         * IllegalStateException is thrown before anything is copied.
         */
        public MenuEntry buildInto(MenuEntry entry) {
            String name = this.name;
            if (name != null && !name.isEmpty()) {
                // Missing files are defaulted on the builder itself, so later builds from the same
                // builder reuse these defaults.
                if (this.file == null) {
                    this.file = new File("");
                }

                // Without a fallback, both fields end up pointing to the same File object as the
                // main image.
                if (this.fallbackFile == null) {
                    this.fallbackFile = this.file;
                }

                entry.name = name;
                entry.file = this.file;
                entry.fallbackFile = this.fallbackFile;
                entry.validFrom = this.validFrom;
                entry.validUntil = this.validUntil;
                entry.label = this.label;
                entry.subtitle = this.subtitle;
                return entry;
            } else {
                throw new IllegalStateException("Menu entry name must not be empty nor null");
            }
        }
    }

    public static class MenuEntryReader {
        public AbstractDateFormatter dateParser;

        public MenuEntryReader() {
            // Dates are parsed as RFC 3339 unless this public field is replaced.
            this.dateParser = new Rfc3339DateFormatter();
        }

        public MenuEntryBuilder readInto(MenuButton menuButton, MenuEntryBuilder builder) {
            builder.name = menuButton.name;
            // A null directory leaves the builder's file as it was, so buildInto supplies the
            // default later.
            if (menuButton.imageFileDirectory != null) {
                builder.file = new File(menuButton.imageFileDirectory);
            }

            if (menuButton.pressedFileDirectory != null) {
                builder.fallbackFile = new File(menuButton.pressedFileDirectory);
            }

            // Any parse failure sets validFrom to null instead of failing the read. A null or
            // empty string skips parsing and leaves the earlier value.
            try {
                if (menuButton.startDate != null && !menuButton.startDate.isEmpty()) {
                    builder.validFrom = this.dateParser.parse(menuButton.startDate);
                }
            } catch (Exception e) {
                builder.validFrom = null;
            }

            try {
                if (menuButton.endDate != null && !menuButton.endDate.isEmpty()) {
                    builder.validUntil = this.dateParser.parse((menuButton.endDate));
                }
            } catch (Exception e) {
                builder.validUntil = null;
            }

            // A null or empty usertypeCode leaves the subtitle unchanged.
            if (menuButton.usertypeCode != null && !menuButton.usertypeCode.isEmpty()) {
                builder.subtitle = menuButton.usertypeCode;
            }

            // viewType is copied as is, including null.
            builder.label = menuButton.viewType;
            return builder;
        }
    }
}
