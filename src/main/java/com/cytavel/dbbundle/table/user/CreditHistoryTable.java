/*
 * Names the credit_history table, a list-cache model built on ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.user;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class CreditHistoryTable extends ListDataCacheTable {

    public static final String TABLE_NAME = "credit_history";
}
