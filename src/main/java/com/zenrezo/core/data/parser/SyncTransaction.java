/*
 * Runs as a DBFlow ITransaction. execute gets the DatabaseWrapper, publishes it through the static
 * SyncParser.database, and every later save reads the wrapper from there. State is shared with the
 * SyncParser passed in: its itemsById and nodesById maps are filled here and read again further
 * down the same call, and its mappers carry the current store or proposal. After pruning and
 * clearing, rows are written in a fixed order: stores, categories, child counts, then proposals
 * with their links and extras. When the merging flag is set, a category tree is built and pruned
 * at the end.
 */
package com.zenrezo.core.data.parser;

import android.util.Log;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalExtraModel;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel;
import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.CategoryTable_Table;
import com.zenrezo.core.data.db.model.StoreExtraModel;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModelAdapter;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.db.model.SyncRecordModel_Table;
import com.zenrezo.core.data.db.model.UserTypeModel;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.mapper.entity.DateFormatMapper;
import com.zenrezo.core.data.mapper.entity.ItemModelMapper;
import com.zenrezo.core.data.mapper.entity.PlaceModelMapper;
import com.zenrezo.core.data.rest.entity.Category;
import com.zenrezo.core.data.rest.entity.Commerce;
import com.zenrezo.core.data.rest.entity.Event;
import com.zenrezo.core.data.rest.entity.Extra;
import com.zenrezo.core.data.rest.entity.UserType;
import com.zenrezo.core.data.utils.TreeNode;
import com.raizlabs.android.dbflow.sql.language.BaseQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies one sync response to the local database. It prunes stale stores, categories and
 * proposals, clears their extras and link tables, then writes fresh rows. Stores must be written
 * first, because categories and proposals look them up in dataSyncer.itemsById.
 */
public class SyncTransaction implements ITransaction {
   
    /**
     * The three lists are raw. execute casts category elements to Category, store elements to
     * Commerce and proposal elements to Event, so an element of another type fails with
     * ClassCastException at its first cast.
     */
    public final List categoryEntities;
    public final List storeEntities;
    public final List productEntities;
    /**
     * This SyncParser supplies itemsById, nodesById, both mappers, the merging flag and the tree
     * helpers used below.
     */
    public final SyncParser dataSyncer;

    public SyncTransaction(
            SyncParser dataSyncer,
            List storeEntities,
            List categoryEntities,
            List productEntities)
    {
        this.dataSyncer = dataSyncer;
        this.storeEntities = storeEntities;
        this.categoryEntities = categoryEntities;
        this.productEntities = productEntities;
    }

    @Override
    public void execute(DatabaseWrapper database) {
        // Because the field is static, the wrapper stays assigned after execute returns. The
        // deletes below use it when it is non-null and fall back to the no-argument execute() when
        // it is null.
        SyncParser.database = database;

        // Remove stores that are no longer part of the response
        if (storeEntities.size() > 0) {
            // Pruning runs only for a non-empty list, so a response with no stores leaves every
            // stored store in place. Example: the ids 3 and 7 delete each store row whose id is
            // neither 3 nor 7.
            long[] storeIds = new long[storeEntities.size()];
            for (int i = 0; i < storeEntities.size(); i++) {
                storeIds[i] = ((Commerce) storeEntities.get(i)).id;
            }
            Collection<Long> storeIdList = CoreUtils.toLongCollection(storeIds);
            SQLite.delete(StoreModel.class).where(StoreModelAdapter.ID.notIn(storeIdList)).execute();
        }

        // Remove categories that are no longer part of the response
        if (categoryEntities.size() > 0) {
            long[] categoryIds = new long[categoryEntities.size()];
            for (int i = 0; i < categoryEntities.size(); i++) {
                categoryIds[i] = ((Category) categoryEntities.get(i)).id;
            }
            // Categories are stored in the SyncRecordModel table, and the same non-empty rule
            // applies to them.
            SQLite.delete(SyncRecordModel.class)
                    .where(SyncRecordModel_Table.id.notIn(CoreUtils.toLongCollection(categoryIds))).execute();
        }

        // Remove proposals that are no longer part of the response
        if (productEntities.size() > 0) {
            long[] proposalIds = new long[productEntities.size()];
            for (int i = 0; i < productEntities.size(); i++) {
                proposalIds[i] = ((Event) productEntities.get(i)).id;
            }
            // Proposals are pruned the same way, by Event id, against ProposalEntity rows.
            SQLite.delete(ProposalEntity.class)
                    .where(ProposalEntity_Table.id.notIn(CoreUtils.toLongCollection(proposalIds))).execute();
        }

        // All store extras are deleted, not only those of pruned stores, because the loop below
        // writes each store's extras again.
        DatabaseWrapper storeExtrasWrapper = SyncParser.database;
        BaseQueriable deleteStoreExtras = SQLite.delete().from(StoreExtraModel.class);
        if (storeExtrasWrapper != null) {
            deleteStoreExtras.execute(storeExtrasWrapper);
        } else {
            deleteStoreExtras.execute();
        }

        DatabaseWrapper storeLinksWrapper = SyncParser.database;
        // The two static caches on ProposalJoinQuery are reset to null at the same point the
        // category–store link table is emptied.
        ProposalJoinQuery.cachedProposals = null;
        ProposalJoinQuery.cachedLinks = null;
        // Every category–store link row is removed. Links are rebuilt from each category's
        // commerceIds and then from each proposal's store and category.
        BaseQueriable deleteStoreLinks = SQLite.delete().from(CategoryTable.class);
        if (storeLinksWrapper != null) {
            deleteStoreLinks.execute(storeLinksWrapper);
        } else {
            deleteStoreLinks.execute();
        }

        for (Commerce storeEntity : (List<Commerce>) storeEntities) {
            StoreModel store = new StoreModel();
            store.id = storeEntity.id;
            store.name = storeEntity.name;
            store.description = storeEntity.description;
            store.email = storeEntity.email;
            store.address = storeEntity.address;
            store.city = storeEntity.city;
            store.postalCode = storeEntity.postalCode;
            store.phone = storeEntity.phone;
            store.webUrl = storeEntity.webUrl;
            // The chained assignment keeps the raw keywords in a local for the lowercase step
            // below.
            String keywords = store.keywords = storeEntity.keywords;
            store.schedule = storeEntity.schedule;
            store.latitude = storeEntity.latitude;
            store.longitude = storeEntity.longitude;
            store.floor = storeEntity.floor;
            store.zoneCode = storeEntity.zoneCode;
            store.imageUrl = storeEntity.imageUrl;
            store.location = storeEntity.location;
            store.localNumber = storeEntity.localNumber;
            store.sortOrder = storeEntity.sortOrder;
            store.zoneDescription = storeEntity.zoneDescription;
            store.whatsappPhone = storeEntity.whatsappPhone;
            store.whatsappMessage = storeEntity.whatsappMessage;
            store.twitterUrl = storeEntity.twitter;
            store.instagramUrl = storeEntity.instagram;
            store.youtubeUrl = storeEntity.youtube;
            store.facebookUrl = storeEntity.facebook;
            store.linkedinUrl = storeEntity.linkedin;
            // Keywords are stored in lowercase; missing keywords stay null.
            if (keywords != null) {
                store.keywords = keywords.toLowerCase();
            }

            // The search stops at the first "loc_store" extra; when it is an image it becomes the store image
            int imageIndex = -1;
            // storeEntity.extras must be non-null. Example: for [loc_store/text, loc_store/image]
            // the search stops at the text extra, so the image is neither used nor removed. For
            // [other, loc_store/image] the image becomes the store image.
            for (Extra extra : storeEntity.extras) {
                if (!extra.group.equals("loc_store")) {
                    continue;
                }
                if (extra.type.equals("image")) {
                    imageIndex = storeEntity.extras.indexOf(extra);
                    store.imageUrl = extra.value;
                }
                break;
            }
            // The removal waits until after the loop because removing from the list inside its
            // for-each would throw ConcurrentModificationException. The removed image extra is
            // then not saved as a StoreExtraModel.
            if (imageIndex != -1) {
                storeEntity.extras.remove(imageIndex);
            }

            // The store row is saved before its extras and registered in itemsById, so category
            // links and proposals can find it by id.
            store.save(SyncParser.database);
            dataSyncer.itemsById.put(storeEntity.id, store);

            List<Extra> extras = storeEntity.extras;
            // Each extra takes its owner from the shared mapper's placeModel, so after the loop
            // the mapper still holds the last store written.
            PlaceModelMapper storeMapper = dataSyncer.entityMapper;
            storeMapper.placeModel = store;
            ArrayList<StoreExtraModel> storeExtras = new ArrayList<>();
            // Extras are first collected into a list, then saved one by one in a second pass.
            for (Extra extra : extras) {
                StoreExtraModel storeExtra = new StoreExtraModel();
                storeExtra.group = extra.group;
                storeExtra.key = extra.code;
                storeExtra.label = extra.label;
                storeExtra.type = extra.type;
                storeExtra.value = extra.value;
                storeExtra.store = storeMapper.placeModel;
                storeExtras.add(storeExtra);
            }
            for (StoreExtraModel storeExtra : storeExtras) {
                storeExtra.save(SyncParser.database);
            }
        }

        // All stores are written by now, so itemsById is complete for the link lookups at the end
        // of each pass.
        for (Category categoryEntity : (List<Category>) categoryEntities) {
            SyncRecordModel category = new SyncRecordModel();
            category.id = categoryEntity.id;
            category.name = categoryEntity.name;
            category.description = categoryEntity.description;
            // The parent id is kept in createdAt, with 0 meaning no parent; the child count step
            // below treats 0 as top level.
            Long parentId = categoryEntity.parentId;
            if (parentId != null) {
                category.createdAt = parentId;
            } else {
                category.createdAt = 0L;
            }
            // A missing position is stored as 0.
            Long position = categoryEntity.position;
            if (position != null) {
                category.position = position;
            } else {
                category.position = 0L;
            }
            // The root id sits in updatedAt; a top category is its own root.
            category.updatedAt = categoryEntity.rootId != null ? categoryEntity.rootId : 0L;
            // Example: a category with rootId 5 stores 5 in updatedAt, and a null rootId stores 0.
            category.save(SyncParser.database);
            // nodesById feeds the child count, the proposal category lookup and the tree build.
            dataSyncer.nodesById.put(category.id, category);
            // commerceIds must be non-null. Each id becomes one link row whose store is looked up
            // in itemsById.
            for (long storeId : categoryEntity.commerceIds) {
                CategoryTable link = new CategoryTable();
                link.category = category;
                link.store = dataSyncer.itemsById.get(storeId);
                link.save(SyncParser.database);
            }
        }

        // Count the children of every parent category
        for (Map.Entry<Long, SyncRecordModel> entry : dataSyncer.nodesById.entrySet()) {
            // This loop walks every entry of nodesById. Each child adds one to its parent's
            // lastSyncedAt and saves the parent again. Example: categories 2 and 3 with parent 1
            // raise category 1's count by 2 through two saves. A parent id missing from nodesById
            // is logged and skipped.
            if (entry.getValue().createdAt != 0L) {
                long parentId = entry.getValue().createdAt;
                SyncRecordModel parent = dataSyncer.nodesById.get(parentId);
                if (parent != null) {
                    parent.lastSyncedAt += 1L;
                    parent.save(SyncParser.database);
                    continue;
                }
                Log.e("j", "No parent category for id: " + parentId);
            }
        }

        // This map is built before the proposal loop saves any row, and the loop uses it to carry
        // over locally kept fields.
        HashMap<Long, ProposalEntity> storedProposals = dataSyncer.mapById();
        // Only user types already stored locally can be linked; an id missing from this map is
        // skipped below.
        HashMap<Long, UserTypeModel> userTypes = new HashMap<>();
        for (UserTypeModel userType : SQLite.select().from(UserTypeModel.class).queryList()) {
            userTypes.put(userType.id, userType);
        }
        new HashMap<>();

        // Proposal extras and proposal–user type links are deleted in full, using the same
        // wrapper-or-default choice, and are rebuilt for each proposal below.
        DatabaseWrapper proposalExtrasWrapper = SyncParser.database;
        BaseQueriable deleteProposalExtras = SQLite.delete().from(ProposalExtraModel.class);
        if (proposalExtrasWrapper != null) {
            deleteProposalExtras.execute(proposalExtrasWrapper);
        } else {
            deleteProposalExtras.execute();
        }

        DatabaseWrapper proposalUserTypesWrapper = SyncParser.database;
        BaseQueriable deleteProposalUserTypes = SQLite.delete().from(ProposalUserTypeModel.class);
        if (proposalUserTypesWrapper != null) {
            deleteProposalUserTypes.execute(proposalUserTypesWrapper);
        } else {
            deleteProposalUserTypes.execute();
        }

        // Categories are written by now, so nodesById can resolve each proposal's category.
        for (Event proposalEntity : (List<Event>) productEntities) {
            DateFormatMapper dateMapper = dataSyncer.dataMapper;
            ProposalEntity proposal = new ProposalEntity();
            proposal.id = proposalEntity.id;
            proposal.name = proposalEntity.name;
            proposal.type = proposalEntity.type;
            proposal.hidden = proposalEntity.hideHome;
            proposal.promotionLevel = proposalEntity.priority;
            // Example: a limit of 10 with 3 usages stores 7 remaining coupons.
            proposal.remainingCoupons = proposalEntity.couponUsageLimit - proposalEntity.couponUsages;
            proposal.description = proposalEntity.description;
            String startDate = proposalEntity.startDate;
            if (startDate != null) {
                // Dates are parsed by the mapper's formatter, an Rfc3339DateFormatter unless its
                // public field was replaced. A null string leaves that date unset.
                proposal.startDate = dateMapper.dateFormat.parse(startDate);
            }
            String endDate = proposalEntity.endDate;
            if (endDate != null) {
                proposal.endDate = dateMapper.dateFormat.parse(endDate);
            }
            String publishDate = proposalEntity.publishDate;
            if (publishDate != null) {
                proposal.publishDate = dateMapper.dateFormat.parse(publishDate);
            }
            String expirationDate = proposalEntity.expirationDate;
            if (expirationDate != null) {
                proposal.expirationDate = dateMapper.dateFormat.parse(expirationDate);
            }
            proposal.imageUrl = proposalEntity.imageUrl;
            proposal.price = proposalEntity.price;
            proposal.discount = proposalEntity.discount;
            proposal.currency = proposalEntity.currency;
            proposal.url = proposalEntity.url;
            proposal.tags = proposalEntity.tags;
            proposal.code = proposalEntity.code;
            proposal.terms = proposalEntity.terms;
            // featuredOrder is always copied, but featured is set true only for a value above 0;
            // otherwise featured keeps the new object's default.
            if ((proposal.featuredOrder = proposalEntity.featuredOrder) > 0L) {
                proposal.featured = true;
            }
            proposal.code = proposalEntity.code;
            proposal.stock = proposalEntity.stock;
            // premium is true only when premiumLevel is above 0.
            proposal.premium = proposalEntity.premiumLevel > 0L;

            // Related ids are stored as a ";" separated list
            String relatedIds = "";
            // relatedIds must be non-null. [4, 9] gives "4;9;", and an empty list gives an empty
            // string.
            for (Long relatedId : proposalEntity.relatedIds) {
                relatedIds = relatedIds + String.valueOf(relatedId) + ";";
            }
            proposal.relatedIds = relatedIds;

            // The buildings where the coupon can be redeemed, in the same form: [101] gives "101;"
            String couponBuildings = "";
            // A null couponBuildings list leaves notes as an empty string.
            if (proposalEntity.couponBuildings != null) {
                for (Long buildingId : proposalEntity.couponBuildings) {
                    couponBuildings = couponBuildings + String.valueOf(buildingId) + ";";
                }
            }
            proposal.notes = couponBuildings;

            String tags = proposal.tags;
            if (tags != null) {
                proposal.tags = tags.toLowerCase();
            }
            // updatedAt holds the sync time in milliseconds since the epoch.
            proposal.updatedAt = new Date().getTime();

            String storeId = proposalEntity.commerceId;
            StoreModel store;
            if (storeId != null && !storeId.isEmpty()) {
                // A non-empty commerceId must be a decimal long; otherwise Long.parseLong throws
                // NumberFormatException out of execute. A null or empty id leaves the proposal
                // without a store.
                long parsedStoreId = Long.parseLong(proposalEntity.commerceId);
                store = dataSyncer.itemsById.get(parsedStoreId);
                proposal.store = store;
            } else {
                store = null;
            }
            // The category comes from nodesById and is null when the id is unknown.
            proposal.category = dataSyncer.nodesById.get(proposalEntity.categoryId);

            // Link the store to the proposal's category when that link is missing
            if (store != null) {
                // A category's commerceIds may already have created this pair, so the query checks
                // first and saves a link only when none exists, which avoids a duplicate row.
                SyncRecordModel category = dataSyncer.nodesById.get(proposalEntity.categoryId);
                DatabaseWrapper linkWrapper = SyncParser.database;
                if (category != null && SQLite.select().from(CategoryTable.class)
                        .where(CategoryTable_Table.category_id.eq(Long.valueOf(category.id)))
                        .and(CategoryTable_Table.store_id.eq(Long.valueOf(store.id)))
                        .querySingle(linkWrapper) == null) {
                    CategoryTable link = new CategoryTable();
                    link.store = store;
                    link.category = category;
                    link.save(linkWrapper);
                }
            }

            // usertypes must be non-null. Each known type gets one link row, and these links are
            // saved before the proposal row itself.
            for (UserType userTypeEntity : proposalEntity.usertypes) {
                UserTypeModel userType = userTypes.get(userTypeEntity.id);
                if (userType != null) {
                    DatabaseWrapper userTypeWrapper = SyncParser.database;
                    ProposalUserTypeModel link = new ProposalUserTypeModel();
                    link.proposal = proposal;
                    link.userType = userType;
                    link.save(userTypeWrapper);
                }
            }

            // Keep the locally stored state of an already known proposal
            ProposalEntity storedProposal = storedProposals.get(proposalEntity.id);
            // Favorite, status and usageDate from the earlier row always replace the new values.
            // viewedAt is carried over only when it is non-null; otherwise the new proposal's
            // field stays as it is.
            if (storedProposal != null) {
                proposal.favorite = storedProposal.favorite;
                proposal.status = storedProposal.status;
                proposal.usageDate = storedProposal.usageDate;
                Date viewedAt = storedProposal.viewedAt;
                if (viewedAt != null) {
                    proposal.viewedAt = viewedAt;
                }
            }
            // hasExtras is set only when extras exist, and proposalEntity.extras must be non-null.
            if (!proposalEntity.extras.isEmpty()) {
                proposal.hasExtras = true;
            }
            // The proposal row is saved before its extras, which point to it through the shared
            // cacheMapper.
            proposal.save(SyncParser.database);

            List<Extra> extras = proposalEntity.extras;
            if (!extras.isEmpty()) {
                ItemModelMapper proposalMapper = dataSyncer.cacheMapper;
                proposalMapper.itemModel = proposal;
                ArrayList<ProposalExtraModel> proposalExtras = new ArrayList<>();
                for (Extra extra : extras) {
                    ProposalExtraModel proposalExtra = new ProposalExtraModel();
                    proposalExtra.group = extra.group;
                    proposalExtra.key = extra.code;
                    proposalExtra.label = extra.label;
                    proposalExtra.type = extra.type;
                    proposalExtra.value = extra.value;
                    proposalExtra.proposal = proposalMapper.itemModel;
                    proposalExtras.add(proposalExtra);
                }
                for (ProposalExtraModel proposalExtra : proposalExtras) {
                    proposalExtra.save(SyncParser.database);
                }
            }
        }

        // With merging set, the categories in nodesById are attached under a synthetic root with
        // id -1. pruneEmptyNode then gets the tree together with a new mapById result, taken after
        // this sync's proposals are saved.
        if (dataSyncer.merging) {
            HashMap<Long, SyncRecordModel> categories = dataSyncer.nodesById;
            SyncRecordModel root = new SyncRecordModel();
            root.id = -1L;
            root.lastSyncedAt = 0L;
            root.name = "RootElement";
            root.createdAt = 0L;
            TreeNode tree = new TreeNode<>(root);
            dataSyncer.attachChildren(tree, categories.values());
            dataSyncer.pruneEmptyNode(tree, dataSyncer.mapById());
            // Any stored category row that has the root's id of -1 is deleted afterwards, so the
            // synthetic root does not remain as a category.
            long[] rootIds = {-1L};
            for (SyncRecordModel category : SQLite.select().from(SyncRecordModel.class)
                    .where(SyncRecordModel_Table.id.in(CoreUtils.toLongCollection(rootIds))).queryList()) {
                category.delete();
            }
        }
    }
}
