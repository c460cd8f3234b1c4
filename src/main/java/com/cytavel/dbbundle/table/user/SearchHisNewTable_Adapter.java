/*
 * Maps SearchHisNewTable objects to rows of the search_his_info table for DBFlow. It supplies the
 * table's schema and SQL, binds model fields to statement placeholders or ContentValues, and
 * refills a model from a Cursor. Fields and columns pair up as time to id, keyword to name, extra
 * to address, latitude to lat, longitude to lng, pinned to isPark and address to parkGuid, and the
 * bind, put and read paths all follow that pairing and column order. The id column is
 * auto-incremented, so inserts leave it out and the generated value is written back into time,
 * which then drives the primary-key clause and the existence check.
 */
package com.cytavel.dbbundle.table.user;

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

/**
 * This is generated code. Please do not modify
 */
public final class SearchHisNewTable_Adapter extends ModelAdapter<SearchHisNewTable> {
  /**
   * Creates an Adapter with a DatabaseHolder
   */
  public SearchHisNewTable_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    // The DatabaseHolder argument is not used; only the definition goes to the base adapter.
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHisNewTable> getModelClass() {
    return SearchHisNewTable.class;
  }

  @Override
  public final String getTableName() {
    // The name comes back already quoted in backticks, matching the quoting in the SQL strings
    // below.
    return "`search_his_info`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SearchHisNewTable_Table.getAllProperties();
  }

  @Override
  public SearchHisNewTable newInstance() {
    return new SearchHisNewTable();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the column SQLite fills in; getAutoIncrementingId and updateAutoIncrement read and
    // write its value through the model's time field.
    return "id";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return SearchHisNewTable_Table.propertyForName(columnName);
  }

  public final Number getId(SearchHisNewTable model) {
    // The id column's value lives in time; readFromCursor sets it to 0 when the column is missing
    // or NULL, and existsInDb treats 0 as not stored.
    return model.time;
  }

  @Override
  public Number getAutoIncrementingId(SearchHisNewTable model) {
    return getId(model);
  }

  @Override
  public final String getCreationQuery() {
    // This column order is the order used by both INSERT queries and by
    // SearchHisNewTable_Table.getAllProperties.
    return "CREATE TABLE IF NOT EXISTS `search_his_info`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`address` TEXT,`lat` REAL,`lng` REAL,`isPark` INTEGER,`parkGuid` TEXT);";
  }

  /**
   * Gets the query used inside {@link #bindToStatement} for binding values.
   */
  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders: position 1 takes the id, and positions 2 to 7 take the values bindWithId
    // passes to bindValuesAt with start 1.
    return "INSERT INTO `search_his_info`(`id`,`name`,`address`,`lat`,`lng`,`isPark`,`parkGuid`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * Gets the query used inside {@link #bindToInsertStatement} for binding values.
   */
  @Override
  public final String getInsertStatementQuery() {
    // Six placeholders and no id, so SQLite assigns it; bindToInsertStatement fills them from
    // start + 1, so start 0 binds positions 1 to 6.
    return "INSERT INTO `search_his_info`(`name`,`address`,`lat`,`lng`,`isPark`,`parkGuid`) VALUES (?,?,?,?,?,?)";
  }

  public final void setId(SearchHisNewTable model, Number id) {
    // Stores the key SQLite generated as a long in time, so getPrimaryConditionClause and
    // existsInDb then match the new row.
    model.time = id.longValue();
  }

  @Override
  public void updateAutoIncrement(SearchHisNewTable model, Number id) {
    setId(model, id);
  }

  public final void bindWithId(DatabaseStatement statement, SearchHisNewTable model) {
    // Binds the id at position 1 and shifts the other six values to positions 2 to 7 by passing
    // start 1.
    statement.bindLong(1, model.time);
    bindValuesAt(statement, model, 1);
  }

  public final void bindValuesAt(DatabaseStatement statement, SearchHisNewTable model, int start) {
    // Positions run from start + 1 to start + 6; strings bind SQL NULL when unset, while the two
    // doubles and the pinned flag are primitives and always bind a value.
    if (model.keyword != null) {
      statement.bindString(start + 1, model.keyword);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.extra != null) {
      statement.bindString(start + 2, model.extra);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindDouble(start + 3, model.latitude);
    statement.bindDouble(start + 4, model.longitude);
    // pinned is stored as INTEGER 1 or 0, because SQLite has no boolean type.
    statement.bindLong(start + 5, model.pinned?1L:0L);
    if (model.address != null) {
      statement.bindString(start + 6, model.address);
    } else {
      statement.bindNull(start + 6);
    }
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, SearchHisNewTable model, int start) {
    bindValuesAt(statement, model, start);
  }

  public final boolean existsInDb(SearchHisNewTable model, DatabaseWrapper wrapper) {
    // A time of 0 or less returns false without running the COUNT query, so an unsaved model is
    // never looked up; otherwise it counts rows whose id equals time.
    return model.time > 0
    && new Select(Method.count()).from(SearchHisNewTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public boolean exists(SearchHisNewTable model, DatabaseWrapper wrapper) {
    return existsInDb(model, wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SearchHisNewTable model) {
    final ConditionGroup clause = ConditionGroup.clause();
    // The primary-key clause is id = time; existsInDb builds its COUNT query from it.
    clause.and(SearchHisNewTable_Table.id.eq(model.time));
    return clause;
  }

  public final void putIdAndValues(ContentValues contentValues, SearchHisNewTable model) {
    // Writes the id first for full-row ContentValues; bindToInsertValues calls putValues directly,
    // so insert values omit it.
    contentValues.put(SearchHisNewTable_Table.id.getCursorKey(), model.time);
    putValues(contentValues,model);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, SearchHisNewTable model) {
    putIdAndValues(contentValues, model);
  }

  public final void putValues(ContentValues contentValues, SearchHisNewTable model) {
    if (model.keyword != null) {
      contentValues.put(SearchHisNewTable_Table.name.getCursorKey(), model.keyword);
    } else {
      contentValues.putNull(SearchHisNewTable_Table.name.getCursorKey());
    }
    if (model.extra != null) {
      contentValues.put(SearchHisNewTable_Table.address.getCursorKey(), model.extra);
    } else {
      contentValues.putNull(SearchHisNewTable_Table.address.getCursorKey());
    }
    contentValues.put(SearchHisNewTable_Table.lat.getCursorKey(), model.latitude);
    contentValues.put(SearchHisNewTable_Table.lng.getCursorKey(), model.longitude);
    // Uses the same 1 or 0 encoding as the statement path, so both write paths store the same
    // value.
    contentValues.put(SearchHisNewTable_Table.isPark.getCursorKey(), model.pinned?1:0);
    if (model.address != null) {
      contentValues.put(SearchHisNewTable_Table.parkGuid.getCursorKey(), model.address);
    } else {
      contentValues.putNull(SearchHisNewTable_Table.parkGuid.getCursorKey());
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchHisNewTable model) {
    putValues(values,model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchHisNewTable model) {
    bindWithId(statement,model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, SearchHisNewTable model) {
    readFromCursor(cursor,model);
  }

  public final void readFromCursor(Cursor cursor, SearchHisNewTable model) {
    // Each column is looked up by name, so the cursor may hold any subset of columns in any order;
    // a missing (-1) or NULL column resets the field to 0, null or false, so a reused model keeps
    // no old values.
    int columnIndex = cursor.getColumnIndex("id");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.time = cursor.getLong(columnIndex);
    } else {
      model.time = 0;
    }
    columnIndex = cursor.getColumnIndex("name");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.keyword = cursor.getString(columnIndex);
    } else {
      model.keyword = null;
    }
    columnIndex = cursor.getColumnIndex("address");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.extra = cursor.getString(columnIndex);
    } else {
      model.extra = null;
    }
    columnIndex = cursor.getColumnIndex("lat");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.latitude = cursor.getDouble(columnIndex);
    } else {
      model.latitude = 0;
    }
    columnIndex = cursor.getColumnIndex("lng");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.longitude = cursor.getDouble(columnIndex);
    } else {
      model.longitude = 0;
    }
    columnIndex = cursor.getColumnIndex("isPark");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // Only a stored 1 reads back as true; any other integer, such as 2, gives false.
      model.pinned = cursor.getInt(columnIndex) == 1;
    } else {
      model.pinned = false;
    }
    columnIndex = cursor.getColumnIndex("parkGuid");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.address = cursor.getString(columnIndex);
    } else {
      model.address = null;
    }
  }
}
