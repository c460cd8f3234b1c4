/*
 * Holds the column property constants for the `dns` table and resolves a column name to its
 * property. The adapter uses these for binding keys and conditions, and content-provider code can
 * use them through PROPERTY_CONVERTER.
 */
package com.cytavel.httpdns.dbflow;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DnsTable_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

    @Override
    public IProperty fromName(String name) {
      // Delegates so that converter lookups get the same quoting and the same errors as direct
      // calls.
      return getProperty(name);
    }
  };

  public static final Property<String> expiredTimeStringColumn = new Property<>(DnsTable.class, "expiredTimeString");

  public static final Property<String> hostColumn = new Property<>(DnsTable.class, "host");

  public static final Property<String> ipAddressColumn = new Property<>(DnsTable.class, "ipAddress");

  public static final LongProperty expiredTimeColumn = new LongProperty(DnsTable.class, "expiredTime");

  /**
   * Typed as Boolean, although the adapter stores the value as the integer 0 or 1.
   */
  public static final Property<Boolean> isUseExpiredColumn = new Property<>(DnsTable.class, "isUseExpired");

  public static BaseProperty getProperty(String quoted) {
    // quoteIfNeeded wraps a bare name in backticks, so both "host" and "`host`" reach the same
    // case.
    quoted = QueryBuilder.quoteIfNeeded(quoted);
    switch (quoted) {
      case "`expiredTimeString`":
      return expiredTimeStringColumn;
      case "`host`":
      return hostColumn;
      case "`ipAddress`":
      return ipAddressColumn;
      case "`expiredTime`":
      return expiredTimeColumn;
      case "`isUseExpired`":
      return isUseExpiredColumn;
      default:
      // Any name outside these five columns, such as a column from another table, throws instead
      // of returning null.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // Returns a new array on each call, in the same column order as the insert query.
    return new IProperty[]{expiredTimeStringColumn,hostColumn,ipAddressColumn,expiredTimeColumn,isUseExpiredColumn};}
}
