/*
 * Defines the two DBFlow properties of `hello_timescard_history`, a long time key and a string
 * data column. Name lookups reach them through getColumnProperty, either from the adapter's
 * getProperty or from propertyConverter. getAllColumns builds a new two-element array on each
 * call, ordered to line up with the adapter's bound statement indexes.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HelloTimesCardHistoryTable_Table {
  public static final BaseContentProvider.PropertyConverter propertyConverter =
      new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getColumnProperty(name);
        }
      };

  public static final LongProperty timeColumn = new LongProperty(HelloTimesCardHistoryTable.class, "time");

  public static final Property<String> dataColumn = new Property<String>(HelloTimesCardHistoryTable.class, "data");

  public static BaseProperty getColumnProperty(String columnName) {
    // Quoting the name before the switch lets callers pass "data" or "`data`" alike; an unknown
    // name raises IllegalArgumentException.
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
