/*
 * Names the ali_ridecard_history table for a list-cache model built on ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.user;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class AliRideCardHistoryTable extends ListDataCacheTable {

    public static final String TABLE_NAME = "ali_ridecard_history";
}
