/*
 * Holds the queries, mappers and cache wrapper for a sync pass, and works on a tree of
 * SyncRecordModel records. mapById indexes the proposals from listQuery by id. attachChildren
 * moves flat records into a TreeNode hierarchy. pruneEmptyNode then walks that tree bottom-up,
 * marking and deleting records that have no unmarked children and that no cached proposal points
 * at. Pruning reads the children and parent links that attachChildren builds, and it takes the
 * kind of id map that mapById returns.
 */
package com.zenrezo.core.data.parser;

import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.db.wrapper.DatabaseWrapperHolder;
import com.zenrezo.core.data.mapper.entity.DateFormatMapper;
import com.zenrezo.core.data.mapper.entity.ItemModelMapper;
import com.zenrezo.core.data.mapper.entity.PlaceModelMapper;
import com.zenrezo.core.data.mapper.entity.PlaceholderEntity;
import com.zenrezo.core.data.mapper.entity.SharedEntityStub;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.utils.TreeNode;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SyncParser {
    /**
     * Shared by every instance; pruneEmptyNode passes it to each save and delete it performs.
     */
    public static DatabaseWrapper database;

    public HashMap<Long, StoreModel>               itemsById;
    public HashMap<Long, SyncRecordModel>          nodesById;

    public ProposalQuery rowQuery;
    public ProposalQuery     listQuery;
    public QueryHolder   filterQuery;

    public boolean                  merging;
    public ProposalJoinQuery       entityQuery;

    public UserStorageContext restQuery;

    public PlaceModelMapper    entityMapper;
    public PlaceholderEntity     nodeMapper;
    public SharedEntityStub     fieldMapper;

    public DateFormatMapper     dataMapper;

    public ItemModelMapper    cacheMapper;
    public DatabaseWrapperHolder cacheWrapper;


    /**
     * Only stores its arguments, with no checks: mapperDefault goes into nodeMapper and
     * forcedMerge into merging.
     */
    public SyncParser(ProposalQuery listQuery,
                      ProposalQuery rowQuery,
                      ProposalJoinQuery entityQuery,
                      QueryHolder filterQuery,
                      UserStorageContext restQuery,
                      PlaceModelMapper entityMapper,
                      PlaceholderEntity mapperDefault,
                      SharedEntityStub fieldMapper,
                      DateFormatMapper dataMapper,
                      ItemModelMapper cacheMapper,
                      DatabaseWrapperHolder cacheWrapper,
                      boolean forcedMerge) {



        this.listQuery = listQuery;
        this.rowQuery = rowQuery;
        this.entityQuery = entityQuery;
        this.restQuery = restQuery;
        this.filterQuery = filterQuery;

        this.entityMapper = entityMapper;
        this.nodeMapper = mapperDefault;

        this.fieldMapper = fieldMapper;

        this.dataMapper = dataMapper;

        this.cacheMapper = cacheMapper;
        this.cacheWrapper = cacheWrapper;

        this.merging = forcedMerge;
    }

    /**
     * Depth-first: marks and deletes records whose children are all marked
     * and that no cached proposal references.
     */
    public final void pruneEmptyNode(TreeNode<SyncRecordModel> remote,
                                     HashMap<Long, ProposalEntity> cached) {

        // Counts this node's children that are still unmarked after their own pruning.
        int pending = 0;
        // test for leaf-node with
        // all marked children

        for (TreeNode<SyncRecordModel> syncChild: remote.getChildren()) {
            // Recursing first makes the walk post-order, so each child is marked or kept before
            // this node counts it.
            pruneEmptyNode(syncChild, cached);
        }

        // children can be null, because attachChildren creates the list only when it attaches a
        // first child.
        if(remote.children != null) {
            for (TreeNode<SyncRecordModel> marked : remote.children) {
                if (!marked.marked) {
                    pending++;
                }
            }
        }

        // Any surviving child keeps this node; for example, children marked true and false give
        // pending 1 and return here.
        if(pending > 0) return;

        SyncRecordModel meta = remote.value;
        // Stays true until a cached proposal's category has this record's id; the scan covers
        // every cached value for each node reached.
        boolean skipped = true;

        for (ProposalEntity record: cached.values()) {
            SyncRecordModel inCache = record.category;
            if(inCache != null && inCache.id == meta.id) {
                skipped = false;
                break;
            }
        }

        // still referenced by a cached proposal
        if(!skipped) return;


        long metaId = remote.value.id;
        String metaName = remote.value.name;

        // The node is marked even when it has no parent, so a root is marked but never saved or
        // deleted.
        remote.marked = true;

        if(remote.parent != null) {
            // decrement the parent's counter and delete this record
            SyncRecordModel parent = remote.parent.value;
            // The parent's lastSyncedAt drops by one (3 becomes 2) and is saved before this record
            // is deleted.
            parent.lastSyncedAt--;
            parent.save(database);
            meta.delete(database);
        }
    }

    /**
     * Keys each proposal from queryOrderedProposals by id: with duplicate ids the later one in
     * list order wins, and an empty list gives an empty map.
     */
    public final HashMap<Long, ProposalEntity> mapById() {

        HashMap<Long, ProposalEntity> cache = new HashMap<>();
        List<ProposalEntity> items = listQuery.queryOrderedProposals();

        for (ProposalEntity record: items) {
            cache.put(record.id, record);
        }

        return cache;
    }

    /**
     * Moves matching records out of {@code orphans} into the tree under {@code parent},
     * then recurses into the children.
     */
    public final void attachChildren(TreeNode<SyncRecordModel> parent,
                                     Collection<SyncRecordModel> orphans) {

        // An explicit iterator lets each.remove drop records from orphans during the loop.
        Iterator<SyncRecordModel> each = orphans.iterator();

        while(each.hasNext()) {

            SyncRecordModel record = each.next();

            // A record whose updatedAt equals its own id is attached to whichever parent is being
            // visited, whatever its createdAt.
            if (record.updatedAt == record.id) {

                TreeNode<SyncRecordModel> child = new TreeNode<>(record);

                if(parent.children == null)
                    parent.children = new ArrayList<>();

                List<TreeNode<SyncRecordModel>> siblings = parent.children;

                siblings.add(child);

                // The back link is what pruneEmptyNode follows to decrement and save the parent.
                child.parent = parent;

                // Removing the record means it is attached at most once, and deeper calls scan a
                // smaller collection.
                each.remove();

            } else if (record.createdAt == parent.value.id) {
                // Otherwise a record attaches here when its createdAt equals this parent's id; a
                // parent with id 7 takes records with createdAt 7.
                TreeNode<SyncRecordModel> child = new TreeNode<>(record);

                if (parent.children == null)
                    parent.children = new ArrayList<>();

                List<TreeNode<SyncRecordModel>> siblings = parent.children;

                siblings.add(child);

                child.parent = parent;

                each.remove();
            }
        }

        // The children recurse after the loop, so they draw only from the records still left; any
        // record never matched stays in orphans when the call returns.
        for (TreeNode<SyncRecordModel> child: parent.getChildren()) {
            attachChildren(child, orphans);
        }


    }

}
