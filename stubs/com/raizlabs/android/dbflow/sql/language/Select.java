// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: the start of a SELECT; no columns means all.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final IProperty[] columns;

    public Select(IProperty... columns) {
        this.columns = columns == null ? new IProperty[0] : columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, columnsSql(), false);
    }

    private String columnsSql() {
        if (columns.length == 0) {
            return "*";
        }
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append(columns[i].getQuery());
        }
        return sql.toString();
    }
}
