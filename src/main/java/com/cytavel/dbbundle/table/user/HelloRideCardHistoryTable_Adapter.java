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
 * Maps HelloRideCardHistoryTable rows to the `hello_ridecard_history` table, keyed by `time`, with
 * `data` as nullable text.
 */
public final class HelloRideCardHistoryTable_Adapter extends ModelAdapter<HelloRideCardHistoryTable> {
  /**
   * Creates an instance of adapter for the specified table class: {@link HelloRideCardHistoryTable}.
   *
   * @param moduleHolder The {@link DatabaseHolder} that holds this class.
   * @param databaseDefinition The {@link DatabaseDefinition} that the table is associated with.
   */
  public HelloRideCardHistoryTable_Adapter(DatabaseHolder moduleHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * @return A new {@link HelloRideCardHistoryTable}
   */
  @Override
  public final HelloRideCardHistoryTable newInstance() {
    return new HelloRideCardHistoryTable();
  }

  /**
   * Specifies the primary condition for this adapter's {@link HelloRideCardHistoryTable}.
   *
   * @param model The table model
   */
  @Override
  public ConditionGroup getPrimaryConditionClause(HelloRideCardHistoryTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // `time` is the only key column, so two models with the same time address the same row.
    clause.and(HelloRideCardHistoryTable_Table.timeColumn.eq(model.getTime()));
    return clause;
  }

  /**
   * Writes the column values of a {@link HelloRideCardHistoryTable} into {@link ContentValues}.
   *
   * @param contentValues The content values to write to
   * @param model The model to pull the values from.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      HelloRideCardHistoryTable model) {
    // `time` is a primitive long and is always written; a model that was never given a time is
    // stored under key 0.
    contentValues.put(HelloRideCardHistoryTable_Table.timeColumn.getCursorKey(), model.getTime());
    // A null `data` is written as SQL NULL rather than skipped, so an update clears the column.
    if (model.getData() != null) {
      contentValues.put(HelloRideCardHistoryTable_Table.dataColumn.getCursorKey(), model.getData());
    } else {
      contentValues.putNull(HelloRideCardHistoryTable_Table.dataColumn.getCursorKey());
    }
  }

  /**
   * Loads the data from a {@link Cursor} into a table {@link HelloRideCardHistoryTable}.
   *
   * @param model This is a partially filled model that we will load from the cursor.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, HelloRideCardHistoryTable model) {
    int indexTime= cursor.getColumnIndex("time");
    // A missing column (-1) or a NULL value both fall back to 0, so a row read this way cannot
    // tell an absent time from a real 0.
    if(indexTime != -1 && !cursor.isNull(indexTime)) {
      // Integer
      model.setTime(cursor.getLong(indexTime));
    } else {
      model.setTime(0);
    }
    int indexData= cursor.getColumnIndex("data");
    if(indexData != -1 && !cursor.isNull(indexData)) {
      // String
      model.setData(cursor.getString(indexData));
    } else {
      // Resets `data` explicitly, because the model may be partially filled and could otherwise
      // keep a stale value.
      model.setData(null);
    }
  }

  /**
   * Binds a {@link HelloRideCardHistoryTable} to a {@link DatabaseStatement}.
   *
   * @param model   The model to bind with
   * @param statement The statement to use.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement,
      HelloRideCardHistoryTable model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Binds a {@link HelloRideCardHistoryTable} to statement for insertion.
   *
   * @param statement The statement to bind.
   * @param sender The model to bind
   * @param start The start index to bind at.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      HelloRideCardHistoryTable sender, int start) {
    // Bind indexes are 1-based and offset by `start`; `time` goes at start+1 and `data` at
    // start+2, matching the column order of the insert query.
    statement.bindLong(start + 1, sender.getTime());
    if (sender.getData() != null) {
      statement.bindString(start + 2, sender.getData());
    } else {
      statement.bindNull(start + 2);
    }
  }

  /**
   * @param model The table model
   * @return True if the object exists in the DB
   */
  @Override
  public final boolean exists(HelloRideCardHistoryTable model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key; any count above zero means the row exists.
    return new Select(Method.count()).from(HelloRideCardHistoryTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      HelloRideCardHistoryTable model) {
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return HelloRideCardHistoryTable_Table.getAllColumns();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column order here must stay the same as the bind order in bindToInsertStatement.
    return "INSERT INTO `hello_ridecard_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `time` is the primary key, so an insert with an already stored time fails on the key
    // constraint.
    return "CREATE TABLE IF NOT EXISTS `hello_ridecard_history`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  /**
   * @return The query that is used to create the insertion statement.
   */
  @Override
  public final String getInsertStatementQuery() {
    // Kept identical to the compiled statement query; both must change together if columns change.
    return "INSERT INTO `hello_ridecard_history`(`time`,`data`) VALUES (?,?)";
  }

  /**
   * @return The {@link Class} that represents the table.
   */
  @Override
  public final Class<HelloRideCardHistoryTable> getModelClass() {
    return HelloRideCardHistoryTable.class;
  }

  /**
   * @param name The column name of the property to retrieve.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final BaseProperty getProperty(String name) {
    return HelloRideCardHistoryTable_Table.getColumnProperty(name);
  }

  /**
   * @return The single-table name of the table.
   */
  @Override
  public final String getTableName() {
    // Returned already quoted in backticks, as the creation and insert queries use it.
    return "`hello_ridecard_history`";
  }
}
