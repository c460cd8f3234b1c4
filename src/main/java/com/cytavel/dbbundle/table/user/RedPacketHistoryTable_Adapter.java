/*
 * Maps RedPacketHistoryTable objects to rows of redpacket_history, with a time key and a data text
 * column, using the properties in RedPacketHistoryTable_Table. Writes go through ContentValues or
 * compiled-statement binding. Reads go through readFromCursor. Row identity and existence checks
 * depend on time alone.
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

public final class RedPacketHistoryTable_Adapter extends ModelAdapter<RedPacketHistoryTable> {
  public RedPacketHistoryTable_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public final IProperty[] getAllColumnProperties() {
    return RedPacketHistoryTable_Table.getAllColumnProperties();
  }

  public final Class<RedPacketHistoryTable> getModelClass() {
    return RedPacketHistoryTable.class;
  }

  public final String getTableName() {
    return "`redpacket_history`";
  }

  public final String getCreationQuery(
      ) {
    // time is an INTEGER primary key, so two entries with the same time value collide, and only
    // one row per timestamp can exist.
    return "CREATE TABLE IF NOT EXISTS `redpacket_history`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  public final BaseProperty getProperty(String columnName) {
    return RedPacketHistoryTable_Table.propertyByName(columnName);
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `redpacket_history`(`time`,`data`) VALUES (?,?)";
  }

  public RedPacketHistoryTable newInstance() {
    return createModel();
  }

  public final RedPacketHistoryTable createModel() {
    return new RedPacketHistoryTable();
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `redpacket_history`(`time`,`data`) VALUES (?,?)";
  }

  public final void bindToInsertValues(ContentValues values, RedPacketHistoryTable model) {
    putColumnValues(values,  model);
  }

  public final void putColumnValues(ContentValues values, RedPacketHistoryTable model) {
    // The time value is a primitive long with no null branch, so it is always written; a model
    // whose time was never set stores 0.
    values.put(RedPacketHistoryTable_Table.timeColumn.getCursorKey(), model.getTime());
    if(model.getData() != null) {
      values.put(RedPacketHistoryTable_Table.dataColumn.getCursorKey(), model.getData());
    }
    else {
      values.putNull(RedPacketHistoryTable_Table.dataColumn.getCursorKey());
    }

  }

  public final void bindToInsertStatement(DatabaseStatement statement,
      RedPacketHistoryTable model, int start) {
    bindStatementAt(statement,  model, start);
  }

  public final void bindStatementAt(DatabaseStatement statement,
      RedPacketHistoryTable model, int start) {
    // The time column is always bound as a long at position 1 + start and data at 2 + start; with
    // start 0, they are positions 1 and 2 of the INSERT.
    statement.bindLong(1 + start, model.getTime());
    if(model.getData() != null) {
      statement.bindString(2 + start, model.getData());
    }
    else {
      statement.bindNull(2 + start);
    }

  }

  public final void bindToStatement(DatabaseStatement statement, RedPacketHistoryTable model) {
    bindStatement(statement,  model);
  }

  public final void bindStatement(DatabaseStatement statement, RedPacketHistoryTable model) {
    bindStatementAt(statement,  model, 0);
  }

  public final boolean exists(RedPacketHistoryTable model, DatabaseWrapper wrapper) {
    return existsRow(model,  wrapper);
  }

  public final boolean existsRow(RedPacketHistoryTable model, DatabaseWrapper wrapper) {
    // Counts rows whose time equals the model's time and reports true for any count above zero;
    // data is not compared.
    return new Select(Method.count()).from(RedPacketHistoryTable.class).where(createPrimaryCondition( model)).count(wrapper) > 0;
  }

  public final void bindToContentValues(ContentValues values, RedPacketHistoryTable model) {
    bindContentValues(values,  model);
  }

  public final void bindContentValues(ContentValues values, RedPacketHistoryTable model) {
    putColumnValues(values,  model);
  }

  public final void loadFromCursor(Cursor cursor, RedPacketHistoryTable model) {
    readFromCursor(cursor,  model);
  }

  public final void readFromCursor(Cursor cursor, RedPacketHistoryTable model) {
    int indextime = cursor.getColumnIndex("time");
    if(indextime != -1 && !cursor.isNull(indextime)) {
      // A missing or NULL time column yields 0, not null, because the field is a primitive long.
      // Such a model then shares the key 0 with any other model that has no time.
      model.setTime(cursor.getLong(indextime));
    }
    else {
      model.setTime(0);
    }

    int indexdata = cursor.getColumnIndex("data");
    if(indexdata != -1 && !cursor.isNull(indexdata)) {
      model.setData(cursor.getString(indexdata));
    }
    else {
      model.setData(null);
    }

  }

  public ConditionGroup getPrimaryConditionClause(RedPacketHistoryTable model) {
    return createPrimaryCondition(model);
  }

  public final ConditionGroup createPrimaryCondition(RedPacketHistoryTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only time forms the key, matching PRIMARY KEY(`time`) in the creation query.
    clause.and(RedPacketHistoryTable_Table.timeColumn.eq(model.getTime()));
    return clause;
  }
}
