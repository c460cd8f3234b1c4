/*
 * Column descriptors for server_info, used to build typed DBFlow queries such as
 * MODULE_PACKAGE_NAME.eq(...) in SysDBAccessorImpl, plus a lookup from a column name to its
 * descriptor. getProperty normalizes the name with backticks and picks the matching constant.
 * PROPERTY_CONVERTER exposes the same lookup to DBFlow's content provider support.
 */
package com.cytavel.android.component.envrionment.storage.datasource.db.tables;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ServerInfoTable_Table {
  public static final Property<String> MODULE_PACKAGE_NAME = new Property<String>(ServerInfoTable.class, "modulePackageName");

  public static final Property<String> TAG = new Property<String>(ServerInfoTable.class, "tag");

  public static final Property<String> DEFAULT_SERVER_URL = new Property<String>(ServerInfoTable.class, "defaultServerUrl");

  public static final Property<String> API_SERVER_URL = new Property<String>(ServerInfoTable.class, "apiServerUrl");

  public static final Property<String> AUTH_SERVER_URL = new Property<String>(ServerInfoTable.class, "authServerUrl");

  public static final Property<String> TCP_SERVER = new Property<String>(ServerInfoTable.class, "tcpServer");

  /**
   * IntProperty rather than Property<String> because tcpPort is the only INTEGER column.
   */
  public static final IntProperty TCP_PORT = new IntProperty(ServerInfoTable.class, "tcpPort");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      // Delegates to getProperty, so an unknown name throws here as well.
      return getProperty(columnName);
    }
  };

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "tag" becomes "`tag`", and both quoted and
    // bare names reach the cases below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`modulePackageName`": {
        return MODULE_PACKAGE_NAME;
      }
      case "`tag`": {
        return TAG;
      }
      case "`defaultServerUrl`": {
        return DEFAULT_SERVER_URL;
      }
      case "`apiServerUrl`": {
        return API_SERVER_URL;
      }
      case "`authServerUrl`": {
        return AUTH_SERVER_URL;
      }
      case "`tcpServer`": {
        return TCP_SERVER;
      }
      case "`tcpPort`": {
        return TCP_PORT;
      }
      default: {
        // Matching is case-sensitive, so "Tag" matches no case and ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in table column order.
    return new IProperty[]{MODULE_PACKAGE_NAME, TAG, DEFAULT_SERVER_URL, API_SERVER_URL, AUTH_SERVER_URL, TCP_SERVER, TCP_PORT};
  }
}
