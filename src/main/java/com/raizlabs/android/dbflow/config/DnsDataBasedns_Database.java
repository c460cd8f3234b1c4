package com.raizlabs.android.dbflow.config;

import com.cytavel.httpdns.dbflow.DnsDataBase;
import com.cytavel.httpdns.dbflow.DnsTable;
import com.cytavel.httpdns.dbflow.DnsTable_Adapter;

/**
 * Binds the single dns table to the "dns" database.
 */
public final class DnsDataBasedns_Database extends DatabaseDefinition {
  public DnsDataBasedns_Database(DatabaseHolder holder) {
    // Registers the table with the holder first, so the class maps to this definition.
    holder.putDatabaseForTable(DnsTable.class, this);

    models.add(DnsTable.class);
    // Maps the SQL table name to its model class.
    modelTableNames.put("dns", DnsTable.class);
    modelAdapters.put(DnsTable.class, new DnsTable_Adapter(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return DnsDataBase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "dns";
  }

  @Override
  public final int getDatabaseVersion() {
    // Version 1 with no migrations; raising it needs migrations registered in the constructor.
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
