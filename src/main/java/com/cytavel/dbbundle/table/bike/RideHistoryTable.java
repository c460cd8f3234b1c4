/*
 * Model for ride history rows in ride_history_new, using the time and data values inherited from
 * ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.bike;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class RideHistoryTable extends ListDataCacheTable{

    public static final String TABLE_NAME = "ride_history_new";
}
