// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a Double column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public class DoubleProperty extends BaseProperty<Double> {
    public DoubleProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
