// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: reads and writes one table's rows; the generated _Adapter classes give the SQL, bindings
// and cursor loading, this class runs them.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<TModel extends Model> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /** The quoted table name. */
    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract BaseProperty getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    /** Name of the auto-increment key column; null when the table has none. */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    public Number getAutoIncrementingId(TModel model) {
        throw new IllegalStateException(getTableName() + " has no auto-increment column");
    }

    public void updateAutoIncrement(TModel model, Number id) {
        throw new IllegalStateException(getTableName() + " has no auto-increment column");
    }

    private DatabaseWrapper wrapper() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(TModel model) {
        DatabaseWrapper wrapper = wrapper();
        if (exists(model, wrapper)) {
            return update(model);
        }
        return insert(model) > -1;
    }

    /** Inserts the row; a new auto-increment key is written back into the model. */
    public long insert(TModel model) {
        DatabaseStatement statement = wrapper().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1 && getAutoIncrementingColumnName() != null) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(TModel model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        Where where = where(model);
        return wrapper().update(getTableName(), values, where.sql, where.args) > 0;
    }

    public boolean delete(TModel model) {
        Where where = where(model);
        DatabaseWrapper wrapper = wrapper();
        boolean existed = exists(model, wrapper);
        wrapper.execSQL("DELETE FROM " + getTableName() + " WHERE " + where.sql, where.args);
        return existed;
    }

    private Where where(TModel model) {
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return new Where(sql.toString(), values);
    }

    private static final class Where {
        final String sql;
        final String[] args;

        Where(String sql, String[] args) {
            this.sql = sql;
            this.args = args;
        }
    }
}
