/*
 * Declares one typed DBFlow property per column of bus_search_his, used to build query conditions
 * such as idColumn.eq in the adapter and to key ContentValues. findProperty maps a column name to
 * its property, getAllColumns lists every property in table order, and converter exposes the same
 * lookup to DBFlow's content provider support.
 */
package com.cytavel.dbbundle.table.bus;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BusSearchHisTable_Table {
    /**
     * LongProperty is used for the INTEGER columns read as long, IntProperty for those read as
     * int, and Property of String for the TEXT columns.
     */
    public static final LongProperty idColumn = new LongProperty(BusSearchHisTable.class, "id");

    public static final Property<String> resultIdColumn = new Property<String>(BusSearchHisTable.class, "resultId");

    public static final Property<String> resultNameColumn = new Property<String>(BusSearchHisTable.class, "resultName");

    public static final IntProperty resultTypeColumn = new IntProperty(BusSearchHisTable.class, "resultType");

    public static final Property<String> startStationColumn = new Property<String>(BusSearchHisTable.class, "startStation");

    public static final Property<String> endStationColumn = new Property<String>(BusSearchHisTable.class, "endStation");

    public static final Property<String> userIdColumn = new Property<String>(BusSearchHisTable.class, "userId");

    public static final LongProperty timeColumn = new LongProperty(BusSearchHisTable.class, "time");

    public static final Property<String> cityCodeColumn = new Property<String>(BusSearchHisTable.class, "cityCode");

    public static final IntProperty directionColumn = new IntProperty(BusSearchHisTable.class, "direction");

    public static final BaseProperty findProperty(String name) {
        // quoteIfNeeded brings the name to its backtick-quoted form, so both id and `id` reach the
        // same case.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`id`":
                return idColumn;
            case "`resultId`":
                return resultIdColumn;
            case "`resultName`":
                return resultNameColumn;
            case "`resultType`":
                return resultTypeColumn;
            case "`startStation`":
                return startStationColumn;
            case "`endStation`":
                return endStationColumn;
            case "`userId`":
                return userIdColumn;
            case "`time`":
                return timeColumn;
            case "`cityCode`":
                return cityCodeColumn;
            case "`direction`":
                return directionColumn;
            default:
                // An unknown name throws rather than returning null, so a column from another
                // table fails at the lookup instead of later inside a query.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public static final IProperty[] getAllColumns() {
        // A fresh array is built on each call, so a caller changing it affects no other caller;
        // the order matches the CREATE TABLE column order.
        return new IProperty[]{idColumn, resultIdColumn, resultNameColumn, resultTypeColumn, startStationColumn, endStationColumn, userIdColumn, timeColumn, cityCodeColumn, directionColumn};
    }

    /**
     * Delegates to findProperty, so content provider lookups accept the same names and throw on
     * the same unknown ones.
     */
    public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return findProperty(name);
        }
    };
}
