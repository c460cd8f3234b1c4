/*
 * Holds the typed column properties of search_his_info, each tied to SearchHisNewTable, for
 * building queries and for lookups by column name. propertyForName and propertyConverter resolve a
 * name to one of these properties, and getAllProperties lists all seven in table column order for
 * the adapter.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class SearchHisNewTable_Table {
  /**
   * Lets a content provider turn a column name into a property through the same lookup as
   * propertyForName.
   */
  public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return propertyForName(propertyName);
    }
  };

  public static final LongProperty id = new LongProperty(SearchHisNewTable.class,"id");

  public static final Property<String> name = new Property<String>(SearchHisNewTable.class,"name");

  public static final Property<String> address = new Property<String>(SearchHisNewTable.class,"address");

  public static final DoubleProperty lat = new DoubleProperty(SearchHisNewTable.class,"lat");

  public static final DoubleProperty lng = new DoubleProperty(SearchHisNewTable.class,"lng");

  /**
   * Typed as Boolean, though the column holds the INTEGER 1 or 0 that the adapter writes.
   */
  public static final Property<Boolean> isPark = new Property<Boolean>(SearchHisNewTable.class,"isPark");

  public static final Property<String> parkGuid = new Property<String>(SearchHisNewTable.class,"parkGuid");

  public static final BaseProperty propertyForName(final String name) {
    // Quoting the input first lets both lat and `lat` reach the same case; the switch then
    // compares exact strings, so any other name falls to the default and throws.
    String propertyName = QueryBuilder.quoteIfNeeded(name);
    switch (propertyName) {
      case "`id`":  return id;
      case "`name`":  return SearchHisNewTable_Table.name;
      case "`address`":  return address;
      case "`lat`":  return lat;
      case "`lng`":  return lng;
      case "`isPark`":  return isPark;
      case "`parkGuid`":  return parkGuid;
      default:  throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public static final IProperty[] getAllProperties() {
    // Builds a new array on each call, so a caller that changes it affects no other caller; the
    // order matches the CREATE TABLE columns.
    return new IProperty[]{
      id,name,address,lat,lng,isPark,parkGuid};
  }
}
