/*
 * Model for the redpacket_history table; the adapter reads and writes its time and data through
 * accessors inherited from ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.user;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class RedPacketHistoryTable extends ListDataCacheTable {
    public static final String tableName = "redpacket_history";
}
