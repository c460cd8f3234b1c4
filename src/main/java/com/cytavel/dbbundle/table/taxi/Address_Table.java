/*
 * Defines one typed DBFlow property for each column of the Address table, so queries can name
 * columns through checked constants instead of raw strings. getAllColumnProperties lists all
 * fourteen properties in declaration order. propertyByColumn turns a column name back into its
 * property by quoting the name and switching on it. propertyConverter hands that same lookup to a
 * content provider, so an unknown name fails the same way on both paths.
 */
package com.cytavel.dbbundle.table.taxi;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Address_Table {
  public static final LongProperty id = new LongProperty(Address.class, "id");

  public static final Property<String> name = new Property<String>(Address.class, "name");

  public static final Property<String> address = new Property<String>(Address.class, "address");

  public static final DoubleProperty lat = new DoubleProperty(Address.class, "lat");

  public static final DoubleProperty lng = new DoubleProperty(Address.class, "lng");

  public static final Property<String> userId = new Property<String>(Address.class, "userId");

  public static final Property<String> adCode = new Property<String>(Address.class, "adCode");

  public static final Property<String> adName = new Property<String>(Address.class, "adName");

  public static final Property<String> cityCode = new Property<String>(Address.class, "cityCode");

  public static final Property<String> cityName = new Property<String>(Address.class, "cityName");

  public static final Property<String> poiId = new Property<String>(Address.class, "poiId");

  public static final Property<String> type = new Property<String>(Address.class, "type");

  public static final IntProperty distance = new IntProperty(Address.class, "distance");

  /**
   * Unlike id, which uses LongProperty, time is a generic Property<Long>, so conditions on it take
   * boxed Long values.
   */
  public static final Property<Long> time = new Property<Long>(Address.class, "time");

  /**
   * Builds a new array on every call, with id first and time last, so changing the returned array
   * does not affect later calls.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,name,address,lat,lng,userId,adCode,adName,cityCode,cityName,poiId,type,distance,time};
  }

  public static final BaseProperty propertyByColumn(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted name as it is, so
    // both "lat" and "`lat`" reach the `lat` case. Matching is case-sensitive, so "LAT" falls
    // through to default.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`address`": {
        return address;
      }
      case "`lat`": {
        return lat;
      }
      case "`lng`": {
        return lng;
      }
      case "`userId`": {
        return userId;
      }
      case "`adCode`": {
        return adCode;
      }
      case "`adName`": {
        return adName;
      }
      case "`cityCode`": {
        return cityCode;
      }
      case "`cityName`": {
        return cityName;
      }
      case "`poiId`": {
        return poiId;
      }
      case "`type`": {
        return type;
      }
      case "`distance`": {
        return distance;
      }
      case "`time`": {
        return time;
      }
      // Any name outside these fourteen columns, including a column from another table, throws
      // here instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Delegates to propertyByColumn, so a content provider gets the same properties and the same
   * exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return Address_Table.propertyByColumn(columnName);
    }
  };
}
