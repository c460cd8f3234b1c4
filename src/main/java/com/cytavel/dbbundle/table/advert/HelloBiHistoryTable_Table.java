/*
 * Declares the time and data column properties of hellobi_history and maps column names to them.
 * HelloBiHistoryTable_Adapter relies on it for getProperty and for the full column list.
 */
package com.cytavel.dbbundle.table.advert;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HelloBiHistoryTable_Table {

    /**
     * Lets a content provider resolve a column name through getProperty, so an unknown name throws
     * IllegalArgumentException here as well.
     */
    public static final BaseContentProvider.PropertyConverter CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return HelloBiHistoryTable_Table.getProperty(name);
        }
    };

    public static final LongProperty TIME = new LongProperty(HelloBiHistoryTable.class, "time");

    public static final Property<String> DATA = new Property<String>(HelloBiHistoryTable.class, "data");

    public static BaseProperty getProperty(String quoted) {
        // Quoting first makes time and `time` equivalent. A name that matches neither column,
        // including one that differs only in letter case, throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(quoted)) {
            case "`time`":
                return TIME;
            case "`data`":
                return DATA;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public static final IProperty[] allProperties() {
        // Returns a new array on each call, ordered time then data like the insert columns.
        return new IProperty[] { TIME, DATA };
    }
}
