/*
 * Holds the column property objects for the misc table and resolves a column name to its property.
 * MiscTable_Adapter uses it for property lookups and for the full column list.
 */
package com.cytavel.dbbundle.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MiscTable_Table {

    public static final BaseContentProvider.PropertyConverter CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return MiscTable_Table.getProperty(name);
        }
    };

    public static final Property<String> ENV_TAG = new Property<String>(MiscTable.class, "envTag");

    public static final IntProperty ENC = new IntProperty(MiscTable.class, "enc");

    /**
     * The name is quoted first, so both envTag and `envTag` resolve to ENV_TAG. Any other name
     * throws IllegalArgumentException, including one that differs only in letter case, because the
     * string switch is case-sensitive.
     */
    public static BaseProperty getProperty(String quoted) {
        switch (QueryBuilder.quoteIfNeeded(quoted)) {
            case "`envTag`":
                return ENV_TAG;
            case "`enc`":
                return ENC;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public static final IProperty[] allProperties() {
        // Builds a new array on each call, in insert-column order, so a caller can change it
        // without affecting other callers.
        return new IProperty[] { ENV_TAG, ENC };
    }
}
