/*
 * Holds one typed static property per `appUpdate` column and resolves column names to them, giving
 * queries and the adapter one shared set of column references. getAllColumnProperties lists the
 * properties in the same order as the table's insert statement. getProperty wraps a name in
 * backticks before matching, so quoted and plain names both resolve. PROPERTY_CONVERTER exposes
 * the same lookup through DBFlow's content provider interface.
 */
package com.cytavel.versionupdate.module.downloader.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class AppUpdateTable_Table {
  public static final Property<String> cacheId = new Property<String>(AppUpdateTable.class, "cacheId");

  public static final Property<String> downloadUrl = new Property<String>(AppUpdateTable.class, "downloadUrl");

  public static final IntProperty progress = new IntProperty(AppUpdateTable.class, "progress");

  public static final IntProperty state = new IntProperty(AppUpdateTable.class, "state");

  public static final LongProperty totalLength = new LongProperty(AppUpdateTable.class, "totalLength");

  public static final LongProperty downloadLength = new LongProperty(AppUpdateTable.class, "downloadLength");

  /**
   * This delegates to getProperty, so an unknown name that arrives through a content provider also
   * throws IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so a caller can change it without affecting other
    // callers.
    return new IProperty[]{cacheId,downloadUrl,progress,state,totalLength,downloadLength};
  }

  public static BaseProperty getProperty(String columnName) {
    // For example, state becomes `state` while `state` is left as is, so the switch only needs the
    // quoted forms.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`cacheId`":
        return cacheId;
      case "`downloadUrl`":
        return downloadUrl;
      case "`progress`":
        return progress;
      case "`state`":
        return state;
      case "`totalLength`":
        return totalLength;
      case "`downloadLength`":
        return downloadLength;
      default:
        // Matching is case sensitive, so State with a capital letter falls through to this error.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
