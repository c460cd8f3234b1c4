/*
 * Names the hello_ridecard_history table for a list-cache model built on ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.user;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class HelloRideCardHistoryTable extends ListDataCacheTable {

    public static final String TABLE_NAME = "hello_ridecard_history";
}
