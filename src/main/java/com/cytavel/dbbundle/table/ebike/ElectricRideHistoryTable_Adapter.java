/*
 * Maps ElectricRideHistoryTable objects to and from rows of the electric_ride_history_new table
 * for DBFlow. Values leave the model in two ways: as bound statement arguments through
 * bindStatementAt, or as ContentValues through putValues. Values come back in through readCursor.
 * The time column is the primary key, so the existence check and the primary condition both look
 * up a row by time alone. Because no column auto-increments, the insert query and the compiled
 * query are identical.
 */
package com.cytavel.dbbundle.table.ebike;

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

public final class ElectricRideHistoryTable_Adapter extends ModelAdapter<ElectricRideHistoryTable> {
  public ElectricRideHistoryTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ElectricRideHistoryTable> getModelClass() {
    return ElectricRideHistoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`electric_ride_history_new`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return ElectricRideHistoryTable_Table.getPropertyByName(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ElectricRideHistoryTable_Table.getAllColumns();
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, ElectricRideHistoryTable model,
      int start) {
    bindStatementAt(statement,model,start);
  }

  /**
   * Statement arguments are 1-based and offset by start, so time goes to start+1 and data to
   * start+2. With start 0 from bindStatement, that fills the two placeholders of the insert query
   * in column order.
   */
  public final void bindStatementAt(DatabaseStatement statement,ElectricRideHistoryTable model,int start){
    statement.bindLong(start + 1,model.getTime());
    int start1 = start + 2;
    // A null data value is bound as SQL NULL rather than passed to bindString.
    if (model.getData() != null) {
      statement.bindString(start1,model.getData());
    } else {
      statement.bindNull(start1);
    }
  }

  public final void bindStatement(DatabaseStatement statement,ElectricRideHistoryTable model){
    bindStatementAt(statement,model,0);
  }

  @Override
  public void bindToInsertValues(ContentValues values, ElectricRideHistoryTable model) {
    putValues(values,model);
  }

  /**
   * Fills the same two columns as bindStatementAt, keyed by each property's cursor key. Both
   * insert and full content-value binding use this, since there is no separate id column to add.
   */
  public final void putValues(ContentValues values, ElectricRideHistoryTable model){
    values.put(ElectricRideHistoryTable_Table.timeColumn.getCursorKey(),model.getTime());
    if(model.getData() != null){
      values.put(ElectricRideHistoryTable_Table.dataColumn.getCursorKey(),model.getData());
    }else {
      values.putNull(ElectricRideHistoryTable_Table.dataColumn.getCursorKey());
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void bindToContentValues(ContentValues values, ElectricRideHistoryTable model) {
    putAllValues(values,model);
  }

  public final void putAllValues(ContentValues values, ElectricRideHistoryTable model){
    putValues(values,model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, ElectricRideHistoryTable model) {
    bindStatement(statement,model);
  }

  @Override
  public ConditionGroup getPrimaryConditionClause(ElectricRideHistoryTable model
  ) {
    return createPrimaryCondition(model);
  }

  @Override
  public final String getCreationQuery() {
    // time is the PRIMARY KEY, so a second model with the same time value collides with the stored
    // row instead of adding a new one.
    return "CREATE TABLE IF NOT EXISTS `electric_ride_history_new`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `electric_ride_history_new`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The same as the insert query, because there is no auto-increment column for the compiled
    // form to include.
    return "INSERT INTO `electric_ride_history_new`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public ElectricRideHistoryTable newInstance() {
    return createInstance();
  }

  public final ElectricRideHistoryTable createInstance(){
    return new ElectricRideHistoryTable();
  }

  @Override
  public void loadFromCursor(Cursor cursor, ElectricRideHistoryTable model) {
    readCursor(cursor,model);
  }

  public final void readCursor(Cursor cursor, ElectricRideHistoryTable model){
    int index = cursor.getColumnIndex("time");
    // A missing time column (index -1) or a NULL value reads as 0L, so a partial projection still
    // yields a model, one with time 0.
    model.setTime(index == -1 || cursor.isNull(index) ? 0L : cursor.getLong(index));

    index = cursor.getColumnIndex("data");
    // A missing or NULL data column leaves data as null, which the bind methods later write back
    // as NULL.
    model.setData(index == -1 || cursor.isNull(index) ? null : cursor.getString(index));
  }

  @Override
  public boolean exists(ElectricRideHistoryTable model, DatabaseWrapper wrapper) {
    return rowExists(model,wrapper);
  }

  public final boolean rowExists(ElectricRideHistoryTable model, DatabaseWrapper wrapper){
    // Runs SELECT COUNT(*) filtered by the model's time. Any count above zero means a row with
    // that key is already stored.
    return new Select(Method.count()).from(ElectricRideHistoryTable.class).where(
        createPrimaryCondition(model))
        .count(wrapper) > 0;
  }

  /**
   * Builds the WHERE clause from the time column alone, matching the single-column primary key in
   * the creation query.
   */
  public final ConditionGroup createPrimaryCondition(
      ElectricRideHistoryTable model) {
    ConditionGroup conditionGroup = ConditionGroup.clause();
    conditionGroup.and(ElectricRideHistoryTable_Table.timeColumn.eq(model.getTime()));
    return conditionGroup;
  }
}
