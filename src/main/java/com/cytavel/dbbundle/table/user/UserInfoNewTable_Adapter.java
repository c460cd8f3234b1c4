/*
 * Maps UserInfoNewTable objects to rows of the uinfo table for DBFlow, keyed by the userid text
 * column rather than a generated number. Binding, ContentValues and Cursor reads all go through
 * the model's getters and setters, with userId paired to the userid column and accountStatus to
 * accountstatus. Because there is no auto-increment column, the full-row and insert paths are the
 * same: both queries list the two columns, and both bind positions 1 and 2.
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
public final class UserInfoNewTable_Adapter extends ModelAdapter<UserInfoNewTable> {
  /**
   * Creates an Adapter with a DatabaseHolder
   */
  public UserInfoNewTable_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    // The DatabaseHolder argument is not used; only the definition reaches the base adapter.
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfoNewTable> getModelClass() {
    return UserInfoNewTable.class;
  }

  @Override
  public final String getTableName() {
    return "`uinfo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UserInfoNewTable_Table.getAllProperties();
  }

  @Override
  public UserInfoNewTable newInstance() {
    return new UserInfoNewTable();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return UserInfoNewTable_Table.propertyForName(columnName);
  }

  @Override
  public final String getCreationQuery() {
    // userid is the primary key, so each row's identity comes from the model rather than from
    // SQLite.
    return "CREATE TABLE IF NOT EXISTS `uinfo`(`userid` TEXT,`accountstatus` INTEGER, PRIMARY KEY(`userid`));";
  }

  /**
   * Gets the query used inside {@link #bindToStatement} for binding values.
   */
  @Override
  public final String getCompiledStatementQuery() {
    // This is the same text as getInsertStatementQuery, because there is no generated id to leave
    // out of inserts.
    return "INSERT INTO `uinfo`(`userid`,`accountstatus`) VALUES (?,?)";
  }

  /**
   * Gets the query used inside {@link #bindToInsertStatement} for binding values.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `uinfo`(`userid`,`accountstatus`) VALUES (?,?)";
  }

  public final void bindValuesAt(DatabaseStatement statement, UserInfoNewTable model, int start) {
    // Binds userid at start + 1, or NULL if unset, and accountStatus at start + 2; bindValues
    // passes start 0, which gives positions 1 and 2.
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getAccountStatus());
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, UserInfoNewTable model, int start) {
    bindValuesAt(statement, model, start);
  }

  public final boolean existsInDb(UserInfoNewTable model, DatabaseWrapper wrapper) {
    // No guard runs before the COUNT query, so each call runs one query matching the userid column
    // against the model's id.
    return new Select(Method.count()).from(UserInfoNewTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public boolean exists(UserInfoNewTable model, DatabaseWrapper wrapper) {
    return existsInDb(model, wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserInfoNewTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Rows are identified by userid alone; existsInDb builds its query from this clause.
    clause.and(UserInfoNewTable_Table.userId.eq(model.getUserId()));
    return clause;
  }

  public final void bindValues(DatabaseStatement statement, UserInfoNewTable model) {
    bindValuesAt(statement,model,0);
  }

  public final void putAllValues(ContentValues contentValues, UserInfoNewTable model) {
    // Full-row and insert ContentValues are the same here, since the key is an ordinary column
    // rather than a generated one.
    putValues(contentValues,model);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, UserInfoNewTable model) {
    putAllValues(contentValues, model);
  }

  public final void putValues(ContentValues contentValues, UserInfoNewTable model) {
    if (model.getUserId() != null) {
      contentValues.put(UserInfoNewTable_Table.userId.getCursorKey(), model.getUserId());
    } else {
      contentValues.putNull(UserInfoNewTable_Table.userId.getCursorKey());
    }
    // accountStatus is a primitive int, so it is always put and never NULL.
    contentValues.put(UserInfoNewTable_Table.accountStatus.getCursorKey(), model.getAccountStatus());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfoNewTable model) {
    putValues(values,model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserInfoNewTable model) {
    bindValues(statement,model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, UserInfoNewTable model) {
    readFromCursor(cursor,model);
  }

  public final void readFromCursor(Cursor cursor, UserInfoNewTable model) {
    // Columns are found by their lowercase names; a missing or NULL column sets userId to null and
    // accountStatus to 0, so no stale values survive on a reused model.
    int columnIndex = cursor.getColumnIndex("userid");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.setUserId(cursor.getString(columnIndex));
    } else {
      model.setUserId(null);
    }
    columnIndex = cursor.getColumnIndex("accountstatus");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.setAccountStatus(cursor.getInt(columnIndex));
    } else {
      model.setAccountStatus(0);
    }
  }
}
