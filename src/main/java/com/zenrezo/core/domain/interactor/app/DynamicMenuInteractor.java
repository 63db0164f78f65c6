/*
 * Builds the dynamic menu from a JSON array of MenuButton stored in user preferences. build parses
 * the array, turns each button into a MenuEntry by its viewType, drops entries outside their
 * validity window, then chains the survivors into one Observable in list order with concat.
 * Entries with a subtitle are emitted once per stored user type whose code equals it;
 * staff-contact entries are emitted only if the referenced contact row exists; the rest are
 * emitted as they are. The preference read and both database lookups run inside build, on the
 * thread that calls execute.
 */
package com.zenrezo.core.domain.interactor.app;

import com.google.gson.Gson;
import com.zenrezo.core.data.datasource.staff_contact.StaffContactConverter;
import com.zenrezo.core.data.datasource.staff_contact.StaffContactDependencies;
import com.zenrezo.core.data.db.model.StaffContactEntity;
import com.zenrezo.core.data.db.model.StaffContactEntity_Table;
import com.zenrezo.core.data.db.model.UserTypeModel;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.repository.StaffContactRepository;
import com.zenrezo.core.data.rest.entity.MenuButton;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.dynamic_menu_entry.ActionMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.BasicMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CategoryLinkMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CategoryMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CenterUrlMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CustomerUriMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.IndexedCategoryMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.LinkMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.MenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.NoticeMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.StaffContactMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.TemplatedUrlMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.ToggleMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.TypedMenuEntry;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleFlatMapMaybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnedor.base.PostExecutionThread;

public class DynamicMenuInteractor extends MaybeInteractor<MenuEntry> {

    /**
     * Only its staffContactDataSource is used, to build the converter for staff-contact entries.
     */
    public StaffContactRepository staffContactRepository;
    /**
     * Supplies both the preferences holding the menu JSON and the userStorage passed to the URL
     * readers.
     */
    public UserStorageContext menuQuery;

    public QueryHolder dbQuery;


    public DynamicMenuInteractor (StaffContactRepository staffContactRepository, UserStorageContext menuQuery, QueryHolder dbQuery, Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
        this.staffContactRepository = staffContactRepository;
        this.menuQuery = menuQuery;
        this.dbQuery = dbQuery;
    }

    @Override
    public Observable<MenuEntry> build() {
        UserStorageContext temp = menuQuery;
        // A missing key yields "[]", so build then returns an empty Observable.
        String menusDynamic = temp.preferences.getString("dynamic_menu__entries", "[]");
        // Gson maps the JSON array to MenuButton objects; malformed JSON throws from build itself,
        // before any Observable exists.
        final MenuButton[] array = new Gson().fromJson(menusDynamic, MenuButton[].class);
        List<MenuEntry> list = new ArrayList<>();
        for (MenuButton item : array) {
            try {
                // Buttons without a viewType are skipped silently, and any viewType not matched by
                // the switch is dropped as well.
                if (item.viewType != null) {
                    switch (item.viewType) {
                        case "proposals":
                            list.add(new CategoryLinkMenuEntry.CategoryLinkReader().readEntry(item).build());
                            break;
                        case "categories":
                            list.add(new CategoryMenuEntry.CategoryMenuEntryReader().readFrom(item).build());
                            break;
                        case "stores":
                            list.add(new IndexedCategoryMenuEntry.IndexedCategoryReader().readEntry(item).build());
                            break;
                        case "url":
                        // "url" and "gymkhana" share the same reader, both resolved against the
                        // user storage.
                        case "gymkhana":
                            list.add(new CenterUrlMenuEntry.CenterUrlReader(temp.userStorage).readEntry(item).build());
                            break;
                        case "external_url":
                            list.add(new TemplatedUrlMenuEntry.TemplatedUrlReader(temp.userStorage).readEntry(item).build());
                            break;
                        case "contact":
                            list.add(new StaffContactMenuEntry.StaffContactReader().readEntry(item).build());
                            break;
                        case "qr_capture":
                            list.add(new LinkMenuEntry.LinkMenuEntryReader().readEntry(item).build());
                            break;
                        case "video_capture":
                            list.add(new NoticeMenuEntry.NoticeMenuEntryReader().readEntry(item).build());
                            break;
                        case "taowifi":
                            list.add(new ToggleMenuEntry.ToggleMenuEntryReader().readEntry(item).build());
                            break;
                        case "fonwifi":
                            list.add(new ActionMenuEntry.ActionMenuEntryReader().readEntry(item).build());
                            break;
                        case "emotions":
                            list.add(new BasicMenuEntry.BasicMenuEntryReader().readEntry(item).build());
                            break;
                        case "tally":
                            list.add(new TypedMenuEntry.TypedMenuEntryReader().readEntry(item).build());
                            break;
                        case "delivery":
                            list.add(new CustomerUriMenuEntry.CustomerUriReader().readCustomerUri(item).build());
                            break;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Starts empty and is extended by concat, so emission order follows the list order of the
        // surviving entries.
        Observable<MenuEntry> results = Observable.empty();

        for (MenuEntry entry: list) {
            // Filtrar en funcion de las fechas de aplicacion
            boolean isInRange;
            Date from = entry.validFrom;
            Date until = entry.validUntil;
            Date today = new Date();

            // Worked cases: no bounds is in range; only until set needs today before until; only
            // from set needs today after from; both set needs from < today < until, so with from
            // an hour ago and until an hour ahead the entry is kept, and both comparisons are
            // strict.
            if (from == null && (until == null || today.before(until))) {
                isInRange = true;
            } else if (from == null && today.after(until)) {
                isInRange = false;
            } else if (until == null && today.after(from)) {
                isInRange = true;
            } else if (until == null && today.before(from)) {
                isInRange = false;
            } else {
                isInRange = today.after(from) && today.before(until);
            }

            // Out-of-range entries are neither emitted nor checked further.
            if (!isInRange) {
                continue;
            }

            // Entries restricted to a user type are emitted once per matching stored user type
            if (entry.subtitle != null) {
                // Every user type row is read for each subtitled entry; no match means the entry
                // is not emitted at all, and two rows with the same code emit it twice.
                for (UserTypeModel type: SQLite.select().from(UserTypeModel.class).queryList()) {
                    if (entry.subtitle.equals(type.code)) {
                        results = Observable.concat(results, Observable.just(entry));
                    }
                }
                // Subtitled entries skip the staff-contact check below even when they are
                // StaffContactMenuEntry instances.
                continue;
            }

            if (entry instanceof StaffContactMenuEntry) {
                final MenuEntry contactEntry = entry;
                StaffContactRepository rep = staffContactRepository;
                long value = ((StaffContactMenuEntry)entry).staffContactId;
                StaffContactDependencies dataSource = rep.staffContactDataSource;
                // Looks up the contact row by the entry's staffContactId immediately, during
                // build.
                StaffContactEntity contact = SQLite.select().from(StaffContactEntity.class).where(StaffContactEntity_Table.id.eq(Long.valueOf(value))).querySingle();
                io.reactivex.Maybe contactSource;
                // Wraps the row as a one-item Maybe, or an empty Maybe when no row has that id.
                if (contact != null) {
                    ObjectHelper.requireNonNull(contact, "item is null");
                    contactSource = new io.reactivex.internal.operators.maybe.MaybeJust<>(contact);
                } else {
                    contactSource = io.reactivex.internal.operators.maybe.MaybeEmpty.INSTANCE;
                }
                StaffContactConverter converter = new StaffContactConverter(dataSource);
                ObjectHelper.requireNonNull(converter, "mapper is null");
                // The converter is applied when the result is subscribed, not here.
                io.reactivex.internal.operators.maybe.MaybeMap converted = new io.reactivex.internal.operators.maybe.MaybeMap<>(contactSource, converter);
                // Emits true when the converted Maybe is empty and false when it holds a contact.
                io.reactivex.internal.operators.maybe.MaybeIsEmptySingle filterByQuery = new io.reactivex.internal.operators.maybe.MaybeIsEmptySingle(converted);
                Function<Boolean, io.reactivex.Maybe> mapper = new Function<Boolean, io.reactivex.Maybe>() {
                    @Override
                    public io.reactivex.Maybe apply(Boolean aBoolean) throws Exception {
                        // The entry is emitted only when the flag is false (the contact exists).
                        if (!aBoolean) {
                            ObjectHelper.requireNonNull(contactEntry, "item is null");
                            return new io.reactivex.internal.operators.maybe.MaybeJust<>(contactEntry);
                        } else {
                            return io.reactivex.internal.operators.maybe.MaybeEmpty.INSTANCE;
                        }
                    }
                };
                ObjectHelper.requireNonNull(mapper, "mapper is null");
                // concatWith keeps this entry's slot in order; when the contact is missing the
                // slot simply emits nothing and the next entry follows.
                results = results.concatWith(new SingleFlatMapMaybe(filterByQuery, mapper));
            } else {
                // Non-contact entries without a subtitle are appended unconditionally.
                results = Observable.concat(results, Observable.just(entry));
            }

        }

        // The entry list is fixed at build time; each subscription re-runs only the contact
        // conversion and re-emits the same entry objects.
        return results;
    }
}
