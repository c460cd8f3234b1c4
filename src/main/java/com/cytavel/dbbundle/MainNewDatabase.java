/*
 * Declares the DBFlow database mainNew and its schema upgrades. Each nested class is a migration
 * tied to a version number; when an installed database is older than DB_VERSION, DBFlow runs the
 * migrations above the installed version in ascending order. Each migration adds columns to the
 * Address or LoginInfoNewTable table from onPreMigrate.
 */
package com.cytavel.dbbundle;

import com.cytavel.dbbundle.table.taxi.Address;
import com.cytavel.dbbundle.table.user.LoginInfoNewTable;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * @desc: 数据库定义及迁移
 */
@Database(name = MainNewDatabase.DB_NAME, version = MainNewDatabase.DB_VERSION)
public final class MainNewDatabase {

    public static final String DB_NAME = "mainNew";
    /**
     * Raising this number is what triggers upgrades, and a migration whose version exceeds it
     * never runs; for example an install at version 7 upgraded to 12 runs the version 8, 9 and 12
     * migrations.
     */
    public static final int DB_VERSION = 12;

    @Migration(version = 4, database = MainNewDatabase.class)
    public static class MigrationTo4 extends AlterTableMigration<Address> {

        /**
         * DBFlow constructs the migration itself, passing the table class that AlterTableMigration
         * alters.
         */
        public MigrationTo4(Class<Address> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // addColumn only queues an ALTER TABLE ADD COLUMN; DBFlow executes it during the
            // migration, after onPreMigrate returns.
            addColumn(SQLiteType.TEXT, "userId");
        }
    }

    @Migration(version = 5, database = MainNewDatabase.class)
    public static class MigrationTo5 extends AlterTableMigration<Address> {

        public MigrationTo5(Class<Address> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "cityName");
        }
    }

    @Migration(version = 7, database = MainNewDatabase.class)
    public static class MigrationTo7 extends AlterTableMigration<Address> {

        public MigrationTo7(Class<Address> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "poiId");
        }
    }

    @Migration(version = 8, database = MainNewDatabase.class)
    public static class MigrationTo8 extends AlterTableMigration<LoginInfoNewTable> {

        public MigrationTo8(Class<LoginInfoNewTable> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "ticket");
        }
    }

    @Migration(version = 9, database = MainNewDatabase.class)
    public static class MigrationTo9 extends AlterTableMigration<Address> {

        public MigrationTo9(Class<Address> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Three columns are added in one step, so a database upgraded from below version 9
            // receives all of them together.
            addColumn(SQLiteType.TEXT, "type");
            addColumn(SQLiteType.TEXT, "adName");
            addColumn(SQLiteType.INTEGER, "distance");
        }
    }

    @Migration(version = 12, database = MainNewDatabase.class)
    public static class MigrationTo12 extends AlterTableMigration<LoginInfoNewTable> {

        public MigrationTo12(Class<LoginInfoNewTable> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "userNewId");
        }
    }


}
