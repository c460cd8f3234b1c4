/*
 * Maps MiscTable objects to and from rows of the misc table for DBFlow's ModelAdapter. Writes go
 * through bindValues for ContentValues or bindStatementAt for prepared statements, reads go
 * through loadFields from a Cursor, and row identity comes from getPrimaryCondition, which matches
 * on envTag. Column names and property objects come from MiscTable_Table, so the two classes must
 * agree on the envTag and enc names. The untyped overrides cast their Model argument and delegate
 * to the typed methods, so any other model class throws ClassCastException.
 */
package com.cytavel.dbbundle.table;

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

public final class MiscTable_Adapter extends ModelAdapter {

    public MiscTable_Adapter(DatabaseHolder holder,
            DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MiscTable> getModelClass() {
        return MiscTable.class;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return MiscTable_Table.getProperty(columnName);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return MiscTable_Table.allProperties();
    }

    @Override
    public final String getTableName() {
        // The name is returned already quoted in backticks, the same form the query strings below
        // use, so it can go straight into SQL text.
        return "`misc`";
    }

    public final MiscTable newModel() {
        return new MiscTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The parameters are ordered envTag then enc, and bindStatementAt binds to the same
        // positions, so changing one means changing the other.
        return "INSERT INTO `misc`(`envTag`,`enc`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // envTag is the primary key, so a plain insert whose envTag is already stored fails the
        // uniqueness constraint instead of replacing the row.
        return "CREATE TABLE IF NOT EXISTS `misc`(`envTag` TEXT,`enc` INTEGER, PRIMARY KEY(`envTag`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `misc`(`envTag`,`enc`) VALUES (?,?)";
    }

    /**
     * Builds the clause that identifies a model's row as envTag equal to the model's envTag.
     * existsRecord uses it, and getPrimaryConditionClause exposes it to DBFlow.
     */
    public final ConditionGroup getPrimaryCondition(MiscTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(MiscTable_Table.ENV_TAG.eq(model.getEnvTag()));
        return clause;
    }

    /**
     * Fills ContentValues keyed by each column's cursor key. A null envTag is written with
     * putNull, so the key is still present and the column is set to NULL rather than left out.
     */
    public final void bindValues(ContentValues contentValues,
            MiscTable model) {
        if (model.getEnvTag() != null) {
            contentValues.put(MiscTable_Table.ENV_TAG.getCursorKey(), model.getEnvTag());
        } else {
            contentValues.putNull(MiscTable_Table.ENV_TAG.getCursorKey());
        }

        // enc is a primitive int, so it is always written, as 0 when it was never set.
        contentValues.put(MiscTable_Table.ENC.getCursorKey(), model.getEnc());
    }

    /**
     * Reads by column name rather than by position, so the cursor may hold the columns in any
     * order. A missing or NULL column resets the field to null or 0 instead of keeping the model's
     * previous value.
     */
    public final void loadFields(Cursor cursor, MiscTable model) {
        int columnIndexenvTag = cursor.getColumnIndex("envTag");
        if (columnIndexenvTag != -1 && !cursor.isNull(columnIndexenvTag)) {
            model.setEnvTag(cursor.getString(columnIndexenvTag));
        } else {
            model.setEnvTag(null);
        }

        int columnIndexenc = cursor.getColumnIndex("enc");
        if (columnIndexenc != -1 && !cursor.isNull(columnIndexenc)) {
            model.setEnc(cursor.getInt(columnIndexenc));
        } else {
            model.setEnc(0);
        }
    }

    public final void bindStatement(DatabaseStatement statement,
            MiscTable model) {
        bindStatementAt(statement, model, 0);
    }

    /**
     * Statement indexes are one-based and offset by firstIndex. With firstIndex 0, envTag binds to
     * parameter 1 and enc to parameter 2, matching the column order of the insert query.
     */
    public final void bindStatementAt(DatabaseStatement statement,
            MiscTable model,
            int firstIndex) {
        if (model.getEnvTag() != null) {
            statement.bindString(firstIndex + 1, model.getEnvTag());
        } else {
            statement.bindNull(firstIndex + 1);
        }
        statement.bindLong(firstIndex + 2, model.getEnc());
    }

    /**
     * Counts the rows that match the primary condition on the given connection and returns true
     * for one or more.
     */
    public final boolean existsRecord(MiscTable model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).
            from(MiscTable.class).where(getPrimaryCondition(model)).count(databaseWrapper) > 0;
    }

    public final void bindContentValues(ContentValues contentValues,
            MiscTable model) {
        bindValues(contentValues, model);
    }

    // Untyped ModelAdapter callbacks, delegating to the typed methods above.

    @Override
    public void bindToContentValues(ContentValues contentValues, Model model) {
        bindContentValues(contentValues, (MiscTable) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int firstIndex) {
        bindStatementAt(statement, (MiscTable) model, firstIndex);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindValues(contentValues, (MiscTable) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Model model) {
        bindStatement(statement, (MiscTable) model);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return existsRecord((MiscTable) model, databaseWrapper);
    }

    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryCondition((MiscTable) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFields(cursor, (MiscTable) model);
    }

    @Override
    public Model newInstance() {
        // Returns a fresh MiscTable with a null envTag and enc 0, which loadFromCursor then fills.
        return newModel();
    }
}
