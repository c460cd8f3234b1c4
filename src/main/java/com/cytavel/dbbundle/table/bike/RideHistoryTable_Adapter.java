/*
 * Maps RideHistoryTable objects to rows of ride_history_new, where time is the primary key and
 * data holds text. There is no autoincrement column: the caller-supplied time identifies a row.
 * Because of that, both insert queries are identical and bindToStatement binds from start 0.
 * Values pass through the model's inherited getters and setters rather than its fields.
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

public final class RideHistoryTable_Adapter extends ModelAdapter<RideHistoryTable> {
  public RideHistoryTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RideHistoryTable> getModelClass() {
    return RideHistoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`ride_history_new`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return RideHistoryTable_Table.forName(columnName);
  }

  /**
   * Binds time at start+1 and data at start+2; with start 0 these are placeholders 1 and 2 of
   * either insert query. A null data value becomes SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RideHistoryTable model, int start) {
    int index = start;
    statement.bindLong(index + 1, model.getTime());
    if(model.getData() != null) {
      statement.bindString(index + 2, model.getData());
    } else {
      statement.bindNull(index + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RideHistoryTable model) {
    // Start 0 is used because the compiled query has no extra key slot in front, unlike the
    // navigation adapter.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RideHistoryTable model) {
    values.put(RideHistoryTable_Table.time.getCursorKey(), model.getTime());
    if(model.getData() != null) {
      values.put(RideHistoryTable_Table.data.getCursorKey(), model.getData());
    } else {
      values.putNull(RideHistoryTable_Table.data.getCursorKey());
    }
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ride_history_new`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ride_history_new`(`time`,`data`) VALUES (?,?)";
  }

  /**
   * PRIMARY KEY(time) lets only one row hold a given time. A second plain insert with the same
   * time is rejected by SQLite's uniqueness check.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ride_history_new`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  /**
   * A missing or NULL column resets time to 0 and data to null, so a reused model object does not
   * keep earlier values.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, RideHistoryTable model) {
    int indexTime = cursor.getColumnIndex("time");
    if(indexTime != -1 && !cursor.isNull(indexTime)) {
      model.setTime(cursor.getLong(indexTime));
    } else {
      model.setTime(0);
    }
    int indexData = cursor.getColumnIndex("data");
    if(indexData != -1 && !cursor.isNull(indexData)) {
      model.setData(cursor.getString(indexData));
    } else {
      model.setData(null);
    }
  }

  /**
   * Always queries, even when time is 0, because there is no unsaved marker here. For example,
   * time 1500 counts rows WHERE time = 1500.
   */
  @Override
  public final boolean exists(RideHistoryTable model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(RideHistoryTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return RideHistoryTable_Table.getAllColumns();
  }

  @Override
  public final RideHistoryTable newInstance() {
    return new RideHistoryTable();
  }

  /**
   * There is no separate key column, so the full values are the same as the insert values.
   */
  @Override
  public final void bindToContentValues(ContentValues values, RideHistoryTable model) {
    bindToInsertValues(values, model);
  }

  /**
   * Matches on time alone, the table's only key column.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(RideHistoryTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RideHistoryTable_Table.time.eq(model.getTime()));
    return clause;
  }
}
