/*
 * Declares one typed DBFlow property per column of bike_navigation_history. The adapter uses these
 * to build queries and to key the ContentValues it writes. forName turns a column name back into
 * its property, and converter exposes that same lookup for BaseContentProvider. The column strings
 * here must match the adapter's SQL exactly, including the poiID spelling.
 */
package com.cytavel.dbbundle.table.bike;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class NavigationAddressHistoryTable_Table {
  /**
   * Delegates to forName, so an unknown name throws the same IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return forName(name);
    }
  };

  /**
   * The Java field is rowId but the column is id, so queries on this property use id.
   */
  public static final LongProperty rowId = new LongProperty(NavigationAddressHistoryTable.class, "id");

  public static final Property<String> address = new Property<String>(NavigationAddressHistoryTable.class, "address");

  public static final Property<String> name = new Property<String>(NavigationAddressHistoryTable.class, "name");

  public static final Property<String> adcode = new Property<String>(NavigationAddressHistoryTable.class, "adcode");

  public static final Property<String> district = new Property<String>(NavigationAddressHistoryTable.class, "district");

  public static final Property<String> poiId = new Property<String>(NavigationAddressHistoryTable.class, "poiID");

  public static final Property<String> typeCode = new Property<String>(NavigationAddressHistoryTable.class, "typeCode");

  public static final DoubleProperty lat = new DoubleProperty(NavigationAddressHistoryTable.class, "lat");

  public static final DoubleProperty lng = new DoubleProperty(NavigationAddressHistoryTable.class, "lng");

  public static final Property<String> uuid = new Property<String>(NavigationAddressHistoryTable.class, "uuid");

  /**
   * Wraps the name in backticks when needed before matching, so both id and `id` resolve to rowId.
   * The switch compares strings exactly and is case-sensitive: poiId with a lowercase d falls to
   * default and throws, while poiID returns the poiId property.
   */
  public static BaseProperty forName(String name) {
    String propName = QueryBuilder.quoteIfNeeded(name);
    switch (propName) {
      case "`id`":  {
        return rowId;
      }
      case "`address`":  {
        return address;
      }
      case "`name`":  {
        // Qualified with the class name because the String parameter name hides the static field
        // of the same name.
        return NavigationAddressHistoryTable_Table.name;
      }
      case "`adcode`":  {
        return adcode;
      }
      case "`district`":  {
        return district;
      }
      case "`poiID`":  {
        return poiId;
      }
      case "`typeCode`":  {
        return typeCode;
      }
      case "`lat`":  {
        return lat;
      }
      case "`lng`":  {
        return lng;
      }
      case "`uuid`":  {
        return uuid;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Builds a new array on each call, in table column order from id to uuid.
   */
  public static final IProperty[] getAllColumns() {
    return new IProperty[] {rowId, address, name, adcode, district, poiId, typeCode, lat, lng, uuid};
  }
}
