package com.raizlabs.android.dbflow.config;

import com.cytavel.versionupdate.module.downloader.db.AppUpdateDataBase;
import com.cytavel.versionupdate.module.downloader.db.AppUpdateTable;
import com.cytavel.versionupdate.module.downloader.db.AppUpdateTable_Adapter;

/**
 * Binds the single appUpdate table to the "appUpdate" database; the constructor registers the
 * table with the holder before filling the model lists.
 */
public final class AppUpdateDataBaseappUpdate_Database extends DatabaseDefinition {
  public AppUpdateDataBaseappUpdate_Database(DatabaseHolder holder) {
    // Lets lookups by table class resolve to this database definition.
    holder.putDatabaseForTable(AppUpdateTable.class, this);

    models.add(AppUpdateTable.class);
    // The key is the SQL table name, which here matches the database name but is a separate value.
    modelTableNames.put("appUpdate", AppUpdateTable.class);
    modelAdapters.put(AppUpdateTable.class, new AppUpdateTable_Adapter(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return AppUpdateDataBase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "appUpdate";
  }

  @Override
  public final int getDatabaseVersion() {
    // With version 1 and no migrations registered, a version bump needs migrations added to this
    // constructor.
    return 1;
  }

  /**
  * @return True when consistency checks for table rows is enabled or false otherwise.
  */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
  * @return True when backups of the database are enabled or false otherwise.
  */
  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
  * @return True when foreign key support is enabled on the database or false otherwise.
  */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  /**
  * @return True when this database class should be treated as an InMemory one, or false otherwise.
  */
  @Override
  public final boolean isInMemory() {
    return false;
  }
}
