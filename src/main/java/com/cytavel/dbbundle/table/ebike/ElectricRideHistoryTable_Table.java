/*
 * Holds the DBFlow column properties for electric_ride_history_new and resolves column names to
 * them. The adapter uses getAllColumns and getPropertyByName for projections and lookups. The
 * converter exposes the same lookup to DBFlow's content-provider support.
 */
package com.cytavel.dbbundle.table.ebike;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ElectricRideHistoryTable_Table {
  public static final IProperty[] getAllColumns() {
    return new IProperty[]{timeColumn, dataColumn};
  }

  /**
   * QueryBuilder.quoteIfNeeded wraps an unquoted name in backticks, so both "time" and "`time`"
   * reach the "`time`" case. The match is case-sensitive, and any other name throws
   * IllegalArgumentException.
   */
  public static BaseProperty getPropertyByName(String name) {
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`time`": {
        return timeColumn;
      }
      case "`data`": {
        return dataColumn;
      }
      default:
        break;
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  /**
   * Delegates to getPropertyByName, so unknown names throw here as well.
   */
  public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getPropertyByName(name);
    }
  };

  /**
   * Typed as LongProperty so that eq(model.getTime()) in the adapter's primary condition compares
   * as a long.
   */
  public static final LongProperty timeColumn = new LongProperty(ElectricRideHistoryTable.class, "time");

  public static final Property<String> dataColumn = new Property<String>(ElectricRideHistoryTable.class, "data");
}
