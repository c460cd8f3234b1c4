/*
 * Maps HelloBiHistoryTable objects to and from rows of the hellobi_history table through DBFlow's
 * ModelAdapter callbacks. Rows are keyed by the time column, so each stored entry needs a distinct
 * timestamp. Writes use bindValues or bindStatementAt, reads use loadFields, and row identity uses
 * getPrimaryCondition. All column names and properties come from HelloBiHistoryTable_Table. The
 * untyped overrides cast their Model argument and delegate to the typed methods.
 */
package com.cytavel.dbbundle.table.advert;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class HelloBiHistoryTable_Adapter extends ModelAdapter {

    public HelloBiHistoryTable_Adapter(DatabaseHolder holder,
            DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HelloBiHistoryTable> getModelClass() {
        return HelloBiHistoryTable.class;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return HelloBiHistoryTable_Table.getProperty(columnName);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return HelloBiHistoryTable_Table.allProperties();
    }

    @Override
    public final String getTableName() {
        // The name is quoted in backticks, matching how the table is named in the SQL strings
        // below.
        return "`hellobi_history`";
    }

    public final HelloBiHistoryTable newModel() {
        return new HelloBiHistoryTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Columns are listed time then data, and bindStatementAt must bind them in that order.
        return "INSERT INTO `hellobi_history`(`time`,`data`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // time is the primary key, so two entries saved with the same timestamp collide, and a
        // plain insert of an existing time fails rather than overwriting the row.
        return "CREATE TABLE IF NOT EXISTS `hellobi_history`(`time` INTEGER,`data` TEXT, PRIMARY KEY(`time`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `hellobi_history`(`time`,`data`) VALUES (?,?)";
    }

    /**
     * Matches the row whose time equals the model's time. Because time is a primitive long, a
     * model whose time was never set matches the row with time 0.
     */
    public final ConditionGroup getPrimaryCondition(
            HelloBiHistoryTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(HelloBiHistoryTable_Table.TIME.eq(model.getTime()));
        return clause;
    }

    public final void bindValues(ContentValues contentValues,
            HelloBiHistoryTable model) {
        // time is always written, as 0 for a model whose time was never set, because the field is
        // a primitive long.
        contentValues.put(HelloBiHistoryTable_Table.TIME.getCursorKey(), model.getTime());

        // data can be null. putNull keeps the key in the ContentValues, so the column is set to
        // NULL explicitly.
        if (model.getData() != null) {
            contentValues.put(HelloBiHistoryTable_Table.DATA.getCursorKey(), model.getData());
        } else {
            contentValues.putNull(HelloBiHistoryTable_Table.DATA.getCursorKey());
        }
    }

    public final void loadFields(Cursor cursor,
            HelloBiHistoryTable model) {
        // Looks columns up by name, so a projection that lacks time or data, or holds NULL there,
        // leaves 0 or null in the model instead of throwing.
        int columnIndextime = cursor.getColumnIndex("time");
        if (columnIndextime != -1 && !cursor.isNull(columnIndextime)) {
            model.setTime(cursor.getLong(columnIndextime));
        } else {
            model.setTime(0);
        }

        int columnIndexdata = cursor.getColumnIndex("data");
        if (columnIndexdata != -1 && !cursor.isNull(columnIndexdata)) {
            model.setData(cursor.getString(columnIndexdata));
        } else {
            model.setData(null);
        }
    }

    public final void bindStatement(DatabaseStatement statement,
            HelloBiHistoryTable model) {
        bindStatementAt(statement, model, 0);
    }

    /**
     * Indexes are one-based and offset by firstIndex. For firstIndex 0, time binds to parameter 1
     * and data to parameter 2, as in the insert query.
     */
    public final void bindStatementAt(DatabaseStatement statement,
            HelloBiHistoryTable model,
            int firstIndex) {
        statement.bindLong(firstIndex + 1, model.getTime());
        if (model.getData() != null) {
            statement.bindString(firstIndex + 2, model.getData());
        } else {
            statement.bindNull(firstIndex + 2);
        }
    }

    /**
     * Returns true when at least one row on the given connection has the model's time.
     */
    public final boolean existsRecord(HelloBiHistoryTable model,
            DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).
            from(HelloBiHistoryTable.class).where(getPrimaryCondition(model)).count(databaseWrapper) > 0;
    }

    public final void bindContentValues(ContentValues contentValues,
            HelloBiHistoryTable model) {
        bindValues(contentValues, model);
    }

    // Untyped ModelAdapter callbacks, delegating to the typed methods above.

    @Override
    public void bindToContentValues(ContentValues contentValues, Model model) {
        // The cast throws ClassCastException for any model that is not a HelloBiHistoryTable. The
        // other untyped overrides below cast the same way.
        bindContentValues(contentValues, (HelloBiHistoryTable) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int firstIndex) {
        bindStatementAt(statement, (HelloBiHistoryTable) model, firstIndex);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindValues(contentValues, (HelloBiHistoryTable) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Model model) {
        bindStatement(statement, (HelloBiHistoryTable) model);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return existsRecord((HelloBiHistoryTable) model, databaseWrapper);
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryCondition((HelloBiHistoryTable) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFields(cursor, (HelloBiHistoryTable) model);
    }

    @Override
    public Model newInstance() {
        // Gives DBFlow an empty model with time 0 and null data, for loadFromCursor to fill.
        return newModel();
    }
}
