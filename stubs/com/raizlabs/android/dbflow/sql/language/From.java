// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: the table part of a query; running it without a WHERE works on the whole table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class From<T> {
    final Class<T> table;
    final String columns;
    final boolean delete;

    From(Class<T> table, String columns, boolean delete) {
        this.table = table;
        this.columns = columns;
        this.delete = delete;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        if (conditions != null) {
            for (SQLOperator condition : conditions) {
                where.and(condition);
            }
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public T querySingle() {
        return where().querySingle();
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public long count() {
        return where().count();
    }

    public long count(DatabaseWrapper wrapper) {
        return where().count(wrapper);
    }

    public void execute() {
        where().execute();
    }

    public AsyncQuery async() {
        return where().async();
    }
}
