/*
 * Holds the DBFlow properties for the time and data columns of bad_credit_history and maps a
 * column name back to its property. The adapter reads the column list and the lookup from here,
 * and propertyConverter passes the lookup on to a content provider.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BadCreditHistoryTable_Table {
  public static final LongProperty time = new LongProperty(BadCreditHistoryTable.class, "time");

  public static final Property<String> data = new Property<String>(BadCreditHistoryTable.class, "data");

  /**
   * Returns a new array on every call, ordered time then data.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{time,data};
  }

  public static final BaseProperty propertyByColumn(String columnName) {
    // "data" and "`data`" both match once quoted; an unknown or differently cased name throws
    // IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`time`": {
        return time;
      }
      case "`data`": {
        return data;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return BadCreditHistoryTable_Table.propertyByColumn(columnName);
    }
  };
}
