/*
 * Declares typed DBFlow properties for the two columns of ali_ridecard_history, time and data, and
 * resolves a column name to one of them. The adapter calls getAllColumnProperties and
 * propertyByColumn, and propertyConverter offers the same lookup to a content provider.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class AliRideCardHistoryTable_Table {
  public static final LongProperty time = new LongProperty(AliRideCardHistoryTable.class, "time");

  public static final Property<String> data = new Property<String>(AliRideCardHistoryTable.class, "data");

  /**
   * Returns a fresh two-element array on each call, with time first.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{time,data};
  }

  public static final BaseProperty propertyByColumn(String columnName) {
    // Bare and backticked names both match after quoting; any name other than time or data throws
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
      return AliRideCardHistoryTable_Table.propertyByColumn(columnName);
    }
  };
}
