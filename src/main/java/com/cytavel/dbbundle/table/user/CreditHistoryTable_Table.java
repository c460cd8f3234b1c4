/*
 * Supplies typed DBFlow properties for the time and data columns of credit_history and resolves
 * column names to them. The adapter uses the column list and the lookup, and propertyConverter
 * lends the same lookup to a content provider.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CreditHistoryTable_Table {
  public static final LongProperty time = new LongProperty(CreditHistoryTable.class, "time");

  public static final Property<String> data = new Property<String>(CreditHistoryTable.class, "data");

  /**
   * Returns a new array on each call, ordered time then data.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{time,data};
  }

  public static final BaseProperty propertyByColumn(String columnName) {
    // Names are quoted before matching, so "time" and "`time`" both match; any other name throws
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
      return CreditHistoryTable_Table.propertyByColumn(columnName);
    }
  };
}
