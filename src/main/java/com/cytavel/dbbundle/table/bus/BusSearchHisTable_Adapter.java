/*
 * Maps BusSearchHisTable objects to and from rows of bus_search_his for DBFlow: it supplies the
 * create and insert SQL, binds model fields to statements or ContentValues, reads cursor rows back
 * into a model, and identifies rows by the auto-increment id. Column properties and cursor keys
 * come from BusSearchHisTable_Table. The plain insert binds the nine non-id columns and lets
 * SQLite assign id, which then returns through updateAutoIncrement. The compiled statement binds
 * id first and the same nine columns one place later, so column order in the SQL strings, the bind
 * indices and putInsertValues must stay aligned.
 */
package com.cytavel.dbbundle.table.bus;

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

public final class BusSearchHisTable_Adapter extends ModelAdapter<BusSearchHisTable> {


    /**
     * Only the database definition is passed on to the superclass.
     */
    public BusSearchHisTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {

        super(databaseDefinition);
    }

    @Override

    public final Class<BusSearchHisTable> getModelClass() {
        return BusSearchHisTable.class;
    }

    @Override

    public final String getTableName() {
        // Backtick-quoted so the name is safe as an SQL identifier; findProperty accepts quoted
        // column names the same way.
        return "`bus_search_his`";
    }

    @Override

    public final BaseProperty getProperty(String columnName) {
        return BusSearchHisTable_Table.findProperty(columnName);
    }

    @Override

    public final IProperty[] getAllColumnProperties() {
        return BusSearchHisTable_Table.getAllColumns();
    }


    @Override
    public final String getAutoIncrementingColumnName() {
        // Names the column SQLite fills on insert; it pairs with getAutoIncrementingId and
        // updateAutoIncrement, which read and write the same id field.
        return "id";
    }



    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against an existing database without failing. The column
        // order here is the order the insert statements and bind methods follow.
        return "CREATE TABLE IF NOT EXISTS `bus_search_his`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`resultId` TEXT,`resultName` TEXT,`resultType` INTEGER,`startStation` TEXT,`endStation` TEXT,`userId` TEXT,`time` INTEGER,`cityCode` TEXT,`direction` INTEGER);";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns it; the nine placeholders are filled by
        // bindToInsertStatement with start 0, giving indices 1 through 9.
        return "INSERT INTO `bus_search_his`(`resultId`,`resultName`,`resultType`,`startStation`,`endStation`,`userId`,`time`,`cityCode`,`direction`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id as the first placeholder; bindToStatement fills it at index 1 and shifts the
        // other nine to 2 through 10.
        return "INSERT INTO `bus_search_his`(`id`,`resultId`,`resultName`,`resultType`,`startStation`,`endStation`,`userId`,`time`,`cityCode`,`direction`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Indices are counted from start because SQLite parameters are 1-based: start 0 puts resultId
     * at 1 and direction at 9, while start 1 moves them to 2 and 10. Null strings are bound with
     * bindNull rather than skipped, so every placeholder gets a value.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BusSearchHisTable model, int start) {
        if (model.getResultId() != null) {
            statement.bindString(start + 1, model.getResultId());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.getResultName() != null) {
            statement.bindString(start + 2, model.getResultName());
        } else {
            statement.bindNull(start + 2);
        }
        // The int widens to long for bindLong and is always bound, so an unset value is stored as
        // 0, not NULL.
        statement.bindLong(start + 3, model.getResultType());
        if (model.getStartStation() != null) {
            statement.bindString(start + 4, model.getStartStation());
        } else {
            statement.bindNull(start + 4);
        }
        if (model.getEndStation() != null) {
            statement.bindString(start + 5, model.getEndStation());
        } else {
            statement.bindNull(start + 5);
        }
        if (model.getUserId() != null) {
            statement.bindString(start + 6, model.getUserId());
        } else {
            statement.bindNull(start + 6);
        }
        statement.bindLong(start + 7, model.getTime());
        if (model.getCityCode() != null) {
            statement.bindString(start + 8, model.getCityCode());
        } else {
            statement.bindNull(start + 8);
        }
        statement.bindLong(start + 9, model.getDirection());
    }

    /**
     * This variant includes id, while bindToInsertValues leaves it out so SQLite can assign one.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, BusSearchHisTable model) {

        putIdAndValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, BusSearchHisTable model) {


        putInsertValues(contentValues, model);
    }

    /**
     * Writes the nine non-id columns keyed by each property's cursor key. Null strings go in as
     * explicit nulls so an update sets the column to NULL instead of leaving its old value.
     */
    private void putInsertValues(ContentValues contentValues, BusSearchHisTable model) {

        if (model.getResultId() != null) {
            contentValues.put(BusSearchHisTable_Table.resultIdColumn.getCursorKey(), model.getResultId());
        } else {
            contentValues.putNull(BusSearchHisTable_Table.resultIdColumn.getCursorKey());
        }
        if (model.getResultName() != null) {
            contentValues.put(BusSearchHisTable_Table.resultNameColumn.getCursorKey(), model.getResultName());
        } else {
            contentValues.putNull(BusSearchHisTable_Table.resultNameColumn.getCursorKey());
        }
        contentValues.put(BusSearchHisTable_Table.resultTypeColumn.getCursorKey(), model.getResultType());
        if (model.getStartStation() != null) {
            contentValues.put(BusSearchHisTable_Table.startStationColumn.getCursorKey(), model.getStartStation());
        } else {
            contentValues.putNull(BusSearchHisTable_Table.startStationColumn.getCursorKey());
        }
        if (model.getEndStation() != null) {
            contentValues.put(BusSearchHisTable_Table.endStationColumn.getCursorKey(), model.getEndStation());
        } else {
            contentValues.putNull(BusSearchHisTable_Table.endStationColumn.getCursorKey());
        }
        if (model.getUserId() != null) {
            contentValues.put(BusSearchHisTable_Table.userIdColumn.getCursorKey(), model.getUserId());
        } else {
            contentValues.putNull(BusSearchHisTable_Table.userIdColumn.getCursorKey());
        }
        contentValues.put(BusSearchHisTable_Table.timeColumn.getCursorKey(), model.getTime());
        if (model.getCityCode() != null) {
            contentValues.put(BusSearchHisTable_Table.cityCodeColumn.getCursorKey(), model.getCityCode());
        } else {
            contentValues.putNull(BusSearchHisTable_Table.cityCodeColumn.getCursorKey());
        }
        contentValues.put(BusSearchHisTable_Table.directionColumn.getCursorKey(), model.getDirection());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BusSearchHisTable model) {

        // Example: a model with id 5 binds 5 to the first placeholder, then resultId to the second
        // through direction to the tenth, matching getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void updateAutoIncrement(BusSearchHisTable model, Number id) {

        // The id arrives as a Number and is narrowed to long to match the field.
        model.setId(id.longValue());
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(BusSearchHisTable model) {
        // Builds WHERE id = model id; exists() uses this same clause to locate the row.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(BusSearchHisTable_Table.idColumn.eq(model.getId()));
        return clause;
    }

    @Override
    public final boolean exists(BusSearchHisTable model, DatabaseWrapper wrapper) {



        boolean exists = false;
        // An id of 0 or less is taken as never saved and returns false without touching the
        // database; otherwise the row exists when a COUNT of rows with that id is above 0.
        if (model.getId() > 0) {
            exists =
                    new Select(Method.count())
                            .from(BusSearchHisTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
        }
        return exists;
    }

    @Override
    public final Number getAutoIncrementingId(BusSearchHisTable model) {

        // The long id is boxed to satisfy the Number return type.
        return model.getId();
    }

    @Override
    public final BusSearchHisTable newInstance() {

        return new BusSearchHisTable();
    }

    @Override
    public final void loadFromCursor(Cursor cursor, BusSearchHisTable model) {

        // getColumnIndex returns -1 when the cursor lacks the column, as with a partial select;
        // then, as with NULL, the field is reset to 0 or null so a reused model keeps no earlier
        // value. Each column below follows the same pattern.
        int indexId = cursor.getColumnIndex("id");
        if (indexId != -1 && !cursor.isNull(indexId)) {
            model.setId(cursor.getLong(indexId));
        } else {
            model.setId(0);
        }
        int indexResultId = cursor.getColumnIndex("resultId");
        if (indexResultId != -1 && !cursor.isNull(indexResultId)) {
            model.setResultId(cursor.getString(indexResultId));
        } else {
            model.setResultId(null);
        }
        int indexResultName = cursor.getColumnIndex("resultName");
        if (indexResultName != -1 && !cursor.isNull(indexResultName)) {
            model.setResultName(cursor.getString(indexResultName));
        } else {
            model.setResultName(null);
        }
        int indexResultType = cursor.getColumnIndex("resultType");
        if (indexResultType != -1 && !cursor.isNull(indexResultType)) {
            model.setResultType(cursor.getInt(indexResultType));
        } else {
            model.setResultType(0);
        }
        int indexStartStation = cursor.getColumnIndex("startStation");
        if (indexStartStation != -1 && !cursor.isNull(indexStartStation)) {
            model.setStartStation(cursor.getString(indexStartStation));
        } else {
            model.setStartStation(null);
        }
        int indexEndStation = cursor.getColumnIndex("endStation");
        if (indexEndStation != -1 && !cursor.isNull(indexEndStation)) {
            model.setEndStation(cursor.getString(indexEndStation));
        } else {
            model.setEndStation(null);
        }
        int indexUserId = cursor.getColumnIndex("userId");
        if (indexUserId != -1 && !cursor.isNull(indexUserId)) {
            model.setUserId(cursor.getString(indexUserId));
        } else {
            model.setUserId(null);
        }
        int indexTime = cursor.getColumnIndex("time");
        // A NULL or absent time loads as 0, the same value an unset field binds on insert.
        if (indexTime != -1 && !cursor.isNull(indexTime)) {
            model.setTime(cursor.getLong(indexTime));
        } else {
            model.setTime(0);
        }
        int indexCityCode = cursor.getColumnIndex("cityCode");
        if (indexCityCode != -1 && !cursor.isNull(indexCityCode)) {
            model.setCityCode(cursor.getString(indexCityCode));
        } else {
            model.setCityCode(null);
        }
        int indexDirection = cursor.getColumnIndex("direction");
        if (indexDirection != -1 && !cursor.isNull(indexDirection)) {
            model.setDirection(cursor.getInt(indexDirection));
        } else {
            model.setDirection(0);
        }
    }

    /**
     * Adds id before the other nine columns, so the ContentValues covers every column of the
     * table.
     */
    private void putIdAndValues(ContentValues contentValues, BusSearchHisTable model) {
        contentValues.put(BusSearchHisTable_Table.idColumn.getCursorKey(), model.getId());
        putInsertValues(contentValues, model);
    }
}
