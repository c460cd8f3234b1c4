/*
 * Maps LoginInfoNewTable objects to and from rows of the login_info SQLite table for DBFlow.
 * Column names and Property objects come from LoginInfoNewTable_Table, so the SQL strings here and
 * that class must list the same five columns in the same order. Writes go either through
 * ContentValues (putColumnValues) or through a compiled statement (bindStatementAt). Reads go
 * through readFromCursor. Existence checks and primary-key conditions use only the userid column.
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

public final class LoginInfoNewTable_Adapter extends ModelAdapter<LoginInfoNewTable> {
  public LoginInfoNewTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public final IProperty[] getAllColumnProperties() {
    return LoginInfoNewTable_Table.getAllColumnProperties();
  }

  public final Class<LoginInfoNewTable> getModelClass() {
    return LoginInfoNewTable.class;
  }

  public final String getTableName() {
    return "`login_info`";
  }

  public final String getCreationQuery(
      ) {
    // All five columns are TEXT and userid is the primary key, so a second row with the same
    // userid conflicts instead of being added beside the first.
    return "CREATE TABLE IF NOT EXISTS `login_info`(`userid` TEXT,`token` TEXT,`key` TEXT,`ticket` TEXT,`userNewId` TEXT, PRIMARY KEY(`userid`));";
  }

  public final BaseProperty getProperty(String columnName) {
    return LoginInfoNewTable_Table.propertyByName(columnName);
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `login_info`(`userid`,`token`,`key`,`ticket`,`userNewId`) VALUES (?,?,?,?,?)";
  }

  public LoginInfoNewTable newInstance() {
    return createModel();
  }

  public final LoginInfoNewTable createModel() {
    return new LoginInfoNewTable();
  }

  /**
   * Same text as getInsertStatementQuery; the placeholder order here is the order bindStatementAt
   * fills them in.
   */
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `login_info`(`userid`,`token`,`key`,`ticket`,`userNewId`) VALUES (?,?,?,?,?)";
  }

  public final void bindToInsertValues(ContentValues values, LoginInfoNewTable model) {
    putColumnValues(values,  model);
  }

  /**
   * Every column is written on each call; a null field becomes an explicit NULL entry instead of
   * being left out, so an update built from these values clears that column rather than keeping
   * its old value.
   */
  public final void putColumnValues(ContentValues values, LoginInfoNewTable model) {
    if(model.getUserId() != null) {
      values.put(LoginInfoNewTable_Table.userIdColumn.getCursorKey(), model.getUserId());
    }
    else {
      values.putNull(LoginInfoNewTable_Table.userIdColumn.getCursorKey());
    }

    if(model.getToken() != null) {
      values.put(LoginInfoNewTable_Table.tokenColumn.getCursorKey(), model.getToken());
    }
    else {
      values.putNull(LoginInfoNewTable_Table.tokenColumn.getCursorKey());
    }

    if(model.getKey() != null) {
      values.put(LoginInfoNewTable_Table.keyColumn.getCursorKey(), model.getKey());
    }
    else {
      values.putNull(LoginInfoNewTable_Table.keyColumn.getCursorKey());
    }

    if(model.getTicket() != null) {
      values.put(LoginInfoNewTable_Table.ticketColumn.getCursorKey(), model.getTicket());
    }
    else {
      values.putNull(LoginInfoNewTable_Table.ticketColumn.getCursorKey());
    }

    if(model.getUserNewId() != null) {
      values.put(LoginInfoNewTable_Table.userNewIdColumn.getCursorKey(), model.getUserNewId());
    }
    else {
      values.putNull(LoginInfoNewTable_Table.userNewIdColumn.getCursorKey());
    }

  }

  public final void bindToInsertStatement(DatabaseStatement statement,
      LoginInfoNewTable model, int start) {
    bindStatementAt(statement,  model, start);
  }

  /**
   * Placeholders are 1-based and shifted by start, so a caller can bind this row after other
   * parameters in the same statement. With start 0, userid goes to index 1 and userNewId to 5;
   * with start 5, they go to 6 and 10. A null field is bound as NULL so that no earlier value
   * stays on a reused statement.
   */
  public final void bindStatementAt(DatabaseStatement statement,
      LoginInfoNewTable model, int start) {
    if(model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    }
    else {
      statement.bindNull(1 + start);
    }

    if(model.getToken() != null) {
      statement.bindString(2 + start, model.getToken());
    }
    else {
      statement.bindNull(2 + start);
    }

    if(model.getKey() != null) {
      statement.bindString(3 + start, model.getKey());
    }
    else {
      statement.bindNull(3 + start);
    }

    if(model.getTicket() != null) {
      statement.bindString(4 + start, model.getTicket());
    }
    else {
      statement.bindNull(4 + start);
    }

    if(model.getUserNewId() != null) {
      statement.bindString(5 + start, model.getUserNewId());
    }
    else {
      statement.bindNull(5 + start);
    }

  }

  public final void bindToStatement(DatabaseStatement statement, LoginInfoNewTable model) {
    bindStatement(statement,  model);
  }

  public final void bindStatement(DatabaseStatement statement, LoginInfoNewTable model) {
    // A start of 0 matches the single-row INSERT from getCompiledStatementQuery, whose
    // placeholders begin at 1.
    bindStatementAt(statement,  model, 0);
  }

  public final boolean exists(LoginInfoNewTable model, DatabaseWrapper wrapper) {
    return existsRow(model,  wrapper);
  }

  public final boolean existsRow(LoginInfoNewTable model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) restricted by the userid condition, so a row counts as existing only
    // when its key matches, whatever the other columns hold; a null userid yields a condition on a
    // null value.
    return new Select(Method.count()).from(LoginInfoNewTable.class).where(createPrimaryCondition( model)).count(wrapper) > 0;
  }

  public final void bindToContentValues(ContentValues values, LoginInfoNewTable model) {
    bindContentValues(values,  model);
  }

  public final void bindContentValues(ContentValues values, LoginInfoNewTable model) {
    putColumnValues(values,  model);
  }

  public final void loadFromCursor(Cursor cursor, LoginInfoNewTable model) {
    readFromCursor(cursor,  model);
  }

  /**
   * Columns are looked up by name, not by position, so a cursor from a projection with fewer
   * columns still works. A column that is absent (index -1) or SQL NULL sets the field to null, so
   * every field is overwritten, even on a reused model.
   */
  public final void readFromCursor(Cursor cursor, LoginInfoNewTable model) {
    int indexuserid = cursor.getColumnIndex("userid");
    if(indexuserid != -1 && !cursor.isNull(indexuserid)) {
      model.setUserId(cursor.getString(indexuserid));
    }
    else {
      model.setUserId(null);
    }

    int indextoken = cursor.getColumnIndex("token");
    if(indextoken != -1 && !cursor.isNull(indextoken)) {
      model.setToken(cursor.getString(indextoken));
    }
    else {
      model.setToken(null);
    }

    int indexkey = cursor.getColumnIndex("key");
    if(indexkey != -1 && !cursor.isNull(indexkey)) {
      model.setKey(cursor.getString(indexkey));
    }
    else {
      model.setKey(null);
    }

    int indexticket = cursor.getColumnIndex("ticket");
    if(indexticket != -1 && !cursor.isNull(indexticket)) {
      model.setTicket(cursor.getString(indexticket));
    }
    else {
      model.setTicket(null);
    }

    int indexuserNewId = cursor.getColumnIndex("userNewId");
    if(indexuserNewId != -1 && !cursor.isNull(indexuserNewId)) {
      model.setUserNewId(cursor.getString(indexuserNewId));
    }
    else {
      model.setUserNewId(null);
    }

  }

  public ConditionGroup getPrimaryConditionClause(LoginInfoNewTable model) {
    return createPrimaryCondition(model);
  }

  /**
   * The key condition holds userid alone, matching the PRIMARY KEY in getCreationQuery; token,
   * key, ticket and userNewId never take part in lookups, updates or deletes.
   */
  public final ConditionGroup createPrimaryCondition(LoginInfoNewTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LoginInfoNewTable_Table.userIdColumn.eq(model.getUserId()));
    return clause;
  }
}
