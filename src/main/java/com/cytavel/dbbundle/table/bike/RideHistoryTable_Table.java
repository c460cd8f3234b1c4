/*
 * Declares the DBFlow properties for the time and data columns of ride_history_new and maps a
 * column name back to its property. converter offers the same lookup to BaseContentProvider. The
 * adapter keys its ContentValues with these properties' cursor keys, so the column names here must
 * match its SQL.
 */
package com.cytavel.dbbundle.table.bike;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RideHistoryTable_Table {
  public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return forName(name);
    }
  };

  public static final LongProperty time = new LongProperty(RideHistoryTable.class, "time");

  public static final Property<String> data = new Property<String>(RideHistoryTable.class, "data");

  /**
   * Wraps the name in backticks if needed, then matches it exactly. time or `time` returns the
   * time property, data or `data` returns data, and any other name throws
   * IllegalArgumentException.
   */
  public static BaseProperty forName(String name) {
    String propName = QueryBuilder.quoteIfNeeded(name);
    switch (propName) {
      case "`time`":  {
        return time;
      }
      case "`data`":  {
        return data;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Order matches the insert queries: time, then data.
   */
  public static final IProperty[] getAllColumns() {
    return new IProperty[] {time, data};
  }
}
