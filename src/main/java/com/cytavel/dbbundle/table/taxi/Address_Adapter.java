/*
 * Maps Address objects to and from the search_his SQLite table for DBFlow, with id as an
 * auto-increment primary key. Inserts that let SQLite choose the id use bindToInsertValues, or
 * bindArgsAt with the 13-column insert query. bindArgs and writeAllValues also carry id, for the
 * 14-column compiled query. After an insert, updateAutoIncrement stores the new id on the model,
 * and existsInDb uses that id to tell a stored row from a new one. fromCursor reads rows back by
 * column name.
 */
package com.cytavel.dbbundle.table.taxi;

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

public final class Address_Adapter extends ModelAdapter<Address> {
    /**
     * holder is unused; only the definition reaches the superclass.
     */
    public Address_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Address> getModelClass() {
        return Address.class;
    }

    @Override
    public final String getTableName() {
        // The stored table is search_his, not a name derived from the class, and every SQL string
        // below uses the same backtick-quoted name.
        return "`search_his`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Address_Table.getAllColumnProperties();
    }

    /**
     * Leaves out id so that SQLite's AUTOINCREMENT assigns it. Strings and time go in as NULL when
     * they are null, while lat, lng and distance are primitives and are always written.
     */
    @Override
    public void bindToInsertValues(ContentValues values, Address model) {
        if (model.name != null) {
            values.put(Address_Table.name.getCursorKey(), model.name);
        } else {
            values.putNull(Address_Table.name.getCursorKey());
        }

        if (model.address != null) {
            values.put(Address_Table.address.getCursorKey(), model.address);
        } else {
            values.putNull(Address_Table.address.getCursorKey());
        }

        values.put(Address_Table.lat.getCursorKey(), model.lat);

        values.put(Address_Table.lng.getCursorKey(), model.lng);

        if (model.userId != null) {
            values.put(Address_Table.userId.getCursorKey(), model.userId);
        } else {
            values.putNull(Address_Table.userId.getCursorKey());
        }

        if (model.adCode != null) {
            values.put(Address_Table.adCode.getCursorKey(), model.adCode);
        } else {
            values.putNull(Address_Table.adCode.getCursorKey());
        }

        if (model.adName != null) {
            values.put(Address_Table.adName.getCursorKey(), model.adName);
        } else {
            values.putNull(Address_Table.adName.getCursorKey());
        }

        if (model.cityCode != null) {
            values.put(Address_Table.cityCode.getCursorKey(), model.cityCode);
        } else {
            values.putNull(Address_Table.cityCode.getCursorKey());
        }

        if (model.cityName != null) {
            values.put(Address_Table.cityName.getCursorKey(), model.cityName);
        } else {
            values.putNull(Address_Table.cityName.getCursorKey());
        }

        if (model.poiId != null) {
            values.put(Address_Table.poiId.getCursorKey(), model.poiId);
        } else {
            values.putNull(Address_Table.poiId.getCursorKey());
        }

        if (model.type != null) {
            values.put(Address_Table.type.getCursorKey(), model.type);
        } else {
            values.putNull(Address_Table.type.getCursorKey());
        }

        values.put(Address_Table.distance.getCursorKey(), model.distance);

        if (model.time != null) {
            values.put(Address_Table.time.getCursorKey(), model.time);
        } else {
            values.putNull(Address_Table.time.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, Address model) {
        // Delegates to writeAllValues, so ContentValues built here include id.
        writeAllValues(values, model);
    }

    /**
     * Adds id ahead of the other columns; this is the only ContentValues path in this adapter that
     * writes id.
     */
    public final void writeAllValues(ContentValues values, Address model) {
        values.put(Address_Table.id.getCursorKey(), model.id);
        writeValues(values, model);
    }

    /**
     * Writes the thirteen non-key columns in the same order, and with the same null handling, as
     * bindToInsertValues.
     */
    public final void writeValues(ContentValues values, Address model) {
        if (model.name != null) {
            values.put(Address_Table.name.getCursorKey(), model.name);
        } else {
            values.putNull(Address_Table.name.getCursorKey());
        }

        if (model.address != null) {
            values.put(Address_Table.address.getCursorKey(), model.address);
        } else {
            values.putNull(Address_Table.address.getCursorKey());
        }

        values.put(Address_Table.lat.getCursorKey(), model.lat);

        values.put(Address_Table.lng.getCursorKey(), model.lng);

        if (model.userId != null) {
            values.put(Address_Table.userId.getCursorKey(), model.userId);
        } else {
            values.putNull(Address_Table.userId.getCursorKey());
        }

        if (model.adCode != null) {
            values.put(Address_Table.adCode.getCursorKey(), model.adCode);
        } else {
            values.putNull(Address_Table.adCode.getCursorKey());
        }

        if (model.adName != null) {
            values.put(Address_Table.adName.getCursorKey(), model.adName);
        } else {
            values.putNull(Address_Table.adName.getCursorKey());
        }

        if (model.cityCode != null) {
            values.put(Address_Table.cityCode.getCursorKey(), model.cityCode);
        } else {
            values.putNull(Address_Table.cityCode.getCursorKey());
        }

        if (model.cityName != null) {
            values.put(Address_Table.cityName.getCursorKey(), model.cityName);
        } else {
            values.putNull(Address_Table.cityName.getCursorKey());
        }

        if (model.poiId != null) {
            values.put(Address_Table.poiId.getCursorKey(), model.poiId);
        } else {
            values.putNull(Address_Table.poiId.getCursorKey());
        }

        if (model.type != null) {
            values.put(Address_Table.type.getCursorKey(), model.type);
        } else {
            values.putNull(Address_Table.type.getCursorKey());
        }

        values.put(Address_Table.distance.getCursorKey(), model.distance);

        if (model.time != null) {
            values.put(Address_Table.time.getCursorKey(), model.time);
        } else {
            values.putNull(Address_Table.time.getCursorKey());
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Address model) {
        bindArgs(statement, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Address model, int start) {
        // With start 0, the name to time columns fall on positions 1 to 13, the placeholders of
        // getInsertStatementQuery.
        bindArgsAt(statement, model, start);
    }

    public final void bindArgs(DatabaseStatement statement, Address model) {
        // position 1 holds the id, the remaining columns follow it
        statement.bindLong(1, model.id);
        // Passing 1 shifts every column by one, so name binds at 2 and time at 14, matching the 14
        // placeholders of getCompiledStatementQuery.
        bindArgsAt(statement, model, 1);
    }

    public final void bindArgsAt(DatabaseStatement statement, Address model, int start) {
        // Each position is start plus a fixed offset in the column order of the insert queries. A
        // null string binds NULL instead of being skipped, so later positions keep their slots.
        if (model.name != null) {
            statement.bindString(start + 1, model.name);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.address != null) {
            statement.bindString(start + 2, model.address);
        } else {
            statement.bindNull(start + 2);
        }

        // lat and lng are bound as doubles for their REAL columns.
        statement.bindDouble(start + 3, model.lat);

        statement.bindDouble(start + 4, model.lng);

        if (model.userId != null) {
            statement.bindString(start + 5, model.userId);
        } else {
            statement.bindNull(start + 5);
        }

        if (model.adCode != null) {
            statement.bindString(start + 6, model.adCode);
        } else {
            statement.bindNull(start + 6);
        }

        if (model.adName != null) {
            statement.bindString(start + 7, model.adName);
        } else {
            statement.bindNull(start + 7);
        }

        if (model.cityCode != null) {
            statement.bindString(start + 8, model.cityCode);
        } else {
            statement.bindNull(start + 8);
        }

        if (model.cityName != null) {
            statement.bindString(start + 9, model.cityName);
        } else {
            statement.bindNull(start + 9);
        }

        if (model.poiId != null) {
            statement.bindString(start + 10, model.poiId);
        } else {
            statement.bindNull(start + 10);
        }

        if (model.type != null) {
            statement.bindString(start + 11, model.type);
        } else {
            statement.bindNull(start + 11);
        }

        // distance is widened to long for bindLong, matching its INTEGER column.
        statement.bindLong(start + 12, model.distance);

        // time is the only non-string field with a null check, so a missing time is stored as NULL
        // rather than 0.
        if (model.time != null) {
            statement.bindLong(start + 13, model.time);
        } else {
            statement.bindNull(start + 13);
        }
    }

    @Override
    public boolean exists(Address model, DatabaseWrapper wrapper) {
        return existsInDb(model, wrapper);
    }

    public final boolean existsInDb(Address model, DatabaseWrapper wrapper) {
        // The id > 0 test short-circuits, so a model with an id of 0 or below counts as not stored
        // and no query runs; otherwise a COUNT query on the id decides. For example, id 0 returns
        // false at once, while id 5 returns true only if a row with id 5 is in the table.
        return (model.id > 0 && (new Select(Method.count())).from(Address.class).where(buildPrimaryCondition(model)).count(wrapper) > 0);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Address model) {
        return buildPrimaryCondition(model);
    }

    public final ConditionGroup buildPrimaryCondition(Address model) {
        // Identity is the id column alone, so every other field may repeat across rows.
        ConditionGroup group = ConditionGroup.clause();
        group.and(Address_Table.id.eq(model.id));
        return group;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return Address_Table.propertyByColumn(columnName);
    }

    @Override
    public final Address newInstance() {
        return createInstance();
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT on the INTEGER PRIMARY KEY lets SQLite pick each new id, and only id is
        // constrained, so identical name and address values can appear in many rows.
        return "CREATE TABLE IF NOT EXISTS `search_his`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`address` TEXT,`lat` REAL,`lng` REAL,`userId` TEXT,`adCode` TEXT,`adName` TEXT,`cityCode` TEXT,`cityName` TEXT,`poiId` TEXT,`type` TEXT,`distance` INTEGER,`time` INTEGER);";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id, leaving 13 placeholders, one for each non-key column.
        return "INSERT INTO `search_his`(`name`,`address`,`lat`,`lng`,`userId`,`adCode`,`adName`,`cityCode`,`cityName`,`poiId`,`type`,`distance`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id as the first of 14 placeholders, the layout that bindArgs fills.
        return "INSERT INTO `search_his`(`id`,`name`,`address`,`lat`,`lng`,`userId`,`adCode`,`adName`,`cityCode`,`cityName`,`poiId`,`type`,`distance`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final Address createInstance() {
        return new Address();
    }

    @Override
    public Number getAutoIncrementingId(Address model) {
        return autoIncrementingValue(model);
    }

    public final Number autoIncrementingValue(Address model) {
        // A value of 0 is what fromCursor leaves when the id column is absent or NULL, and
        // existsInDb treats it as not stored.
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must stay in step with the id column name used in the SQL strings and in fromCursor.
        return "id";
    }

    public final void setAutoIncrementingId(Address model, Number id) {
        // Narrows any Number to long; a null id would throw a NullPointerException here.
        model.id = id.longValue();
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Address model) {
        fromCursor(cursor, model);
    }

    public final void fromCursor(Cursor cursor, Address model) {
        // Each column is found by name. When it is absent (index -1) or NULL, the field is reset:
        // strings and time to null, lat and lng to 0.0, id and distance to 0.
        final int columnIndex_id = cursor.getColumnIndex("id");
        // An id reset to 0 here makes existsInDb return false for this model without querying.
        if (columnIndex_id != -1 && !cursor.isNull(columnIndex_id))
            model.id = cursor.getLong(columnIndex_id);
        else
            model.id = 0;

        final int columnIndex_name = cursor.getColumnIndex("name");
        if (columnIndex_name != -1 && !cursor.isNull(columnIndex_name))
            model.name = cursor.getString(columnIndex_name);
        else
            model.name = null;

        final int columnIndex_address = cursor.getColumnIndex("address");
        if (columnIndex_address != -1 && !cursor.isNull(columnIndex_address))
            model.address = cursor.getString(columnIndex_address);
        else
            model.address = null;

        final int columnIndex_lat = cursor.getColumnIndex("lat");
        // The 0.0 fallback for lat and lng cannot be told apart from a stored coordinate of zero.
        if (columnIndex_lat != -1 && !cursor.isNull(columnIndex_lat))
            model.lat = cursor.getDouble(columnIndex_lat);
        else
            model.lat = 0.0;

        final int columnIndex_lng = cursor.getColumnIndex("lng");
        if (columnIndex_lng != -1 && !cursor.isNull(columnIndex_lng))
            model.lng = cursor.getDouble(columnIndex_lng);
        else
            model.lng = 0.0;

        final int columnIndex_userId = cursor.getColumnIndex("userId");
        if (columnIndex_userId != -1 && !cursor.isNull(columnIndex_userId))
            model.userId = cursor.getString(columnIndex_userId);
        else
            model.userId = null;

        final int columnIndex_adCode = cursor.getColumnIndex("adCode");
        if (columnIndex_adCode != -1 && !cursor.isNull(columnIndex_adCode))
            model.adCode = cursor.getString(columnIndex_adCode);
        else
            model.adCode = null;

        final int columnIndex_adName = cursor.getColumnIndex("adName");
        if (columnIndex_adName != -1 && !cursor.isNull(columnIndex_adName))
            model.adName = cursor.getString(columnIndex_adName);
        else
            model.adName = null;

        final int columnIndex_cityCode = cursor.getColumnIndex("cityCode");
        if (columnIndex_cityCode != -1 && !cursor.isNull(columnIndex_cityCode))
            model.cityCode = cursor.getString(columnIndex_cityCode);
        else
            model.cityCode = null;

        final int columnIndex_cityName = cursor.getColumnIndex("cityName");
        if (columnIndex_cityName != -1 && !cursor.isNull(columnIndex_cityName))
            model.cityName = cursor.getString(columnIndex_cityName);
        else
            model.cityName = null;

        final int columnIndex_poiId = cursor.getColumnIndex("poiId");
        if (columnIndex_poiId != -1 && !cursor.isNull(columnIndex_poiId))
            model.poiId = cursor.getString(columnIndex_poiId);
        else
            model.poiId = null;

        final int columnIndex_type = cursor.getColumnIndex("type");
        if (columnIndex_type != -1 && !cursor.isNull(columnIndex_type))
            model.type = cursor.getString(columnIndex_type);
        else
            model.type = null;

        final int columnIndex_distance = cursor.getColumnIndex("distance");
        // distance is read with getInt, although it is written with bindLong.
        if (columnIndex_distance != -1 && !cursor.isNull(columnIndex_distance))
            model.distance = cursor.getInt(columnIndex_distance);
        else
            model.distance = 0;

        final int columnIndex_time = cursor.getColumnIndex("time");
        // time uses getLong and falls back to null rather than 0, so a stored NULL stays
        // distinguishable from a time of 0.
        if (columnIndex_time != -1 && !cursor.isNull(columnIndex_time))
            model.time = cursor.getLong(columnIndex_time);
        else
            model.time = null;
    }

    /**
     * Stores the given id on the model through setAutoIncrementingId, so later existsInDb calls
     * query that row.
     */
    @Override
    public void updateAutoIncrement(Address model, Number id) {
        setAutoIncrementingId(model, id);
    }
}
