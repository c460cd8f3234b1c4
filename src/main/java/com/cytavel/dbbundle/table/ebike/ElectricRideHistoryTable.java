/*
 * Names the electric_ride_history_new table for a model whose time and data fields are inherited
 * from ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.ebike;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class ElectricRideHistoryTable extends ListDataCacheTable {
    public static final String tableName = "electric_ride_history_new";
}
