/*
 * Holds the DBFlow column properties for the server_info table and resolves a column name to its
 * property. getProperty serves ServerInfoTable_Adapter and PROPERTY_CONVERTER, and allProperties
 * lists the columns in the order used by the adapter's SQL.
 */
package com.cytavel.dbbundle.table.server;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ServerInfoTable_Table {
    public static final Property<String> TAG = new Property<>(ServerInfoTable.class, "tag");
    public static final Property<String> DEFAULT_SERVER_URL = new Property<>(ServerInfoTable.class, "defaultServerUrl");
    public static final Property<String> API_SERVER_URL = new Property<>(ServerInfoTable.class, "apiServerUrl");
    public static final Property<String> AUTH_SERVER_URL = new Property<>(ServerInfoTable.class, "authServerUrl");
    public static final Property<String> TCP_SERVER = new Property<>(ServerInfoTable.class, "tcpServer");
    public static final IntProperty TCP_PORT = new IntProperty(ServerInfoTable.class, "tcpPort");

    /**
     * Lets content-provider code resolve property names through the same mapping as getProperty,
     * including its exception for unknown names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return ServerInfoTable_Table.getProperty(name);
        }
    };
    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets both bare names such as tcpPort and already-quoted names match the
        // backtick-quoted cases below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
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
                // Any name not in this table, including one that differs only in letter case, ends
                // here with an IllegalArgumentException.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    public static final IProperty[] allProperties() {
        // A new array is built on each call, in the same order as the table's columns.
        return new IProperty[]{TAG, DEFAULT_SERVER_URL, API_SERVER_URL, AUTH_SERVER_URL, TCP_SERVER, TCP_PORT};
    }
}
