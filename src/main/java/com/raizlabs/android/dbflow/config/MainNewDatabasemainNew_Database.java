/*
 * Builds the DBFlow definition of the database "mainNew" at version 12. The constructor does three
 * jobs in turn: it registers nineteen table classes with the shared holder so lookups by model
 * class reach this definition, it fills migrationMap with one migration under each of six target
 * versions, and it fills the inherited models list, table-name map and adapter map. The getters
 * then report fixed settings: name, version, and four features all switched off. The same pattern,
 * with one table each, defines the appUpdate, dns and hl_environment_manager databases.
 */
package com.raizlabs.android.dbflow.config;

import com.cytavel.dbbundle.MainNewDatabase;
import com.cytavel.dbbundle.table.MiscTable;
import com.cytavel.dbbundle.table.MiscTable_Adapter;
import com.cytavel.dbbundle.table.advert.HelloBiHistoryTable;
import com.cytavel.dbbundle.table.advert.HelloBiHistoryTable_Adapter;
import com.cytavel.dbbundle.table.bike.NavigationAddressHistoryTable;
import com.cytavel.dbbundle.table.bike.NavigationAddressHistoryTable_Adapter;
import com.cytavel.dbbundle.table.bike.RideHistoryTable;
import com.cytavel.dbbundle.table.bike.RideHistoryTable_Adapter;
import com.cytavel.dbbundle.table.bus.BusSearchHisTable;
import com.cytavel.dbbundle.table.bus.BusSearchHisTable_Adapter;
import com.cytavel.dbbundle.table.ebike.ElectricRideHistoryTable;
import com.cytavel.dbbundle.table.ebike.ElectricRideHistoryTable_Adapter;
import com.cytavel.dbbundle.table.hitch.HitchLocationReportTable;
import com.cytavel.dbbundle.table.hitch.HitchLocationReportTable_Adapter;
import com.cytavel.dbbundle.table.server.ServerInfoTable;
import com.cytavel.dbbundle.table.server.ServerInfoTable_Adapter;
import com.cytavel.dbbundle.table.taxi.Address;
import com.cytavel.dbbundle.table.taxi.Address_Adapter;
import com.cytavel.dbbundle.table.user.AliRideCardHistoryTable;
import com.cytavel.dbbundle.table.user.AliRideCardHistoryTable_Adapter;
import com.cytavel.dbbundle.table.user.BadCreditHistoryTable;
import com.cytavel.dbbundle.table.user.BadCreditHistoryTable_Adapter;
import com.cytavel.dbbundle.table.user.CreditHistoryTable;
import com.cytavel.dbbundle.table.user.CreditHistoryTable_Adapter;
import com.cytavel.dbbundle.table.user.HelloRideCardHistoryTable;
import com.cytavel.dbbundle.table.user.HelloRideCardHistoryTable_Adapter;
import com.cytavel.dbbundle.table.user.HelloTimesCardHistoryTable;
import com.cytavel.dbbundle.table.user.HelloTimesCardHistoryTable_Adapter;
import com.cytavel.dbbundle.table.user.LoginAccountNewTable;
import com.cytavel.dbbundle.table.user.LoginAccountNewTable_Adapter;
import com.cytavel.dbbundle.table.user.LoginInfoNewTable;
import com.cytavel.dbbundle.table.user.LoginInfoNewTable_Adapter;
import com.cytavel.dbbundle.table.user.RedPacketHistoryTable;
import com.cytavel.dbbundle.table.user.RedPacketHistoryTable_Adapter;
import com.cytavel.dbbundle.table.user.SearchHisNewTable;
import com.cytavel.dbbundle.table.user.SearchHisNewTable_Adapter;
import com.cytavel.dbbundle.table.user.UserInfoNewTable;
import com.cytavel.dbbundle.table.user.UserInfoNewTable_Adapter;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * Final subclass of DatabaseDefinition whose whole configuration is fixed in the constructor; the
 * overridden getters are final too.
 */
public final class MainNewDatabasemainNew_Database extends DatabaseDefinition {
  /**
   * The same holder is passed on to every adapter built below, so each adapter works against the
   * holder that also maps its model class here.
   */
  public MainNewDatabasemainNew_Database(DatabaseHolder holder) {
    List<Migration> migrations;
    // Maps each model class to this definition in the holder, so an operation on, for example,
    // Address.class is routed to the mainNew database.
    holder.putDatabaseForTable(HitchLocationReportTable.class, this);
    holder.putDatabaseForTable(Address.class, this);
    holder.putDatabaseForTable(ElectricRideHistoryTable.class, this);
    holder.putDatabaseForTable(HelloRideCardHistoryTable.class, this);
    holder.putDatabaseForTable(NavigationAddressHistoryTable.class, this);
    holder.putDatabaseForTable(HelloBiHistoryTable.class, this);
    holder.putDatabaseForTable(CreditHistoryTable.class, this);
    holder.putDatabaseForTable(RedPacketHistoryTable.class, this);
    holder.putDatabaseForTable(HelloTimesCardHistoryTable.class, this);
    holder.putDatabaseForTable(LoginAccountNewTable.class, this);
    holder.putDatabaseForTable(ServerInfoTable.class, this);
    holder.putDatabaseForTable(MiscTable.class, this);
    holder.putDatabaseForTable(AliRideCardHistoryTable.class, this);
    holder.putDatabaseForTable(BusSearchHisTable.class, this);
    holder.putDatabaseForTable(RideHistoryTable.class, this);
    holder.putDatabaseForTable(BadCreditHistoryTable.class, this);
    holder.putDatabaseForTable(LoginInfoNewTable.class, this);
    holder.putDatabaseForTable(UserInfoNewTable.class, this);
    // These nineteen classes match the nineteen models registered below one for one; a table added
    // to or removed from one list must change in the other as well.
    holder.putDatabaseForTable(SearchHisNewTable.class, this);

    // Each version gets a new ArrayList; reusing one list would file every migration under every
    // version key.
    migrations = new ArrayList<>();
    // Key 4 holds the first of four Address migrations (4, 5, 7, 9); the class is passed so the
    // migration knows which table to alter.
    migrations.add(new MainNewDatabase.MigrationTo4(Address.class));
    migrationMap.put(4, migrations);
    migrations = new ArrayList<>();
    migrations.add(new MainNewDatabase.MigrationTo5(Address.class));
    migrationMap.put(5, migrations);
    migrations = new ArrayList<>();
    migrations.add(new MainNewDatabase.MigrationTo7(Address.class));
    migrationMap.put(7, migrations);
    migrations = new ArrayList<>();
    // LoginInfoNewTable is migrated at versions 8 and 12 only.
    migrations.add(new MainNewDatabase.MigrationTo8(LoginInfoNewTable.class));
    migrationMap.put(8, migrations);
    migrations = new ArrayList<>();
    migrations.add(new MainNewDatabase.MigrationTo9(Address.class));
    migrationMap.put(9, migrations);
    migrations = new ArrayList<>();
    migrations.add(new MainNewDatabase.MigrationTo12(LoginInfoNewTable.class));
    // Versions 6, 10 and 11 have no entry, so a step through those versions changes no schema
    // here; for example a device at 6 moving to 12 runs the migrations keyed 7, 8, 9 and 12.
    migrationMap.put(12, migrations);

    // For each table, three entries go in together: the model class, its SQL table name keyed to
    // that class, and the adapter that reads and writes its rows.
    models.add(HitchLocationReportTable.class);
    modelTableNames.put("hitch_location_report", HitchLocationReportTable.class);
    modelAdapters.put(HitchLocationReportTable.class, new HitchLocationReportTable_Adapter(holder, this));
    models.add(Address.class);
    // The SQL name does not follow the class name: Address is stored in "search_his", so it must
    // stay distinct from "search_his_info" used by SearchHisNewTable below.
    modelTableNames.put("search_his", Address.class);
    modelAdapters.put(Address.class, new Address_Adapter(holder, this));
    models.add(ElectricRideHistoryTable.class);
    // Suffixes such as "_new" are part of the real table names and must match what the migrations
    // and queries use.
    modelTableNames.put("electric_ride_history_new", ElectricRideHistoryTable.class);
    modelAdapters.put(ElectricRideHistoryTable.class, new ElectricRideHistoryTable_Adapter(holder, this));
    models.add(HelloRideCardHistoryTable.class);
    modelTableNames.put("hello_ridecard_history", HelloRideCardHistoryTable.class);
    modelAdapters.put(HelloRideCardHistoryTable.class, new HelloRideCardHistoryTable_Adapter(holder, this));
    models.add(NavigationAddressHistoryTable.class);
    modelTableNames.put("bike_navigation_history", NavigationAddressHistoryTable.class);
    modelAdapters.put(NavigationAddressHistoryTable.class, new NavigationAddressHistoryTable_Adapter(holder, this));
    models.add(HelloBiHistoryTable.class);
    modelTableNames.put("hellobi_history", HelloBiHistoryTable.class);
    modelAdapters.put(HelloBiHistoryTable.class, new HelloBiHistoryTable_Adapter(holder, this));
    models.add(CreditHistoryTable.class);
    modelTableNames.put("credit_history", CreditHistoryTable.class);
    modelAdapters.put(CreditHistoryTable.class, new CreditHistoryTable_Adapter(holder, this));
    models.add(RedPacketHistoryTable.class);
    modelTableNames.put("redpacket_history", RedPacketHistoryTable.class);
    modelAdapters.put(RedPacketHistoryTable.class, new RedPacketHistoryTable_Adapter(holder, this));
    models.add(HelloTimesCardHistoryTable.class);
    modelTableNames.put("hello_timescard_history", HelloTimesCardHistoryTable.class);
    modelAdapters.put(HelloTimesCardHistoryTable.class, new HelloTimesCardHistoryTable_Adapter(holder, this));
    models.add(LoginAccountNewTable.class);
    modelTableNames.put("login_account", LoginAccountNewTable.class);
    modelAdapters.put(LoginAccountNewTable.class, new LoginAccountNewTable_Adapter(holder, this));
    models.add(ServerInfoTable.class);
    // The hl_environment_manager database also has a "server_info" table, for a different
    // ServerInfoTable class; the two live in separate databases, so the names do not collide.
    modelTableNames.put("server_info", ServerInfoTable.class);
    modelAdapters.put(ServerInfoTable.class, new ServerInfoTable_Adapter(holder, this));
    models.add(MiscTable.class);
    modelTableNames.put("misc", MiscTable.class);
    modelAdapters.put(MiscTable.class, new MiscTable_Adapter(holder, this));
    models.add(AliRideCardHistoryTable.class);
    modelTableNames.put("ali_ridecard_history", AliRideCardHistoryTable.class);
    modelAdapters.put(AliRideCardHistoryTable.class, new AliRideCardHistoryTable_Adapter(holder, this));
    models.add(BusSearchHisTable.class);
    modelTableNames.put("bus_search_his", BusSearchHisTable.class);
    modelAdapters.put(BusSearchHisTable.class, new BusSearchHisTable_Adapter(holder, this));
    models.add(RideHistoryTable.class);
    modelTableNames.put("ride_history_new", RideHistoryTable.class);
    modelAdapters.put(RideHistoryTable.class, new RideHistoryTable_Adapter(holder, this));
    models.add(BadCreditHistoryTable.class);
    modelTableNames.put("bad_credit_history", BadCreditHistoryTable.class);
    modelAdapters.put(BadCreditHistoryTable.class, new BadCreditHistoryTable_Adapter(holder, this));
    models.add(LoginInfoNewTable.class);
    modelTableNames.put("login_info", LoginInfoNewTable.class);
    modelAdapters.put(LoginInfoNewTable.class, new LoginInfoNewTable_Adapter(holder, this));
    models.add(UserInfoNewTable.class);
    // The stored table name is the short "uinfo", not the class name.
    modelTableNames.put("uinfo", UserInfoNewTable.class);
    modelAdapters.put(UserInfoNewTable.class, new UserInfoNewTable_Adapter(holder, this));
    models.add(SearchHisNewTable.class);
    modelTableNames.put("search_his_info", SearchHisNewTable.class);
    modelAdapters.put(SearchHisNewTable.class, new SearchHisNewTable_Adapter(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    // MainNewDatabase is also the class whose nested MigrationToN types are built in the
    // constructor.
    return MainNewDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    // Must differ from the other definitions' names (appUpdate, dns, hl_environment_manager) so
    // each database keeps its own storage.
    return "mainNew";
  }

  @Override
  public final int getDatabaseVersion() {
    // Must be at least the highest migration key, 12; a migration keyed above the version would
    // never run.
    return 12;
  }

  /**
  * @return True when consistency checks for table rows is enabled or false otherwise.
  */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    // No integrity check is run on this database when it is opened.
    return false;
  }

  /**
  * @return True when backups of the database are enabled or false otherwise.
  */
  @Override
  public final boolean backupEnabled() {
    // No backup copy of the database is kept.
    return false;
  }

  /**
  * @return True when foreign key support is enabled on the database or false otherwise.
  */
  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign keys are not turned on for the connection, so SQLite does not enforce references
    // between these tables.
    return false;
  }

  /**
  * @return True when this database class should be treated as an InMemory one, or false otherwise.
  */
  @Override
  public final boolean isInMemory() {
    // Stored on disk, so rows survive a restart and the migrations above apply to existing files.
    return false;
  }
}
