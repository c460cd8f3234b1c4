// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a Long column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends BaseProperty<Long> {
    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
