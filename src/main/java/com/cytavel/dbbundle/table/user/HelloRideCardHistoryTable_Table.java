/*
 * Holds the DBFlow column properties for the `hello_ridecard_history` table and resolves column
 * names to them. The adapter builds its primary-key condition from timeColumn and gets its column
 * list from getAllColumns, in the same time-then-data order as its INSERT placeholders. The
 * content-provider converter forwards every name lookup to getColumnProperty.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HelloRideCardHistoryTable_Table {
  public static final BaseContentProvider.PropertyConverter propertyConverter =
      new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getColumnProperty(name);
        }
      };

  public static final LongProperty timeColumn = new LongProperty(HelloRideCardHistoryTable.class, "time");

  public static final Property<String> dataColumn = new Property<String>(HelloRideCardHistoryTable.class, "data");

  public static BaseProperty getColumnProperty(String columnName) {
    // The name is first put into backtick-quoted form, so "time" and "`time`" both match the first
    // case; any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`time`": {
        return timeColumn;
      }
      case "`data`": {
        return dataColumn;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling"
        + " the correct table's column");
    }
  }

  public static final IProperty[] getAllColumns() {
    return new IProperty[]{timeColumn,dataColumn};
  }
}
