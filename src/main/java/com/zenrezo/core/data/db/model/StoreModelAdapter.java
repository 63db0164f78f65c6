/*
 * Maps StoreModel objects to rows of the StoreModel SQLite table for DBFlow, one column per field,
 * with id as the key. Static Property constants name the columns for query building. Fixed SQL
 * strings give the create, insert, update and delete statements. The bind methods fill those
 * statements' placeholders in the same 21-column order as ALL_COLUMN_PROPERTIES and the create
 * statement. loadFromCursor reads a row back by column name. Update, delete, exists and the
 * primary clause all select the row by id alone.
 */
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

/**
 * This is generated code. Please do not modify
 */
public final class StoreModelAdapter extends ModelAdapter<StoreModel> {
  /**
   * Each Property pairs the model class with a raw column name; query code uses these constants in
   * where clauses, as getPrimaryConditionClause does with ID.
   */
  public static final Property<Long> ID = new Property<>(StoreModel.class, "id");

  public static final Property<String> NAME = new Property<>(StoreModel.class, "name");

  public static final Property<String> PHONE = new Property<>(StoreModel.class, "phone");

  public static final Property<String> ADDRESS = new Property<>(StoreModel.class, "address");

  public static final Property<String> WEB_URL = new Property<>(StoreModel.class, "webUrl");

  public static final Property<String> LATITUDE = new Property<>(StoreModel.class, "latitude");

  public static final Property<String> LONGITUDE = new Property<>(StoreModel.class, "longitude");

  public static final Property<String> EMAIL = new Property<>(StoreModel.class, "email");

  /**
   * The column is spelled imageURL while the model field is imageUrl; SQL, ContentValues keys and
   * cursor lookups must all use the column spelling.
   */
  public static final Property<String> IMAGE_URL = new Property<>(StoreModel.class, "imageURL");

  public static final Property<String> ZONE_CODE = new Property<>(StoreModel.class, "zoneCode");

  public static final Property<String> ZONE_DESCRIPTION = new Property<>(StoreModel.class, "zoneDescription");

  /**
   * proposalCount is an INTEGER column bound with bindLong, while latitude and longitude are kept
   * as TEXT and bound as strings.
   */
  public static final Property<Long> PROPOSAL_COUNT = new Property<>(StoreModel.class, "proposalCount");

  public static final Property<String> MAP_IMAGE_URL = new Property<>(StoreModel.class, "mapImageUrl");

  public static final Property<String> WHATSAPP_PHONE = new Property<>(StoreModel.class, "whatsappPhone");

  public static final Property<String> WHATSAPP_MESSAGE = new Property<>(StoreModel.class, "whatsappMessage");

  public static final Property<String> TWITTER_URL = new Property<>(StoreModel.class, "twitterUrl");

  public static final Property<String> INSTAGRAM_URL = new Property<>(StoreModel.class, "instagramUrl");

  public static final Property<String> YOUTUBE_URL = new Property<>(StoreModel.class, "youtubeUrl");

  public static final Property<String> FACEBOOK_URL = new Property<>(StoreModel.class, "facebookUrl");

  public static final Property<String> LINKEDIN_URL = new Property<>(StoreModel.class, "linkedinUrl");

  public static final Property<String> DESCRIPTION = new Property<>(StoreModel.class, "description");

  /**
   * The order here matches the column order of the create and insert queries and the bind
   * positions 1 to 21, so adding or moving a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,NAME,PHONE,ADDRESS,WEB_URL,LATITUDE,LONGITUDE,EMAIL,IMAGE_URL,ZONE_CODE,ZONE_DESCRIPTION,PROPOSAL_COUNT,MAP_IMAGE_URL,WHATSAPP_PHONE,WHATSAPP_MESSAGE,TWITTER_URL,INSTAGRAM_URL,YOUTUBE_URL,FACEBOOK_URL,LINKEDIN_URL,DESCRIPTION};

  @Override
  public final Class<StoreModel> getModelClass() {
    return StoreModel.class;
  }

  @Override
  public final String getTableName() {
    // The name comes back already wrapped in backticks, so it can be placed straight into SQL.
    return "`StoreModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, and both reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // Matching is exact and case-sensitive, so "imageUrl" does not find IMAGE_URL; only "imageURL"
    // does.
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`name`": {
        return NAME;
      }
      case "`phone`": {
        return PHONE;
      }
      case "`address`": {
        return ADDRESS;
      }
      case "`webUrl`": {
        return WEB_URL;
      }
      case "`latitude`": {
        return LATITUDE;
      }
      case "`longitude`": {
        return LONGITUDE;
      }
      case "`email`": {
        return EMAIL;
      }
      case "`imageURL`": {
        return IMAGE_URL;
      }
      case "`zoneCode`": {
        return ZONE_CODE;
      }
      case "`zoneDescription`": {
        return ZONE_DESCRIPTION;
      }
      case "`proposalCount`": {
        return PROPOSAL_COUNT;
      }
      case "`mapImageUrl`": {
        return MAP_IMAGE_URL;
      }
      case "`whatsappPhone`": {
        return WHATSAPP_PHONE;
      }
      case "`whatsappMessage`": {
        return WHATSAPP_MESSAGE;
      }
      case "`twitterUrl`": {
        return TWITTER_URL;
      }
      case "`instagramUrl`": {
        return INSTAGRAM_URL;
      }
      case "`youtubeUrl`": {
        return YOUTUBE_URL;
      }
      case "`facebookUrl`": {
        return FACEBOOK_URL;
      }
      case "`linkedinUrl`": {
        return LINKEDIN_URL;
      }
      case "`description`": {
        return DESCRIPTION;
      }
      default: {
        // Any name not listed above ends here, including a valid column of another table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // id is both UNIQUE ON CONFLICT REPLACE and the primary key, so inserting a row whose id
    // already exists replaces the stored row instead of failing. IF NOT EXISTS leaves an existing
    // table untouched, so a column added here does not reach an already created table through this
    // statement.
    return "CREATE TABLE IF NOT EXISTS `StoreModel`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `phone` TEXT, `address` TEXT, `webUrl` TEXT, `latitude` TEXT, `longitude` TEXT, `email` TEXT, `imageURL` TEXT, `zoneCode` TEXT, `zoneDescription` TEXT, `proposalCount` INTEGER, `mapImageUrl` TEXT, `whatsappPhone` TEXT, `whatsappMessage` TEXT, `twitterUrl` TEXT, `instagramUrl` TEXT, `youtubeUrl` TEXT, `facebookUrl` TEXT, `linkedinUrl` TEXT, `description` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are 22 placeholders: 21 for the SET list and a last one for the id in the WHERE
    // clause, which bindToUpdateStatement binds last.
    return "UPDATE `StoreModel` SET `id`=?,`name`=?,`phone`=?,`address`=?,`webUrl`=?,`latitude`=?,`longitude`=?,`email`=?,`imageURL`=?,`zoneCode`=?,`zoneDescription`=?,`proposalCount`=?,`mapImageUrl`=?,`whatsappPhone`=?,`whatsappMessage`=?,`twitterUrl`=?,`instagramUrl`=?,`youtubeUrl`=?,`facebookUrl`=?,`linkedinUrl`=?,`description`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The 21 placeholders follow the ALL_COLUMN_PROPERTIES order and are filled by
    // bindToInsertStatement.
    return "INSERT INTO `StoreModel`(`id`,`name`,`phone`,`address`,`webUrl`,`latitude`,`longitude`,`email`,`imageURL`,`zoneCode`,`zoneDescription`,`proposalCount`,`mapImageUrl`,`whatsappPhone`,`whatsappMessage`,`twitterUrl`,`instagramUrl`,`youtubeUrl`,`facebookUrl`,`linkedinUrl`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The row is chosen by id only, and the model's other fields play no part.
    return "DELETE FROM `StoreModel` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, StoreModel model, int start) {
    // start shifts every index so these values can follow parameters bound earlier in the same
    // statement; with start 0, id goes to placeholder 1 and description to 21, and with start 3
    // they go to 4 and 24.
    statement.bindLong(1 + start, model.id);
    // bindStringOrNull binds SQL NULL when the field is null, so null string fields are stored as
    // NULL.
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.phone);
    statement.bindStringOrNull(4 + start, model.address);
    statement.bindStringOrNull(5 + start, model.webUrl);
    statement.bindStringOrNull(6 + start, model.latitude);
    statement.bindStringOrNull(7 + start, model.longitude);
    statement.bindStringOrNull(8 + start, model.email);
    statement.bindStringOrNull(9 + start, model.imageUrl);
    statement.bindStringOrNull(10 + start, model.zoneCode);
    statement.bindStringOrNull(11 + start, model.zoneDescription);
    // Position 12 is the INTEGER proposalCount column, which takes a long and not a string.
    statement.bindLong(12 + start, model.proposalCount);
    statement.bindStringOrNull(13 + start, model.mapImageUrl);
    statement.bindStringOrNull(14 + start, model.whatsappPhone);
    // Placeholders 13 to 21 follow the same order as the insert query's column list.
    statement.bindStringOrNull(15 + start, model.whatsappMessage);
    statement.bindStringOrNull(16 + start, model.twitterUrl);
    statement.bindStringOrNull(17 + start, model.instagramUrl);
    statement.bindStringOrNull(18 + start, model.youtubeUrl);
    statement.bindStringOrNull(19 + start, model.facebookUrl);
    statement.bindStringOrNull(20 + start, model.linkedinUrl);
    statement.bindStringOrNull(21 + start, model.description);
  }

  @Override
  public void bindToInsertValues(ContentValues values, StoreModel model) {
    // Keys carry backticks to match the quoted column names and use the column spelling, so the
    // imageUrl field goes under `imageURL`.
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`phone`", model.phone);
    values.put("`address`", model.address);
    values.put("`webUrl`", model.webUrl);
    values.put("`latitude`", model.latitude);
    values.put("`longitude`", model.longitude);
    values.put("`email`", model.email);
    values.put("`imageURL`", model.imageUrl);
    values.put("`zoneCode`", model.zoneCode);
    values.put("`zoneDescription`", model.zoneDescription);
    values.put("`proposalCount`", model.proposalCount);
    values.put("`mapImageUrl`", model.mapImageUrl);
    values.put("`whatsappPhone`", model.whatsappPhone);
    values.put("`whatsappMessage`", model.whatsappMessage);
    values.put("`twitterUrl`", model.twitterUrl);
    values.put("`instagramUrl`", model.instagramUrl);
    values.put("`youtubeUrl`", model.youtubeUrl);
    values.put("`facebookUrl`", model.facebookUrl);
    values.put("`linkedinUrl`", model.linkedinUrl);
    values.put("`description`", model.description);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, StoreModel model) {
    // Positions 1 to 21 set every column, id included, to the model's current values; positions
    // carry no start offset here, unlike the insert binder.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.phone);
    statement.bindStringOrNull(4, model.address);
    statement.bindStringOrNull(5, model.webUrl);
    statement.bindStringOrNull(6, model.latitude);
    statement.bindStringOrNull(7, model.longitude);
    statement.bindStringOrNull(8, model.email);
    statement.bindStringOrNull(9, model.imageUrl);
    statement.bindStringOrNull(10, model.zoneCode);
    statement.bindStringOrNull(11, model.zoneDescription);
    statement.bindLong(12, model.proposalCount);
    statement.bindStringOrNull(13, model.mapImageUrl);
    statement.bindStringOrNull(14, model.whatsappPhone);
    statement.bindStringOrNull(15, model.whatsappMessage);
    statement.bindStringOrNull(16, model.twitterUrl);
    statement.bindStringOrNull(17, model.instagramUrl);
    statement.bindStringOrNull(18, model.youtubeUrl);
    statement.bindStringOrNull(19, model.facebookUrl);
    statement.bindStringOrNull(20, model.linkedinUrl);
    statement.bindStringOrNull(21, model.description);
    // Placeholder 22 feeds WHERE `id`=?, so the row updated is the one whose id equals model.id,
    // and since position 1 writes that same value, this statement never changes a row's key.
    statement.bindLong(22, model.id);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, StoreModel model) {
    // This single binding fills the WHERE id of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public boolean exists(StoreModel model, DatabaseWrapper wrapper) {
    // The check counts rows that match the id clause, so a model counts as stored when a row with
    // its id exists, whatever its other fields hold.
    return SQLite.selectCountOf()
    .from(StoreModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(StoreModel model) {
    // The only condition is `id` equal to model.id, the same key that update and delete use.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, StoreModel model) {
    // Each value is looked up by column name, not by position, so the query's column order does
    // not matter; a missing or NULL column gives FlowCursor's default, 0 for longs and null for
    // strings.
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.phone = cursor.getStringOrDefault("phone");
    model.address = cursor.getStringOrDefault("address");
    model.webUrl = cursor.getStringOrDefault("webUrl");
    model.latitude = cursor.getStringOrDefault("latitude");
    model.longitude = cursor.getStringOrDefault("longitude");
    model.email = cursor.getStringOrDefault("email");
    // Column imageURL fills field imageUrl, the same spelling split as in the bind methods.
    model.imageUrl = cursor.getStringOrDefault("imageURL");
    model.zoneCode = cursor.getStringOrDefault("zoneCode");
    model.zoneDescription = cursor.getStringOrDefault("zoneDescription");
    // proposalCount is read as a long, matching the INTEGER column and bindLong on the write side.
    model.proposalCount = cursor.getLongOrDefault("proposalCount");
    model.mapImageUrl = cursor.getStringOrDefault("mapImageUrl");
    model.whatsappPhone = cursor.getStringOrDefault("whatsappPhone");
    model.whatsappMessage = cursor.getStringOrDefault("whatsappMessage");
    model.twitterUrl = cursor.getStringOrDefault("twitterUrl");
    model.instagramUrl = cursor.getStringOrDefault("instagramUrl");
    model.youtubeUrl = cursor.getStringOrDefault("youtubeUrl");
    model.facebookUrl = cursor.getStringOrDefault("facebookUrl");
    model.linkedinUrl = cursor.getStringOrDefault("linkedinUrl");
    model.description = cursor.getStringOrDefault("description");
  }

  @Override
  public StoreModel newInstance() {
    // Returns a blank instance that loadFromCursor then fills from a row.
    return new StoreModel();
  }

  /**
   * The definition ties this adapter to the database that holds the StoreModel table.
   */
  public StoreModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
