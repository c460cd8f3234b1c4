/*
 * Maps AliRideCardHistoryTable objects to and from rows of the ali_ridecard_history table for
 * DBFlow. The typed helpers do the work: putValues fills ContentValues, bindStatementAt fills the
 * two insert placeholders, loadFields reads a cursor, and buildPrimaryKeyClause matches on time.
 * Each override that takes a plain Model casts it and delegates to one of these helpers. The SQL
 * strings, the property list and the helpers must keep the same two columns, time then data, in
 * step.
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
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class AliRideCardHistoryTable_Adapter extends ModelAdapter {
  /**
   * Only the database definition is passed to the superclass; the holder argument is not used.
   */
  public AliRideCardHistoryTable_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AliRideCardHistoryTable> getModelClass() {
    return AliRideCardHistoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`ali_ridecard_history`";
  }

  @Override
  public Model newInstance() {
    return createModel();
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order, time then data, matches bindStatementAt, which binds time at index 1 and
    // data at index 2 when startIndex is 0.
    return "INSERT INTO `ali_ridecard_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ali_ridecard_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AliRideCardHistoryTable_Table.getAllColumnProperties();
  }

  @Override
  public final String getCreationQuery() {
    // time is the primary key, so SQLite rejects a plain insert whose time is already stored. IF
    // NOT EXISTS lets this statement run again on an existing database without error.
    return "CREATE TABLE IF NOT EXISTS `ali_ridecard_history`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  public final AliRideCardHistoryTable createModel() {
    return new AliRideCardHistoryTable();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return AliRideCardHistoryTable_Table.propertyByColumn(columnName);
  }

  public final ConditionGroup buildPrimaryKeyClause(AliRideCardHistoryTable model) {
    final ConditionGroup clause = ConditionGroup.clause();
    // Rows are identified by time alone: a model with time 1500 yields the condition `time`=1500,
    // whatever its data holds.
    clause.and(AliRideCardHistoryTable_Table.time.eq(model.getTime()));
    return clause;
  }

  @Override
  public ConditionGroup getPrimaryConditionClause(Model model) {
    // The cast is unchecked, so passing a model of another class throws ClassCastException; the
    // overrides below cast the same way.
    return buildPrimaryKeyClause((AliRideCardHistoryTable) model);
  }

  public final void putValues(ContentValues values, AliRideCardHistoryTable model) {
    values.put(AliRideCardHistoryTable_Table.time.getCursorKey(), model.getTime());
    // A null data value is stored as an explicit NULL entry, so the key is still present in the
    // values instead of missing.
    if (model.getData() != null)  {
      values.put(AliRideCardHistoryTable_Table.data.getCursorKey(), model.getData());
    } else {
      values.putNull(AliRideCardHistoryTable_Table.data.getCursorKey());
    }
  }

  public final void loadFields(Cursor cursor, AliRideCardHistoryTable model) {
    // If the cursor lacks a column (index -1) or holds NULL, time falls back to 0 and data to
    // null, so a narrower projection still loads.
    final int columnIndex0 = cursor.getColumnIndex("time");
    model.setTime(columnIndex0 != -1 && !cursor.isNull(columnIndex0)? cursor.getLong(columnIndex0): 0);
    final int columnIndex1 = cursor.getColumnIndex("data");
    model.setData(columnIndex1 != -1 && !cursor.isNull(columnIndex1)? cursor.getString(columnIndex1): null);
  }

  public final void bindStatement(DatabaseStatement statement, AliRideCardHistoryTable model) {
    bindStatementAt(statement, model, 0);
  }

  public final void bindStatementAt(DatabaseStatement statement, AliRideCardHistoryTable model,
      int startIndex) {
    // Parameters are 1-based: with startIndex 2, time binds at 3 and data at 4.
    statement.bindLong(1 + startIndex, model.getTime());
    final String data = model.getData();
    if (data != null) {
      statement.bindString(2 + startIndex, model.getData());
    } else {
      statement.bindNull(2 + startIndex);
    }
  }

  public final boolean existsRow(AliRideCardHistoryTable model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) with the time clause; one or more matching rows means the model exists.
    return new Select(Method.count()).from(AliRideCardHistoryTable.class).where(buildPrimaryKeyClause(model)).count(wrapper) > 0L;
  }

  public final void toContentValues(ContentValues values, AliRideCardHistoryTable model) {
    putValues(values, model);
  }

  @Override
  public void bindToContentValues(ContentValues values, Model model) {
    toContentValues(values, (AliRideCardHistoryTable) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int startIndex) {
    bindStatementAt(statement, (AliRideCardHistoryTable) model, startIndex);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Model model) {
    putValues(values, (AliRideCardHistoryTable) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Model model) {
    bindStatement(statement, (AliRideCardHistoryTable) model);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper) {
    return existsRow((AliRideCardHistoryTable) model, wrapper);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFields(cursor, (AliRideCardHistoryTable) model);
  }
}
