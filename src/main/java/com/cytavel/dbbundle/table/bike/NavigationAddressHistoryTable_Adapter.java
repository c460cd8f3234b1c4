/*
 * Maps NavigationAddressHistoryTable objects to rows of bike_navigation_history for DBFlow:
 * creation SQL, statement and ContentValues binding, cursor loading and key lookup. Column
 * properties come from NavigationAddressHistoryTable_Table. There are two insert shapes.
 * getInsertStatementQuery leaves out id so SQLite assigns it, while getCompiledStatementQuery puts
 * id at placeholder 1. bindToStatement binds rowId there and then calls bindToInsertStatement with
 * start 1, which moves every other column one slot right. Fields are read directly, so this class
 * has to stay in the model's package.
 */
package com.cytavel.dbbundle.table.bike;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class NavigationAddressHistoryTable_Adapter extends ModelAdapter<NavigationAddressHistoryTable> {
  public NavigationAddressHistoryTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NavigationAddressHistoryTable> getModelClass() {
    return NavigationAddressHistoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`bike_navigation_history`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return NavigationAddressHistoryTable_Table.forName(columnName);
  }

  /**
   * Names id as the autoincrement column. getAutoIncrementingId and updateAutoIncrement read and
   * write its value through rowId.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(NavigationAddressHistoryTable model) {
    return model.rowId;
  }

  /**
   * Copies the key assigned by the database into the model. longValue keeps the full 64-bit range
   * of SQLite row ids.
   */
  @Override
  public final void updateAutoIncrement(NavigationAddressHistoryTable model, Number id) {
    model.rowId = id.longValue();
  }

  /**
   * AUTOINCREMENT makes SQLite hand out increasing ids and not reuse ones freed by deletes. IF NOT
   * EXISTS makes a repeated call harmless.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `bike_navigation_history`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`address` TEXT,`name` TEXT,`adcode` TEXT,`district` TEXT,`poiID` TEXT,`typeCode` TEXT,`lat` REAL,`lng` REAL,`uuid` TEXT);";
  }

  /**
   * Puts id first, then the nine other columns through bindToInsertValues, so the values cover
   * every column including the key.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
      NavigationAddressHistoryTable model) {
    values.put(NavigationAddressHistoryTable_Table.rowId.getCursorKey(), model.rowId);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the nine non-key columns at start+1 through start+9, in the column order of the insert
   * queries. With start 0, address lands on placeholder 1. With start 1 (from bindToStatement),
   * address lands on 2 and uuid on 10. Null strings become SQL NULL, while lat and lng are always
   * bound as numbers.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NavigationAddressHistoryTable model,
      int start) {
    int index = start;
    if(model.address != null) {
      statement.bindString(index + 1, model.address);
    } else {
      statement.bindNull(index + 1);
    }
    if(model.name != null) {
      statement.bindString(index + 2, model.name);
    } else {
      statement.bindNull(index + 2);
    }
    if(model.adcode != null) {
      statement.bindString(index + 3, model.adcode);
    } else {
      statement.bindNull(index + 3);
    }
    if(model.district != null) {
      statement.bindString(index + 4, model.district);
    } else {
      statement.bindNull(index + 4);
    }
    if(model.poiId != null) {
      statement.bindString(index + 5, model.poiId);
    } else {
      statement.bindNull(index + 5);
    }
    if(model.typeCode != null) {
      statement.bindString(index + 6, model.typeCode);
    } else {
      statement.bindNull(index + 6);
    }
    statement.bindDouble(index + 7, model.lat);
    statement.bindDouble(index + 8, model.lng);
    if(model.uuid != null) {
      statement.bindString(index + 9, model.uuid);
    } else {
      statement.bindNull(index + 9);
    }
  }

  /**
   * Fills all ten placeholders of getCompiledStatementQuery: id at 1, then address through uuid at
   * 2 through 10.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement,
      NavigationAddressHistoryTable model) {
    statement.bindLong(1, model.rowId);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Same nine columns as bindToInsertStatement, keyed by each property's cursor key. Null strings
   * are put explicitly with putNull, so the column is set to NULL instead of being left out of the
   * values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, NavigationAddressHistoryTable model) {
    if(model.address != null) {
      values.put(NavigationAddressHistoryTable_Table.address.getCursorKey(), model.address);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.address.getCursorKey());
    }
    if(model.name != null) {
      values.put(NavigationAddressHistoryTable_Table.name.getCursorKey(), model.name);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.name.getCursorKey());
    }
    if(model.adcode != null) {
      values.put(NavigationAddressHistoryTable_Table.adcode.getCursorKey(), model.adcode);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.adcode.getCursorKey());
    }
    if(model.district != null) {
      values.put(NavigationAddressHistoryTable_Table.district.getCursorKey(), model.district);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.district.getCursorKey());
    }
    if(model.poiId != null) {
      values.put(NavigationAddressHistoryTable_Table.poiId.getCursorKey(), model.poiId);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.poiId.getCursorKey());
    }
    if(model.typeCode != null) {
      values.put(NavigationAddressHistoryTable_Table.typeCode.getCursorKey(), model.typeCode);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.typeCode.getCursorKey());
    }
    values.put(NavigationAddressHistoryTable_Table.lat.getCursorKey(), model.lat);
    values.put(NavigationAddressHistoryTable_Table.lng.getCursorKey(), model.lng);
    if(model.uuid != null) {
      values.put(NavigationAddressHistoryTable_Table.uuid.getCursorKey(), model.uuid);
    } else {
      values.putNull(NavigationAddressHistoryTable_Table.uuid.getCursorKey());
    }
  }

  /**
   * The placeholder order here must stay in step with the index offsets in bindToInsertStatement.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `bike_navigation_history`(`address`,`name`,`adcode`,`district`,`poiID`,`typeCode`,`lat`,`lng`,`uuid`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `bike_navigation_history`(`id`,`address`,`name`,`adcode`,`district`,`poiID`,`typeCode`,`lat`,`lng`,`uuid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Looks up each column by name, so a cursor that holds only some columns still works. A column
   * that is missing (index -1) or NULL resets the field to its default instead of keeping an
   * earlier value: 0 for rowId, 0.0 for lat and lng, null for strings. The key is read as id and
   * the place id as poiID, matching the creation SQL.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, NavigationAddressHistoryTable model) {
    int indexRowId = cursor.getColumnIndex("id");
    if(indexRowId != -1 && !cursor.isNull(indexRowId)) {
      model.rowId = cursor.getLong(indexRowId);
    } else {
      model.rowId = 0;
    }
    int indexAddress = cursor.getColumnIndex("address");
    if(indexAddress != -1 && !cursor.isNull(indexAddress)) {
      model.address = cursor.getString(indexAddress);
    } else {
      model.address = null;
    }
    int indexName = cursor.getColumnIndex("name");
    if(indexName != -1 && !cursor.isNull(indexName)) {
      model.name = cursor.getString(indexName);
    } else {
      model.name = null;
    }
    int indexAdcode = cursor.getColumnIndex("adcode");
    if(indexAdcode != -1 && !cursor.isNull(indexAdcode)) {
      model.adcode = cursor.getString(indexAdcode);
    } else {
      model.adcode = null;
    }
    int indexDistrict = cursor.getColumnIndex("district");
    if(indexDistrict != -1 && !cursor.isNull(indexDistrict)) {
      model.district = cursor.getString(indexDistrict);
    } else {
      model.district = null;
    }
    int indexPoiId = cursor.getColumnIndex("poiID");
    if(indexPoiId != -1 && !cursor.isNull(indexPoiId)) {
      model.poiId = cursor.getString(indexPoiId);
    } else {
      model.poiId = null;
    }
    int indexTypeCode = cursor.getColumnIndex("typeCode");
    if(indexTypeCode != -1 && !cursor.isNull(indexTypeCode)) {
      model.typeCode = cursor.getString(indexTypeCode);
    } else {
      model.typeCode = null;
    }
    int indexLat = cursor.getColumnIndex("lat");
    if(indexLat != -1 && !cursor.isNull(indexLat)) {
      model.lat = cursor.getDouble(indexLat);
    } else {
      model.lat = 0.0;
    }
    int indexLng = cursor.getColumnIndex("lng");
    if(indexLng != -1 && !cursor.isNull(indexLng)) {
      model.lng = cursor.getDouble(indexLng);
    } else {
      model.lng = 0.0;
    }
    int indexUuid = cursor.getColumnIndex("uuid");
    if(indexUuid != -1 && !cursor.isNull(indexUuid)) {
      model.uuid = cursor.getString(indexUuid);
    } else {
      model.uuid = null;
    }
  }

  /**
   * Returns false for rowId 0 or below without querying, treating such a model as never saved.
   * Otherwise it counts rows with a matching id; for example, rowId 7 runs a COUNT with WHERE id =
   * 7 and returns true if that row is present.
   */
  @Override
  public final boolean exists(NavigationAddressHistoryTable model, DatabaseWrapper wrapper) {
    return model.rowId > 0 && new Select(Method.count()).from(NavigationAddressHistoryTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Order starts with id, the same column order as getCompiledStatementQuery.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return NavigationAddressHistoryTable_Table.getAllColumns();
  }

  @Override
  public final NavigationAddressHistoryTable newInstance() {
    return new NavigationAddressHistoryTable();
  }

  /**
   * Builds the key condition used by exists, matching on id alone.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(NavigationAddressHistoryTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(NavigationAddressHistoryTable_Table.rowId.eq(model.rowId));
    return clause;
  }
}
