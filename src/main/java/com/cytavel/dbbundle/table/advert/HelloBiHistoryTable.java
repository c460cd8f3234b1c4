/*
 * Model for the hellobi_history table, storing timestamped data strings.
 */
package com.cytavel.dbbundle.table.advert;

import com.cytavel.dbbundle.table.ListDataCacheTable;

public class HelloBiHistoryTable extends ListDataCacheTable {

    public static final String TABLE_NAME = "hellobi_history";

}
