/*
 * Maps AppUpdateTable objects to and from the `appUpdate` SQLite table for DBFlow. It supplies the
 * table's SQL text and writes a model's six fields into a prepared statement or ContentValues. It
 * reads them back from a Cursor and finds a row by its primary key, cacheId. Column order is set
 * by the INSERT text and must match the 1-to-6 bind offsets in bindToInsertStatement, while column
 * metadata is delegated to AppUpdateTable_Table. bindToStatement and bindToContentValues reuse the
 * insert binders, so each binding path writes all six columns.
 */
package com.cytavel.versionupdate.module.downloader.db;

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

public final class AppUpdateTable_Adapter extends ModelAdapter<AppUpdateTable> {
  /**
   * Creates an instance of {@link ModelAdapter} using the DBFlow Database.
   */
  public AppUpdateTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AppUpdateTable> getModelClass() {
    return AppUpdateTable.class;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the name so it can be placed into SQL as is; the same quoted form appears in
    // the query strings below.
    return "`appUpdate`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AppUpdateTable_Table.getAllColumnProperties();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return AppUpdateTable_Table.getProperty(columnName);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The placeholder order (cacheId, downloadUrl, progress, state, totalLength, downloadLength)
    // is the order bindToInsertStatement fills, so adding or moving a column means changing both
    // places.
    return "INSERT INTO `appUpdate`(`cacheId`,`downloadUrl`,`progress`,`state`,`totalLength`,`downloadLength`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This is the same text as the insert query, so the compiled statement takes the same six
    // bindings.
    return "INSERT INTO `appUpdate`(`cacheId`,`downloadUrl`,`progress`,`state`,`totalLength`,`downloadLength`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an already created table untouched, so changing this text does not
    // alter an existing schema; cacheId alone is the primary key.
    return "CREATE TABLE IF NOT EXISTS `appUpdate`(`cacheId` TEXT,`downloadUrl` TEXT,`progress` INTEGER,`state` INTEGER,`totalLength` INTEGER,`downloadLength` INTEGER, PRIMARY KEY(`cacheId`));";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      AppUpdateTable model, int start) {
    // start shifts every index so this binder can fill parameters after others; with start 0,
    // cacheId goes to parameter 1 and downloadLength to parameter 6. Null strings are bound as SQL
    // NULL explicitly instead of being passed to bindString.
    if (model.getCacheId() != null) {
      databaseStatement.bindString(1 + start, model.getCacheId());
    } else {
      databaseStatement.bindNull(1 + start);
    }
    if (model.getDownloadUrl() != null) {
      databaseStatement.bindString(2 + start, model.getDownloadUrl());
    } else {
      databaseStatement.bindNull(2 + start);
    }
    // The numeric fields have no null branch and are bound as the getters return them.
    databaseStatement.bindLong(3 + start, model.getProgress());
    databaseStatement.bindLong(4 + start, model.getState());
    databaseStatement.bindLong(5 + start, model.getTotalLength());
    databaseStatement.bindLong(6 + start, model.getDownloadLength());
  }

  @Override
  public final void bindToContentValues(ContentValues values, AppUpdateTable model) {
    // ContentValues for any write reuse the insert mapping, so all six columns, cacheId included,
    // are always present.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AppUpdateTable model) {
    if (model.getCacheId() != null) {
      // Keys come from each property's cursor key rather than literal strings, which keeps them
      // consistent with AppUpdateTable_Table.
      values.put(AppUpdateTable_Table.cacheId.getCursorKey(), model.getCacheId());
    } else {
      values.putNull(AppUpdateTable_Table.cacheId.getCursorKey());
    }

    if (model.getDownloadUrl() != null) {
      values.put(AppUpdateTable_Table.downloadUrl.getCursorKey(), model.getDownloadUrl());
    } else {
      values.putNull(AppUpdateTable_Table.downloadUrl.getCursorKey());
    }

    values.put(AppUpdateTable_Table.progress.getCursorKey(), model.getProgress());
    values.put(AppUpdateTable_Table.state.getCursorKey(), model.getState());
    values.put(AppUpdateTable_Table.totalLength.getCursorKey(), model.getTotalLength());
    values.put(AppUpdateTable_Table.downloadLength.getCursorKey(), model.getDownloadLength());
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, AppUpdateTable model) {
    // Offset 0 makes parameter numbering start at 1, matching the compiled statement query.
    bindToInsertStatement(databaseStatement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AppUpdateTable model) {
    // Each column is looked up by name, so the cursor may come from a projection in any order. A
    // missing column (index -1) or an SQL NULL resets the field to null or 0 instead of keeping
    // the model's previous value.
    int index_cacheId = cursor.getColumnIndex("cacheId");
    if (index_cacheId != -1 && !cursor.isNull(index_cacheId)) {
      model.setCacheId(cursor.getString(index_cacheId));
    } else {
      model.setCacheId(null);
    }
    int index_downloadUrl = cursor.getColumnIndex("downloadUrl");
    if (index_downloadUrl != -1 && !cursor.isNull(index_downloadUrl)) {
      model.setDownloadUrl(cursor.getString(index_downloadUrl));
    } else {
      model.setDownloadUrl(null);
    }
    int index_progress = cursor.getColumnIndex("progress");
    // A row whose progress is NULL therefore loads as 0, which cannot be told apart from a stored
    // 0.
    if (index_progress != -1 && !cursor.isNull(index_progress)) {
      model.setProgress(cursor.getInt(index_progress));
    } else {
      model.setProgress(0);
    }
    int index_state = cursor.getColumnIndex("state");
    if (index_state != -1 && !cursor.isNull(index_state)) {
      model.setState(cursor.getInt(index_state));
    } else {
      model.setState(0);
    }
    int index_totalLength = cursor.getColumnIndex("totalLength");
    if (index_totalLength != -1 && !cursor.isNull(index_totalLength)) {
      model.setTotalLength(cursor.getLong(index_totalLength));
    } else {
      model.setTotalLength(0L);
    }
    int index_downloadLength = cursor.getColumnIndex("downloadLength");
    if (index_downloadLength != -1 && !cursor.isNull(index_downloadLength)) {
      model.setDownloadLength(cursor.getLong(index_downloadLength));
    } else {
      model.setDownloadLength(0L);
    }
  }

  @Override
  public final boolean exists(AppUpdateTable model, DatabaseWrapper wrapper) {
    // This counts the rows that match the primary key clause and returns true when at least one
    // row has this cacheId.
    return new Select(Method.count()).from(AppUpdateTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AppUpdateTable model) {
    // The key is cacheId alone, so exists and any keyed lookup match on that single column.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(AppUpdateTable_Table.cacheId.eq(model.getCacheId()));
    return clause;
  }

  @Override
  public final AppUpdateTable newInstance() {
    // Returns an empty instance for loadFromCursor to fill.
    return new AppUpdateTable();
  }
}
