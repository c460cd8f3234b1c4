// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a T column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public class Property<T> extends BaseProperty<T> {
    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
