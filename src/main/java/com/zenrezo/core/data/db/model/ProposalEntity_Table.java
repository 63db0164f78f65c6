package com.zenrezo.core.data.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Columns and adapter of the ProposalEntity table. Proposals of the catalog, one row per proposal; the store and the category are kept by id.
 */
public final class ProposalEntity_Table extends ModelAdapter<ProposalEntity> {
  public static final Property<Long> id = new Property<Long>(ProposalEntity.class, "id");

  public static final Property<String> name = new Property<String>(ProposalEntity.class, "name");

  public static final Property<String> type = new Property<String>(ProposalEntity.class, "type");

  public static final Property<String> description = new Property<String>(ProposalEntity.class, "description");

  public static final Property<Date> startDate = new Property<Date>(ProposalEntity.class, "startDate");

  public static final Property<Date> endDate = new Property<Date>(ProposalEntity.class, "endDate");

  public static final Property<Date> publishDate = new Property<Date>(ProposalEntity.class, "publishDate");

  public static final Property<Date> expirationDate = new Property<Date>(ProposalEntity.class, "expirationDate");

  public static final Property<Long> createdAt = new Property<Long>(ProposalEntity.class, "createdAt");

  public static final Property<Long> updatedAt = new Property<Long>(ProposalEntity.class, "updatedAt");

  public static final Property<Date> createdDate = new Property<Date>(ProposalEntity.class, "createdDate");

  public static final Property<Date> updatedDate = new Property<Date>(ProposalEntity.class, "updatedDate");

  public static final Property<Date> dueDate = new Property<Date>(ProposalEntity.class, "dueDate");

  public static final Property<Date> closedDate = new Property<Date>(ProposalEntity.class, "closedDate");

  public static final Property<String> imageUrl = new Property<String>(ProposalEntity.class, "imageUrl");

  public static final Property<String> price = new Property<String>(ProposalEntity.class, "price");

  public static final Property<String> discount = new Property<String>(ProposalEntity.class, "discount");

  public static final Property<String> currency = new Property<String>(ProposalEntity.class, "currency");

  public static final Property<String> url = new Property<String>(ProposalEntity.class, "url");

  public static final Property<String> tags = new Property<String>(ProposalEntity.class, "tags");

  public static final Property<String> code = new Property<String>(ProposalEntity.class, "code");

  public static final Property<String> terms = new Property<String>(ProposalEntity.class, "terms");

  public static final Property<String> reference = new Property<String>(ProposalEntity.class, "reference");

  public static final Property<String> notes = new Property<String>(ProposalEntity.class, "notes");

  public static final Property<String> relatedIds = new Property<String>(ProposalEntity.class, "relatedIds");

  public static final Property<Boolean> featured = new Property<Boolean>(ProposalEntity.class, "featured");

  public static final Property<Long> featuredOrder = new Property<Long>(ProposalEntity.class, "featuredOrder");

  public static final Property<Boolean> premium = new Property<Boolean>(ProposalEntity.class, "premium");

  public static final Property<Long> promotionLevel = new Property<Long>(ProposalEntity.class, "promotionLevel");

  public static final Property<Long> position = new Property<Long>(ProposalEntity.class, "position");

  public static final Property<Boolean> hidden = new Property<Boolean>(ProposalEntity.class, "hidden");

  public static final Property<Long> parentId = new Property<Long>(ProposalEntity.class, "parentId");

  public static final Property<Long> stock = new Property<Long>(ProposalEntity.class, "stock");

  public static final Property<Boolean> favorite = new Property<Boolean>(ProposalEntity.class, "favorite");

  public static final Property<Date> viewedAt = new Property<Date>(ProposalEntity.class, "viewedAt");

  public static final Property<Boolean> hasExtras = new Property<Boolean>(ProposalEntity.class, "hasExtras");

  public static final Property<Boolean> isArchived = new Property<Boolean>(ProposalEntity.class, "isArchived");

  public static final Property<Boolean> isPinned = new Property<Boolean>(ProposalEntity.class, "isPinned");

  public static final Property<Boolean> isUrgent = new Property<Boolean>(ProposalEntity.class, "isUrgent");

  public static final Property<Boolean> isShared = new Property<Boolean>(ProposalEntity.class, "isShared");

  public static final Property<Boolean> isLocked = new Property<Boolean>(ProposalEntity.class, "isLocked");

  public static final Property<Boolean> isRead = new Property<Boolean>(ProposalEntity.class, "isRead");

  public static final Property<Long> deadline = new Property<Long>(ProposalEntity.class, "deadline");

  public static final Property<Integer> status = new Property<Integer>(ProposalEntity.class, "status");

  public static final Property<Long> remainingCoupons = new Property<Long>(ProposalEntity.class, "remainingCoupons");

  public static final Property<Date> usageDate = new Property<Date>(ProposalEntity.class, "usageDate");

  public static final Property<Long> store_id = new Property<Long>(ProposalEntity.class, "store_id");

  public static final Property<Long> category_id = new Property<Long>(ProposalEntity.class, "category_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,type,description,startDate,endDate,publishDate,expirationDate,createdAt,updatedAt,createdDate,updatedDate,dueDate,closedDate,imageUrl,price,discount,currency,url,tags,code,terms,reference,notes,relatedIds,featured,featuredOrder,premium,promotionLevel,position,hidden,parentId,stock,favorite,viewedAt,hasExtras,isArchived,isPinned,isUrgent,isShared,isLocked,isRead,deadline,status,remainingCoupons,usageDate,store_id,category_id};

  public ProposalEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProposalEntity> getModelClass() {
    return ProposalEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`ProposalEntity`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`type`": {
        return type;
      }
      case "`description`": {
        return description;
      }
      case "`startDate`": {
        return startDate;
      }
      case "`endDate`": {
        return endDate;
      }
      case "`publishDate`": {
        return publishDate;
      }
      case "`expirationDate`": {
        return expirationDate;
      }
      case "`createdAt`": {
        return createdAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`createdDate`": {
        return createdDate;
      }
      case "`updatedDate`": {
        return updatedDate;
      }
      case "`dueDate`": {
        return dueDate;
      }
      case "`closedDate`": {
        return closedDate;
      }
      case "`imageUrl`": {
        return imageUrl;
      }
      case "`price`": {
        return price;
      }
      case "`discount`": {
        return discount;
      }
      case "`currency`": {
        return currency;
      }
      case "`url`": {
        return url;
      }
      case "`tags`": {
        return tags;
      }
      case "`code`": {
        return code;
      }
      case "`terms`": {
        return terms;
      }
      case "`reference`": {
        return reference;
      }
      case "`notes`": {
        return notes;
      }
      case "`relatedIds`": {
        return relatedIds;
      }
      case "`featured`": {
        return featured;
      }
      case "`featuredOrder`": {
        return featuredOrder;
      }
      case "`premium`": {
        return premium;
      }
      case "`promotionLevel`": {
        return promotionLevel;
      }
      case "`position`": {
        return position;
      }
      case "`hidden`": {
        return hidden;
      }
      case "`parentId`": {
        return parentId;
      }
      case "`stock`": {
        return stock;
      }
      case "`favorite`": {
        return favorite;
      }
      case "`viewedAt`": {
        return viewedAt;
      }
      case "`hasExtras`": {
        return hasExtras;
      }
      case "`isArchived`": {
        return isArchived;
      }
      case "`isPinned`": {
        return isPinned;
      }
      case "`isUrgent`": {
        return isUrgent;
      }
      case "`isShared`": {
        return isShared;
      }
      case "`isLocked`": {
        return isLocked;
      }
      case "`isRead`": {
        return isRead;
      }
      case "`deadline`": {
        return deadline;
      }
      case "`status`": {
        return status;
      }
      case "`remainingCoupons`": {
        return remainingCoupons;
      }
      case "`usageDate`": {
        return usageDate;
      }
      case "`store_id`": {
        return store_id;
      }
      case "`category_id`": {
        return category_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ProposalEntity`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `type` TEXT, `description` TEXT, `startDate` INTEGER, `endDate` INTEGER, `publishDate` INTEGER, `expirationDate` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `createdDate` INTEGER, `updatedDate` INTEGER, `dueDate` INTEGER, `closedDate` INTEGER, `imageUrl` TEXT, `price` TEXT, `discount` TEXT, `currency` TEXT, `url` TEXT, `tags` TEXT, `code` TEXT, `terms` TEXT, `reference` TEXT, `notes` TEXT, `relatedIds` TEXT, `featured` INTEGER, `featuredOrder` INTEGER, `premium` INTEGER, `promotionLevel` INTEGER, `position` INTEGER, `hidden` INTEGER, `parentId` INTEGER, `stock` INTEGER, `favorite` INTEGER, `viewedAt` INTEGER, `hasExtras` INTEGER, `isArchived` INTEGER, `isPinned` INTEGER, `isUrgent` INTEGER, `isShared` INTEGER, `isLocked` INTEGER, `isRead` INTEGER, `deadline` INTEGER, `status` INTEGER, `remainingCoupons` INTEGER, `usageDate` INTEGER, `store_id` INTEGER, `category_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`store_id`) REFERENCES `StoreModel` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`category_id`) REFERENCES `SyncRecordModel` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProposalEntity`(`id`,`name`,`type`,`description`,`startDate`,`endDate`,`publishDate`,`expirationDate`,`createdAt`,`updatedAt`,`createdDate`,`updatedDate`,`dueDate`,`closedDate`,`imageUrl`,`price`,`discount`,`currency`,`url`,`tags`,`code`,`terms`,`reference`,`notes`,`relatedIds`,`featured`,`featuredOrder`,`premium`,`promotionLevel`,`position`,`hidden`,`parentId`,`stock`,`favorite`,`viewedAt`,`hasExtras`,`isArchived`,`isPinned`,`isUrgent`,`isShared`,`isLocked`,`isRead`,`deadline`,`status`,`remainingCoupons`,`usageDate`,`store_id`,`category_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProposalEntity` SET `id`=?,`name`=?,`type`=?,`description`=?,`startDate`=?,`endDate`=?,`publishDate`=?,`expirationDate`=?,`createdAt`=?,`updatedAt`=?,`createdDate`=?,`updatedDate`=?,`dueDate`=?,`closedDate`=?,`imageUrl`=?,`price`=?,`discount`=?,`currency`=?,`url`=?,`tags`=?,`code`=?,`terms`=?,`reference`=?,`notes`=?,`relatedIds`=?,`featured`=?,`featuredOrder`=?,`premium`=?,`promotionLevel`=?,`position`=?,`hidden`=?,`parentId`=?,`stock`=?,`favorite`=?,`viewedAt`=?,`hasExtras`=?,`isArchived`=?,`isPinned`=?,`isUrgent`=?,`isShared`=?,`isLocked`=?,`isRead`=?,`deadline`=?,`status`=?,`remainingCoupons`=?,`usageDate`=?,`store_id`=?,`category_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProposalEntity` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProposalEntity model, int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.description);
    statement.bindNumberOrNull(5 + start, model.startDate != null ? model.startDate.getTime() : null);
    statement.bindNumberOrNull(6 + start, model.endDate != null ? model.endDate.getTime() : null);
    statement.bindNumberOrNull(7 + start, model.publishDate != null ? model.publishDate.getTime() : null);
    statement.bindNumberOrNull(8 + start, model.expirationDate != null ? model.expirationDate.getTime() : null);
    statement.bindLong(9 + start, model.createdAt);
    statement.bindLong(10 + start, model.updatedAt);
    statement.bindNumberOrNull(11 + start, model.createdDate != null ? model.createdDate.getTime() : null);
    statement.bindNumberOrNull(12 + start, model.updatedDate != null ? model.updatedDate.getTime() : null);
    statement.bindNumberOrNull(13 + start, model.dueDate != null ? model.dueDate.getTime() : null);
    statement.bindNumberOrNull(14 + start, model.closedDate != null ? model.closedDate.getTime() : null);
    statement.bindStringOrNull(15 + start, model.imageUrl);
    statement.bindStringOrNull(16 + start, model.price);
    statement.bindStringOrNull(17 + start, model.discount);
    statement.bindStringOrNull(18 + start, model.currency);
    statement.bindStringOrNull(19 + start, model.url);
    statement.bindStringOrNull(20 + start, model.tags);
    statement.bindStringOrNull(21 + start, model.code);
    statement.bindStringOrNull(22 + start, model.terms);
    statement.bindStringOrNull(23 + start, model.reference);
    statement.bindStringOrNull(24 + start, model.notes);
    statement.bindStringOrNull(25 + start, model.relatedIds);
    statement.bindLong(26 + start, model.featured ? 1 : 0);
    statement.bindLong(27 + start, model.featuredOrder);
    statement.bindLong(28 + start, model.premium ? 1 : 0);
    statement.bindLong(29 + start, model.promotionLevel);
    statement.bindLong(30 + start, model.position);
    statement.bindLong(31 + start, model.hidden ? 1 : 0);
    statement.bindLong(32 + start, model.parentId);
    statement.bindLong(33 + start, model.stock);
    statement.bindLong(34 + start, model.favorite ? 1 : 0);
    statement.bindNumberOrNull(35 + start, model.viewedAt != null ? model.viewedAt.getTime() : null);
    statement.bindLong(36 + start, model.hasExtras ? 1 : 0);
    statement.bindLong(37 + start, model.isArchived ? 1 : 0);
    statement.bindLong(38 + start, model.isPinned ? 1 : 0);
    statement.bindLong(39 + start, model.isUrgent ? 1 : 0);
    statement.bindLong(40 + start, model.isShared ? 1 : 0);
    statement.bindLong(41 + start, model.isLocked ? 1 : 0);
    statement.bindLong(42 + start, model.isRead ? 1 : 0);
    statement.bindLong(43 + start, model.deadline);
    statement.bindLong(44 + start, model.status);
    statement.bindLong(45 + start, model.remainingCoupons);
    statement.bindNumberOrNull(46 + start, model.usageDate != null ? model.usageDate.getTime() : null);
    if (model.store != null) {
      statement.bindLong(47 + start, model.store.id);
    } else {
      statement.bindNull(47 + start);
    }
    if (model.category != null) {
      statement.bindLong(48 + start, model.category.id);
    } else {
      statement.bindNull(48 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ProposalEntity model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`type`", model.type);
    values.put("`description`", model.description);
    values.put("`startDate`", model.startDate != null ? model.startDate.getTime() : null);
    values.put("`endDate`", model.endDate != null ? model.endDate.getTime() : null);
    values.put("`publishDate`", model.publishDate != null ? model.publishDate.getTime() : null);
    values.put("`expirationDate`", model.expirationDate != null ? model.expirationDate.getTime() : null);
    values.put("`createdAt`", model.createdAt);
    values.put("`updatedAt`", model.updatedAt);
    values.put("`createdDate`", model.createdDate != null ? model.createdDate.getTime() : null);
    values.put("`updatedDate`", model.updatedDate != null ? model.updatedDate.getTime() : null);
    values.put("`dueDate`", model.dueDate != null ? model.dueDate.getTime() : null);
    values.put("`closedDate`", model.closedDate != null ? model.closedDate.getTime() : null);
    values.put("`imageUrl`", model.imageUrl);
    values.put("`price`", model.price);
    values.put("`discount`", model.discount);
    values.put("`currency`", model.currency);
    values.put("`url`", model.url);
    values.put("`tags`", model.tags);
    values.put("`code`", model.code);
    values.put("`terms`", model.terms);
    values.put("`reference`", model.reference);
    values.put("`notes`", model.notes);
    values.put("`relatedIds`", model.relatedIds);
    values.put("`featured`", model.featured ? 1 : 0);
    values.put("`featuredOrder`", model.featuredOrder);
    values.put("`premium`", model.premium ? 1 : 0);
    values.put("`promotionLevel`", model.promotionLevel);
    values.put("`position`", model.position);
    values.put("`hidden`", model.hidden ? 1 : 0);
    values.put("`parentId`", model.parentId);
    values.put("`stock`", model.stock);
    values.put("`favorite`", model.favorite ? 1 : 0);
    values.put("`viewedAt`", model.viewedAt != null ? model.viewedAt.getTime() : null);
    values.put("`hasExtras`", model.hasExtras ? 1 : 0);
    values.put("`isArchived`", model.isArchived ? 1 : 0);
    values.put("`isPinned`", model.isPinned ? 1 : 0);
    values.put("`isUrgent`", model.isUrgent ? 1 : 0);
    values.put("`isShared`", model.isShared ? 1 : 0);
    values.put("`isLocked`", model.isLocked ? 1 : 0);
    values.put("`isRead`", model.isRead ? 1 : 0);
    values.put("`deadline`", model.deadline);
    values.put("`status`", model.status);
    values.put("`remainingCoupons`", model.remainingCoupons);
    values.put("`usageDate`", model.usageDate != null ? model.usageDate.getTime() : null);
    values.put("`store_id`", model.store != null ? model.store.id : null);
    values.put("`category_id`", model.category != null ? model.category.id : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProposalEntity model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.description);
    statement.bindNumberOrNull(5, model.startDate != null ? model.startDate.getTime() : null);
    statement.bindNumberOrNull(6, model.endDate != null ? model.endDate.getTime() : null);
    statement.bindNumberOrNull(7, model.publishDate != null ? model.publishDate.getTime() : null);
    statement.bindNumberOrNull(8, model.expirationDate != null ? model.expirationDate.getTime() : null);
    statement.bindLong(9, model.createdAt);
    statement.bindLong(10, model.updatedAt);
    statement.bindNumberOrNull(11, model.createdDate != null ? model.createdDate.getTime() : null);
    statement.bindNumberOrNull(12, model.updatedDate != null ? model.updatedDate.getTime() : null);
    statement.bindNumberOrNull(13, model.dueDate != null ? model.dueDate.getTime() : null);
    statement.bindNumberOrNull(14, model.closedDate != null ? model.closedDate.getTime() : null);
    statement.bindStringOrNull(15, model.imageUrl);
    statement.bindStringOrNull(16, model.price);
    statement.bindStringOrNull(17, model.discount);
    statement.bindStringOrNull(18, model.currency);
    statement.bindStringOrNull(19, model.url);
    statement.bindStringOrNull(20, model.tags);
    statement.bindStringOrNull(21, model.code);
    statement.bindStringOrNull(22, model.terms);
    statement.bindStringOrNull(23, model.reference);
    statement.bindStringOrNull(24, model.notes);
    statement.bindStringOrNull(25, model.relatedIds);
    statement.bindLong(26, model.featured ? 1 : 0);
    statement.bindLong(27, model.featuredOrder);
    statement.bindLong(28, model.premium ? 1 : 0);
    statement.bindLong(29, model.promotionLevel);
    statement.bindLong(30, model.position);
    statement.bindLong(31, model.hidden ? 1 : 0);
    statement.bindLong(32, model.parentId);
    statement.bindLong(33, model.stock);
    statement.bindLong(34, model.favorite ? 1 : 0);
    statement.bindNumberOrNull(35, model.viewedAt != null ? model.viewedAt.getTime() : null);
    statement.bindLong(36, model.hasExtras ? 1 : 0);
    statement.bindLong(37, model.isArchived ? 1 : 0);
    statement.bindLong(38, model.isPinned ? 1 : 0);
    statement.bindLong(39, model.isUrgent ? 1 : 0);
    statement.bindLong(40, model.isShared ? 1 : 0);
    statement.bindLong(41, model.isLocked ? 1 : 0);
    statement.bindLong(42, model.isRead ? 1 : 0);
    statement.bindLong(43, model.deadline);
    statement.bindLong(44, model.status);
    statement.bindLong(45, model.remainingCoupons);
    statement.bindNumberOrNull(46, model.usageDate != null ? model.usageDate.getTime() : null);
    if (model.store != null) {
      statement.bindLong(47, model.store.id);
    } else {
      statement.bindNull(47);
    }
    if (model.category != null) {
      statement.bindLong(48, model.category.id);
    } else {
      statement.bindNull(48);
    }
    statement.bindLong(49, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProposalEntity model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(ProposalEntity model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(ProposalEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProposalEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProposalEntity model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.type = cursor.getStringOrDefault("type");
    model.description = cursor.getStringOrDefault("description");
    int index_startDate = cursor.getColumnIndex("startDate");
    model.startDate = index_startDate != -1 && !cursor.isNull(index_startDate) ? new Date(cursor.getLong(index_startDate)) : null;
    int index_endDate = cursor.getColumnIndex("endDate");
    model.endDate = index_endDate != -1 && !cursor.isNull(index_endDate) ? new Date(cursor.getLong(index_endDate)) : null;
    int index_publishDate = cursor.getColumnIndex("publishDate");
    model.publishDate = index_publishDate != -1 && !cursor.isNull(index_publishDate) ? new Date(cursor.getLong(index_publishDate)) : null;
    int index_expirationDate = cursor.getColumnIndex("expirationDate");
    model.expirationDate = index_expirationDate != -1 && !cursor.isNull(index_expirationDate) ? new Date(cursor.getLong(index_expirationDate)) : null;
    model.createdAt = cursor.getLongOrDefault("createdAt");
    model.updatedAt = cursor.getLongOrDefault("updatedAt");
    int index_createdDate = cursor.getColumnIndex("createdDate");
    model.createdDate = index_createdDate != -1 && !cursor.isNull(index_createdDate) ? new Date(cursor.getLong(index_createdDate)) : null;
    int index_updatedDate = cursor.getColumnIndex("updatedDate");
    model.updatedDate = index_updatedDate != -1 && !cursor.isNull(index_updatedDate) ? new Date(cursor.getLong(index_updatedDate)) : null;
    int index_dueDate = cursor.getColumnIndex("dueDate");
    model.dueDate = index_dueDate != -1 && !cursor.isNull(index_dueDate) ? new Date(cursor.getLong(index_dueDate)) : null;
    int index_closedDate = cursor.getColumnIndex("closedDate");
    model.closedDate = index_closedDate != -1 && !cursor.isNull(index_closedDate) ? new Date(cursor.getLong(index_closedDate)) : null;
    model.imageUrl = cursor.getStringOrDefault("imageUrl");
    model.price = cursor.getStringOrDefault("price");
    model.discount = cursor.getStringOrDefault("discount");
    model.currency = cursor.getStringOrDefault("currency");
    model.url = cursor.getStringOrDefault("url");
    model.tags = cursor.getStringOrDefault("tags");
    model.code = cursor.getStringOrDefault("code");
    model.terms = cursor.getStringOrDefault("terms");
    model.reference = cursor.getStringOrDefault("reference");
    model.notes = cursor.getStringOrDefault("notes");
    model.relatedIds = cursor.getStringOrDefault("relatedIds");
    model.featured = cursor.getBooleanOrDefault("featured");
    model.featuredOrder = cursor.getLongOrDefault("featuredOrder");
    model.premium = cursor.getBooleanOrDefault("premium");
    model.promotionLevel = cursor.getLongOrDefault("promotionLevel");
    model.position = cursor.getLongOrDefault("position");
    model.hidden = cursor.getBooleanOrDefault("hidden");
    model.parentId = cursor.getLongOrDefault("parentId");
    model.stock = cursor.getLongOrDefault("stock");
    model.favorite = cursor.getBooleanOrDefault("favorite");
    int index_viewedAt = cursor.getColumnIndex("viewedAt");
    model.viewedAt = index_viewedAt != -1 && !cursor.isNull(index_viewedAt) ? new Date(cursor.getLong(index_viewedAt)) : null;
    model.hasExtras = cursor.getBooleanOrDefault("hasExtras");
    model.isArchived = cursor.getBooleanOrDefault("isArchived");
    model.isPinned = cursor.getBooleanOrDefault("isPinned");
    model.isUrgent = cursor.getBooleanOrDefault("isUrgent");
    model.isShared = cursor.getBooleanOrDefault("isShared");
    model.isLocked = cursor.getBooleanOrDefault("isLocked");
    model.isRead = cursor.getBooleanOrDefault("isRead");
    model.deadline = cursor.getLongOrDefault("deadline");
    model.status = cursor.getIntOrDefault("status");
    model.remainingCoupons = cursor.getLongOrDefault("remainingCoupons");
    int index_usageDate = cursor.getColumnIndex("usageDate");
    model.usageDate = index_usageDate != -1 && !cursor.isNull(index_usageDate) ? new Date(cursor.getLong(index_usageDate)) : null;
    int index_store_id = cursor.getColumnIndex("store_id");
    if (index_store_id != -1 && !cursor.isNull(index_store_id)) {
      model.store = SQLite.select().from(StoreModel.class)
          .where(StoreModelAdapter.ID.eq(cursor.getLong(index_store_id))).querySingle();
    } else {
      model.store = null;
    }
    int index_category_id = cursor.getColumnIndex("category_id");
    if (index_category_id != -1 && !cursor.isNull(index_category_id)) {
      model.category = SQLite.select().from(SyncRecordModel.class)
          .where(SyncRecordModel_Table.id.eq(cursor.getLong(index_category_id))).querySingle();
    } else {
      model.category = null;
    }
  }

  @Override
  public final ProposalEntity newInstance() {
    return new ProposalEntity();
  }
}
