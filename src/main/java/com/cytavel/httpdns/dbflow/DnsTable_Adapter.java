/*
 * Maps DnsTable objects to and from the SQLite table `dns` for the DBFlow library. Writes go
 * through either ContentValues or a prepared statement, and both fill the same five columns in the
 * same order. Reads fill an existing model from a Cursor by looking up each column by name. The
 * `host` column is the primary key, so existence checks and the primary condition match rows by
 * host alone. Column properties come from DnsTable_Table, which holds the shared property
 * constants.
 */
package com.cytavel.httpdns.dbflow;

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

public final class DnsTable_Adapter extends ModelAdapter<DnsTable> {
  public DnsTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DnsTable> getModelClass() {
    return DnsTable.class;
  }

  @Override
  public final String getTableName() {
    return "`dns`";
  }

  @Override
  public final DnsTable newInstance() {
    return new DnsTable();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return DnsTable_Table.getProperty(columnName);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, DnsTable model) {
    // Each nullable string column gets an explicit NULL when its getter returns null, so all five
    // keys are always present in the values.
    if (model.getFormattedExpiredTime() != null) {
      contentValues.put(DnsTable_Table.expiredTimeStringColumn.getCursorKey(), model.getFormattedExpiredTime());
    } else {
      contentValues.putNull(DnsTable_Table.expiredTimeStringColumn.getCursorKey());
    }

    if (model.getHost() != null) {
      contentValues.put(DnsTable_Table.hostColumn.getCursorKey(), model.getHost());
    } else {
      contentValues.putNull(DnsTable_Table.hostColumn.getCursorKey());
    }

    if (model.getIpAddress() != null) {
      contentValues.put(DnsTable_Table.ipAddressColumn.getCursorKey(), model.getIpAddress());
    } else {
      contentValues.putNull(DnsTable_Table.ipAddressColumn.getCursorKey());
    }

    // expiredTime is a primitive long and needs no null branch; the boolean is stored as the
    // integer 1 or 0, because SQLite has no boolean type.
    contentValues.put(DnsTable_Table.expiredTimeColumn.getCursorKey(), model.getExpiredTime());
    contentValues.put(DnsTable_Table.isUseExpiredColumn.getCursorKey(), model.isUseExpired() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DnsTable model) {
    // Delegating here means update values and insert values always carry identical columns.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, DnsTable model,
      int start) {
    // Statement indexes are 1-based and shifted by start. With start 0, positions 1 to 5 match the
    // five placeholders of the insert query in column order: expiredTimeString, host, ipAddress,
    // expiredTime, isUseExpired. Reordering either side would put values in the wrong columns.
    if (model.getFormattedExpiredTime() != null) {
      databaseStatement.bindString(start + 1, model.getFormattedExpiredTime());
    } else {
      databaseStatement.bindNull(start + 1);
    }

    if (model.getHost() != null) {
      databaseStatement.bindString(start + 2, model.getHost());
    } else {
      databaseStatement.bindNull(start + 2);
    }

    if (model.getIpAddress() != null) {
      databaseStatement.bindString(start + 3, model.getIpAddress());
    } else {
      databaseStatement.bindNull(start + 3);
    }

    databaseStatement.bindLong(start + 4, model.getExpiredTime());
    databaseStatement.bindLong(start + 5, model.isUseExpired() ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, DnsTable model) {
    // A start of 0 places the bindings at positions 1 through 5.
    bindToInsertStatement(databaseStatement, model, 0);
  }

  @Override
  public final boolean exists(DnsTable model, DatabaseWrapper wrapper) {
    // Counts rows whose host equals the model's host; one matching row gives a count of 1, and 1 >
    // 0 is true.
    return new Select(Method.count())
        .from(DnsTable.class)
        .where(getPrimaryConditionClause(model))
        .count(wrapper) > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(DnsTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only host forms the key, which matches PRIMARY KEY(`host`) in the creation query.
    clause.and(DnsTable_Table.hostColumn.eq(model.getHost()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DnsTable_Table.getAllColumnProperties();
  }

  @Override
  public final void loadFromCursor(Cursor cursor, DnsTable model) {
    // getColumnIndex returns -1 when the cursor lacks the column, for example a query that selects
    // only host. The field is then reset to null or a default rather than left with a stale value,
    // so every field of the model is overwritten.
    int index_expiredTimeString = cursor.getColumnIndex("expiredTimeString");
    if (index_expiredTimeString != -1 && !cursor.isNull(index_expiredTimeString)) {
      model.setFormattedExpiredTime(cursor.getString(index_expiredTimeString));
    } else {
      model.setFormattedExpiredTime(null);
    }

    int index_host = cursor.getColumnIndex("host");
    if (index_host != -1 && !cursor.isNull(index_host)) {
      model.setHost(cursor.getString(index_host));
    } else {
      model.setHost(null);
    }

    int index_ipAddress = cursor.getColumnIndex("ipAddress");
    if (index_ipAddress != -1 && !cursor.isNull(index_ipAddress)) {
      model.setIpAddress(cursor.getString(index_ipAddress));
    } else {
      model.setIpAddress(null);
    }

    int index_expiredTime = cursor.getColumnIndex("expiredTime");
    if (index_expiredTime != -1 && !cursor.isNull(index_expiredTime)) {
      model.setExpiredTime(cursor.getLong(index_expiredTime));
    } else {
      // A missing or NULL expiredTime reads as 0.
      model.setExpiredTime(0L);
    }

    int index_isUseExpired = cursor.getColumnIndex("isUseExpired");
    if (index_isUseExpired != -1 && !cursor.isNull(index_isUseExpired)) {
      // Only a stored 1 reads as true; any other integer, such as 2, reads as false.
      model.setUseExpired(cursor.getInt(index_isUseExpired) == 1);
    } else {
      model.setUseExpired(false);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This is the same SQL as the insert statement query, and its column order must stay in step
    // with bindToInsertStatement.
    return "INSERT INTO `dns`(`expiredTimeString`,`host`,`ipAddress`,`expiredTime`,`isUseExpired`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op, and `host` as primary key allows at most one
    // row per host.
    return "CREATE TABLE IF NOT EXISTS `dns`(`expiredTimeString` TEXT,`host` TEXT,`ipAddress` TEXT,`expiredTime` INTEGER,`isUseExpired` INTEGER, PRIMARY KEY(`host`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `dns`(`expiredTimeString`,`host`,`ipAddress`,`expiredTime`,`isUseExpired`) VALUES (?,?,?,?,?)";
  }
}
