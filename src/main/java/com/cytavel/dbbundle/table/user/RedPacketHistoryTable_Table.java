/*
 * Declares the DBFlow properties for the two redpacket_history columns and maps column names to
 * them for the adapter and for content-provider queries.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RedPacketHistoryTable_Table {
  /**
   * LongProperty gives typed numeric comparisons on time, while data stays a plain string
   * Property.
   */
  public static final LongProperty timeColumn = new LongProperty(RedPacketHistoryTable.class, "time");

  public static final Property<String> dataColumn = new Property<String>(RedPacketHistoryTable.class, "data");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{timeColumn,dataColumn};
  }

  public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter(){

    @Override
    public IProperty fromName(String name) {
      return propertyByName(name);
    }
  };

  public static final  BaseProperty propertyByName(String name) {
    // quoteIfNeeded lets "time" and "`time`" reach the same case; any other name throws
    // IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(name)) {
      case "`time`":  return timeColumn;

      case "`data`":  return dataColumn;

      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
