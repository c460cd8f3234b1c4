/*
 * Reads and writes CreditHistoryTable objects as rows of credit_history for DBFlow. The typed
 * helpers putValues, bindStatementAt, loadFields and buildPrimaryKeyClause handle the time and
 * data columns. Each override that takes a plain Model casts it and calls one of these helpers.
 * The insert and create SQL, the placeholder indexes and CreditHistoryTable_Table must list the
 * same columns in the same order, time then data.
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

public final class CreditHistoryTable_Adapter extends ModelAdapter {
  /**
   * Only the definition is handed to ModelAdapter; databaseHolder is not read.
   */
  public CreditHistoryTable_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CreditHistoryTable> getModelClass() {
    return CreditHistoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`credit_history`";
  }

  @Override
  public Model newInstance() {
    return createModel();
  }

  @Override
  public final String getInsertStatementQuery() {
    // Two placeholders, time then data, which bindStatementAt fills at positions 1 and 2 when
    // startIndex is 0.
    return "INSERT INTO `credit_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `credit_history`(`time`,`data`) VALUES (?,?)";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CreditHistoryTable_Table.getAllColumnProperties();
  }

  @Override
  public final String getCreationQuery() {
    // time is the primary key, so inserting a second row with a time already stored fails in
    // SQLite; data may be NULL.
    return "CREATE TABLE IF NOT EXISTS `credit_history`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
  }

  public final CreditHistoryTable createModel() {
    return new CreditHistoryTable();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return CreditHistoryTable_Table.propertyByColumn(columnName);
  }

  public final ConditionGroup buildPrimaryKeyClause(CreditHistoryTable model) {
    final ConditionGroup clause = ConditionGroup.clause();
    // Identifies a row by time only; for example, time 42 gives the condition `time`=42.
    clause.and(CreditHistoryTable_Table.time.eq(model.getTime()));
    return clause;
  }

  @Override
  public ConditionGroup getPrimaryConditionClause(Model model) {
    // Casts without a check, so a model of another class throws ClassCastException, as in each
    // override below.
    return buildPrimaryKeyClause((CreditHistoryTable) model);
  }

  public final void putValues(ContentValues values, CreditHistoryTable model) {
    values.put(CreditHistoryTable_Table.time.getCursorKey(), model.getTime());
    // Puts an explicit NULL for missing data so the data key is present rather than absent.
    if (model.getData() != null)  {
      values.put(CreditHistoryTable_Table.data.getCursorKey(), model.getData());
    } else {
      values.putNull(CreditHistoryTable_Table.data.getCursorKey());
    }
  }

  public final void loadFields(Cursor cursor, CreditHistoryTable model) {
    // A column that is absent (index -1) or NULL leaves time at 0 and data at null.
    final int columnIndex0 = cursor.getColumnIndex("time");
    model.setTime(columnIndex0 != -1 && !cursor.isNull(columnIndex0)? cursor.getLong(columnIndex0): 0);
    final int columnIndex1 = cursor.getColumnIndex("data");
    model.setData(columnIndex1 != -1 && !cursor.isNull(columnIndex1)? cursor.getString(columnIndex1): null);
  }

  public final void bindStatement(DatabaseStatement statement, CreditHistoryTable model) {
    bindStatementAt(statement, model, 0);
  }

  public final void bindStatementAt(DatabaseStatement statement, CreditHistoryTable model,
      int startIndex) {
    // Positions are startIndex plus 1 and startIndex plus 2; startIndex 3 binds time at 4 and data
    // at 5.
    statement.bindLong(1 + startIndex, model.getTime());
    final String data = model.getData();
    if (data != null) {
      statement.bindString(2 + startIndex, model.getData());
    } else {
      statement.bindNull(2 + startIndex);
    }
  }

  public final boolean existsRow(CreditHistoryTable model, DatabaseWrapper wrapper) {
    // SELECT COUNT(*) restricted to the model's time; true when at least one row matches.
    return new Select(Method.count()).from(CreditHistoryTable.class).where(buildPrimaryKeyClause(model)).count(wrapper) > 0L;
  }

  public final void toContentValues(ContentValues values, CreditHistoryTable model) {
    putValues(values, model);
  }

  @Override
  public void bindToContentValues(ContentValues values, Model model) {
    toContentValues(values, (CreditHistoryTable) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int startIndex) {
    bindStatementAt(statement, (CreditHistoryTable) model, startIndex);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Model model) {
    putValues(values, (CreditHistoryTable) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Model model) {
    bindStatement(statement, (CreditHistoryTable) model);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper) {
    return existsRow((CreditHistoryTable) model, wrapper);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFields(cursor, (CreditHistoryTable) model);
  }
}
