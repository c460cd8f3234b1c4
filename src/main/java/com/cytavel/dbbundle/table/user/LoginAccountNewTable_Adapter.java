package com.cytavel.dbbundle.table.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Maps LoginAccountNewTable rows to `login_account`, converting the Date field through the
 * registered DateConverter.
 */
public final class LoginAccountNewTable_Adapter extends ModelAdapter<LoginAccountNewTable> {
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Creates an instance of adapter for the specified table class: {@link LoginAccountNewTable}.
   *
   * @param moduleHolder The {@link DatabaseHolder} that holds this class.
   * @param databaseDefinition The {@link DatabaseDefinition} that the table is associated with.
   */
  public LoginAccountNewTable_Adapter(DatabaseHolder moduleHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes the converter registered for Date; the cast assumes that entry is a DateConverter,
    // otherwise construction throws ClassCastException.
    global_typeConverterDateConverter = (DateConverter) moduleHolder.getTypeConverterForClass(Date.class);
  }

  /**
   * @return A new {@link LoginAccountNewTable}
   */
  @Override
  public final LoginAccountNewTable newInstance() {
    return new LoginAccountNewTable();
  }

  /**
   * Specifies the primary condition for this adapter's {@link LoginAccountNewTable}.
   *
   * @param model The table model
   */
  @Override
  public ConditionGroup getPrimaryConditionClause(LoginAccountNewTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // `account` is the only key column; a null account gives a clause that matches by null.
    clause.and(LoginAccountNewTable_Table.accountColumn.eq(model.getAccount()));
    return clause;
  }

  /**
   * Writes the column values of a {@link LoginAccountNewTable} into {@link ContentValues}.
   *
   * @param contentValues The content values to write to
   * @param model The model to pull the values from.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, LoginAccountNewTable model) {
    if (model.getAccount() != null) {
      contentValues.put(LoginAccountNewTable_Table.accountColumn.getCursorKey(), model.getAccount());
    } else {
      contentValues.putNull(LoginAccountNewTable_Table.accountColumn.getCursorKey());
    }
    // A null date is never passed to the converter; it stays null and is stored as SQL NULL.
    Long l_date = null;
    if (model.getDate() != null) {
      l_date = global_typeConverterDateConverter.getDBValue(model.getDate());
    }
    // Also covers a converter that returns null for a non-null date.
    if (l_date  != null) {
      contentValues.put(LoginAccountNewTable_Table.dateColumn.getCursorKey(), l_date);
    } else {
      contentValues.putNull(LoginAccountNewTable_Table.dateColumn.getCursorKey());
    }
  }

  /**
   * Loads the data from a {@link Cursor} into a table {@link LoginAccountNewTable}.
   *
   * @param model This is a partially filled model that we will load from the cursor.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, LoginAccountNewTable model) {
    int indexAccount= cursor.getColumnIndex("account");
    if(indexAccount != -1 && !cursor.isNull(indexAccount)) {
      // String
      model.setAccount(cursor.getString(indexAccount));
    } else {
      model.setAccount((String) null);
    }
    int indexDate= cursor.getColumnIndex("date");
    // NULL or missing `date` gives a null Date instead of converting 0.
    if(indexDate != -1 && !cursor.isNull(indexDate)) {
      // Date
      model.setDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexDate)));
    } else {
      model.setDate((java.util.Date) null);
    }
  }

  /**
   * Binds a {@link LoginAccountNewTable} to a {@link DatabaseStatement}.
   *
   * @param model   The model to bind with
   * @param statement The statement to use.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, LoginAccountNewTable model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Binds a {@link LoginAccountNewTable} to statement for insertion.
   *
   * @param statement The statement to bind.
   * @param sender The model to bind
   * @param start The start index to bind at.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      LoginAccountNewTable sender, int start) {
    if (sender.getAccount() != null) {
      // `account` binds at start+1 and `date` at start+2, matching the insert column order.
      statement.bindString(start + 1, sender.getAccount());
    } else {
      statement.bindNull(start + 1);
    }
    // Same null handling as bindToInsertValues so both write paths store identical values.
    Long l_date = null;
    if (sender.getDate() != null) {
      l_date = global_typeConverterDateConverter.getDBValue(sender.getDate());
    }
    if (l_date  != null) {
      statement.bindLong(start + 2, l_date);
    } else {
      statement.bindNull(start + 2);
    }
  }

  /**
   * @param model The table model
   * @return True if the object exists in the DB
   */
  @Override
  public final boolean exists(LoginAccountNewTable model, DatabaseWrapper wrapper) {
    // Counts rows with this account; any count above zero means it exists.
    return new Select(Method.count()).from(LoginAccountNewTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, LoginAccountNewTable model) {
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return LoginAccountNewTable_Table.getAllColumns();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `login_account`(`account`,`date`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `account` is the primary key, so saving a second row with the same account fails on insert.
    return "CREATE TABLE IF NOT EXISTS `login_account`(`account` TEXT,`date` INTEGER, PRIMARY KEY(`account`));";
  }

  /**
   * @return The query that is used to create the insertion statement.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `login_account`(`account`,`date`) VALUES (?,?)";
  }

  /**
   * @return The {@link Class} that represents the table.
   */
  @Override
  public final Class<LoginAccountNewTable> getModelClass() {
    return LoginAccountNewTable.class;
  }

  /**
   * @param name The column name of the property to retrieve.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final BaseProperty getProperty(String name) {
    return LoginAccountNewTable_Table.getColumnProperty(name);
  }

  /**
   * @return The single-table name of the table.
   */
  @Override
  public final String getTableName() {
    return "`login_account`";
  }
}
