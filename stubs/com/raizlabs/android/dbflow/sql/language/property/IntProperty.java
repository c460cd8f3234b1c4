// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a Integer column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends BaseProperty<Integer> {
    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
