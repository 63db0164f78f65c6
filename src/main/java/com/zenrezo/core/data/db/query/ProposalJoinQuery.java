/*
 * Builds DBFlow queries that left-join stores (alias S) to their proposals (alias P), and caches
 * the CategoryTable rows. The static block builds the two aliases first, then the S-qualified
 * column properties. queryActiveProposals selects those properties, joins and groups on
 * idProperty, and returns a Where that has not been run yet. loadAll fills the shared static cache
 * on its first call and returns that same list on every later call.
 */
package com.zenrezo.core.data.db.query;

import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModelAdapter;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;
import java.util.List;

/**
 * Consultas de tiendas ("S") unidas con sus propuestas ("P").
 */
public class ProposalJoinQuery {
    public static ProposalJoinQuery instance;

    /**
     * The alias name "S" must equal the string passed to as("S") in queryActiveProposals, or the
     * S-qualified columns would not resolve.
     */
    public static final NameAlias sourceAlias;

    public static final NameAlias proposalAlias;

    /**
     * S.ID: it is both the join key against P.store_id and the GROUP BY key, so each store yields
     * one row.
     */
    public static final Property<Long> idProperty;

    /**
     * titleProperty and nameProperty are both built from the NAME column, so the select list
     * carries that column twice.
     */
    public static final Property<String> titleProperty;

    public static final Property<String> typeProperty;

    public static final Property<String> statusProperty;

    public static final Property<String> nameProperty;

    public static final Property<String> addressProperty;

    /**
     * phoneProperty through categoryProperty are assigned, in declaration order, LATITUDE,
     * LONGITUDE, WEB_URL, WHATSAPP_MESSAGE, WHATSAPP_PHONE, TWITTER_URL, INSTAGRAM_URL,
     * YOUTUBE_URL and FACEBOOK_URL.
     */
    public static final Property<String> phoneProperty;

    public static final Property<String> descriptionProperty;

    public static final Property<String> emailProperty;

    public static final Property<String> websiteProperty;

    public static final Property<String> urlProperty;

    public static final Property<String> imageProperty;

    public static final Property<String> latitudeProperty;

    public static final Property<String> longitudeProperty;

    public static final Property<String> categoryProperty;

    /**
     * Static, so one cache is shared by all instances; only the static block and loadAll assign it
     * here.
     */
    public static List<CategoryTable> cachedProposals;

    public static List<CategoryTable> cachedLinks;

    /**
     * Devuelve todas las filas de CategoryTable; se consultan una sola vez y quedan en cache.
     */
    public List<CategoryTable> loadAll() {
        // An empty result is still a non-null list, so it is cached too and the table is never
        // queried again.
        if (cachedProposals == null) {
            cachedProposals = SQLite.select().from(CategoryTable.class).queryList();
        }
        return cachedProposals;
    }

    /**
     * Tiendas con el número de propuestas asociadas, limitadas a las propuestas
     * cuya fecha de fin no ha pasado o a las tiendas sin propuesta.
     */
    public final Where<StoreModel> queryActiveProposals() {
        // These columns are qualified with P because S also has an id column; unqualified names
        // would be ambiguous in the join.
        Property<Long> storeIdProperty = ProposalEntity_Table.store_id.withTable(proposalAlias);
        Property<Date> endDateProperty = ProposalEntity_Table.endDate.withTable(proposalAlias);
        Property<Long> proposalIdProperty = ProposalEntity_Table.id.withTable(proposalAlias);
        // COUNT skips nulls, so a store whose null-padded row has no P.id gets proposalCount 0
        // rather than 1.
        Property proposalCountProperty = Method.count(ProposalEntity_Table.id.withTable(proposalAlias)).as("proposalCount");
        IProperty[] properties = {
                idProperty,
                titleProperty,
                StoreModelAdapter.PHONE.withTable(sourceAlias),
                StoreModelAdapter.IMAGE_URL.withTable(sourceAlias),
                statusProperty,
                typeProperty,
                nameProperty,
                addressProperty,
                phoneProperty,
                descriptionProperty,
                websiteProperty,
                emailProperty,
                urlProperty,
                imageProperty,
                latitudeProperty,
                longitudeProperty,
                categoryProperty,
                StoreModelAdapter.ZONE_DESCRIPTION.withTable(sourceAlias),
                proposalCountProperty
        };
        // The current time is read once, when the query is built, and the same operator is used in
        // both ON and WHERE.
        Operator endDateOperator = Operator.op(endDateProperty.getNameAlias()).greaterThan(new Date(System.currentTimeMillis()));
        Operator noProposalOperator = Operator.op(proposalIdProperty.getNameAlias()).isNull();
        // The group joins the two tests with OR. It keeps joined rows whose proposal ends after
        // now, plus null-padded rows from stores with no live proposal.
        OperatorGroup combinedWhere = OperatorGroup.clause();
        combinedWhere.and(endDateOperator);
        combinedWhere.or(noProposalOperator);
        // LEFT OUTER keeps every store. Example: a store with one expired proposal and one ending
        // tomorrow joins only the second row, so its count is 1. A store with only expired
        // proposals gets a null row, passes the IS NULL test, and its count is 0.
        return SQLite.select(properties).from(StoreModel.class).as("S").join(ProposalEntity.class, Join.JoinType.LEFT_OUTER).as("P")
                .on(storeIdProperty.eq(idProperty), endDateOperator).where(combinedWhere).groupBy(idProperty);
    }

    static {
        // Aliases come first because every property below is qualified with them.
        sourceAlias = NameAlias.builder("S").build();
        proposalAlias = NameAlias.builder("P").build();
        idProperty = StoreModelAdapter.ID.withTable(sourceAlias);
        titleProperty = StoreModelAdapter.NAME.withTable(sourceAlias);
        typeProperty = StoreModelAdapter.ZONE_CODE.withTable(sourceAlias);
        statusProperty = StoreModelAdapter.EMAIL.withTable(sourceAlias);
        StoreModelAdapter.PHONE.withTable(sourceAlias);
        nameProperty = StoreModelAdapter.NAME.withTable(sourceAlias);
        addressProperty = StoreModelAdapter.ADDRESS.withTable(sourceAlias);
        phoneProperty = StoreModelAdapter.LATITUDE.withTable(sourceAlias);
        descriptionProperty = StoreModelAdapter.LONGITUDE.withTable(sourceAlias);
        emailProperty = StoreModelAdapter.WEB_URL.withTable(sourceAlias);
        websiteProperty = StoreModelAdapter.WHATSAPP_MESSAGE.withTable(sourceAlias);
        urlProperty = StoreModelAdapter.WHATSAPP_PHONE.withTable(sourceAlias);
        imageProperty = StoreModelAdapter.TWITTER_URL.withTable(sourceAlias);
        latitudeProperty = StoreModelAdapter.INSTAGRAM_URL.withTable(sourceAlias);
        longitudeProperty = StoreModelAdapter.YOUTUBE_URL.withTable(sourceAlias);
        categoryProperty = StoreModelAdapter.FACEBOOK_URL.withTable(sourceAlias);
        // Starts empty so that the first loadAll call runs the query.
        cachedProposals = null;
        cachedLinks = null;
    }
}
