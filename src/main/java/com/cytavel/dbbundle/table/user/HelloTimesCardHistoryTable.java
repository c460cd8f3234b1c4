/*
 * Row model for `hello_timescard_history`; time and data accessors are inherited.
 */
package com.cytavel.dbbundle.table.user;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class HelloTimesCardHistoryTable extends ListDataCacheTable {
    public static final String TABLE_NAME = "hello_timescard_history";
}
