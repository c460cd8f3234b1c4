/*
 * Converts BadCreditHistoryTable objects to and from rows of bad_credit_history for DBFlow.
 * putValues, bindStatementAt and loadFields move the time and data values between the model and
 * ContentValues, statements and cursors, and buildPrimaryKeyClause selects a row by time. The
 * Model-typed overrides only cast and forward to these helpers. The column order in the SQL
 * strings, the placeholder indexes and the order in BadCreditHistoryTable_Table must stay matched.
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

public final class BadCreditHistoryTable_Adapter extends ModelAdapter {
  /**
   * The DatabaseHolder parameter is ignored; only the definition reaches ModelAdapter.
   */
  public BadCreditHistoryTable_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BadCreditHistoryTable> getModelClass() {
    return BadCreditHistoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`bad_credit_history`";
  }

  @Override
  public Model newInstance() {
    return createModel();
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `bad_credit_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical to the insert query, so both statements bind the same two placeholders through
    // bindStatementAt.
    return "INSERT INTO `bad_credit_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BadCreditHistoryTable_Table.getAllColumnProperties();
  }

  @Override
  public final String getCreationQuery() {
    // With time as the primary key, storing two rows that share a time makes a plain INSERT fail;
    // data may be NULL.
    return "CREATE TABLE IF NOT EXISTS `bad_credit_history`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  public final BadCreditHistoryTable createModel() {
    return new BadCreditHistoryTable();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return BadCreditHistoryTable_Table.propertyByColumn(columnName);
  }

  public final ConditionGroup buildPrimaryKeyClause(BadCreditHistoryTable model) {
    final ConditionGroup clause = ConditionGroup.clause();
    // The condition covers only time; two models with equal time but different data match the same
    // row.
    clause.and(BadCreditHistoryTable_Table.time.eq(model.getTime()));
    return clause;
  }

  @Override
  public ConditionGroup getPrimaryConditionClause(Model model) {
    // An unchecked cast: a model of another class throws ClassCastException here and in the other
    // overrides.
    return buildPrimaryKeyClause((BadCreditHistoryTable) model);
  }

  public final void putValues(ContentValues values, BadCreditHistoryTable model) {
    values.put(BadCreditHistoryTable_Table.time.getCursorKey(), model.getTime());
    // Writes an explicit NULL when data is missing, so the key is always present in the values.
    if (model.getData() != null)  {
      values.put(BadCreditHistoryTable_Table.data.getCursorKey(), model.getData());
    } else {
      values.putNull(BadCreditHistoryTable_Table.data.getCursorKey());
    }
  }

  public final void loadFields(Cursor cursor, BadCreditHistoryTable model) {
    // A missing column (index -1) or a NULL value gives time 0 and data null instead of throwing.
    final int columnIndex0 = cursor.getColumnIndex("time");
    model.setTime(columnIndex0 != -1 && !cursor.isNull(columnIndex0)? cursor.getLong(columnIndex0): 0);
    final int columnIndex1 = cursor.getColumnIndex("data");
    model.setData(columnIndex1 != -1 && !cursor.isNull(columnIndex1)? cursor.getString(columnIndex1): null);
  }

  public final void bindStatement(DatabaseStatement statement, BadCreditHistoryTable model) {
    bindStatementAt(statement, model, 0);
  }

  public final void bindStatementAt(DatabaseStatement statement, BadCreditHistoryTable model,
      int startIndex) {
    // Indexes are offset by startIndex, so startIndex 0 binds time at 1 and data at 2, as SQLite's
    // 1-based parameters require.
    statement.bindLong(1 + startIndex, model.getTime());
    final String data = model.getData();
    if (data != null) {
      statement.bindString(2 + startIndex, model.getData());
    } else {
      statement.bindNull(2 + startIndex);
    }
  }

  public final boolean existsRow(BadCreditHistoryTable model, DatabaseWrapper wrapper) {
    // Counts rows that match the time clause and reports true when the count is above zero.
    return new Select(Method.count()).from(BadCreditHistoryTable.class).where(buildPrimaryKeyClause(model)).count(wrapper) > 0L;
  }

  public final void toContentValues(ContentValues values, BadCreditHistoryTable model) {
    putValues(values, model);
  }

  @Override
  public void bindToContentValues(ContentValues values, Model model) {
    toContentValues(values, (BadCreditHistoryTable) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int startIndex) {
    bindStatementAt(statement, (BadCreditHistoryTable) model, startIndex);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Model model) {
    putValues(values, (BadCreditHistoryTable) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Model model) {
    bindStatement(statement, (BadCreditHistoryTable) model);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper) {
    return existsRow((BadCreditHistoryTable) model, wrapper);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFields(cursor, (BadCreditHistoryTable) model);
  }
}
