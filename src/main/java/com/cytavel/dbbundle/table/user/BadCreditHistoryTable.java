/*
 * Names the bad_credit_history table for a list-cache model built on ListDataCacheTable.
 */
package com.cytavel.dbbundle.table.user;

import com.cytavel.dbbundle.table.ListDataCacheTable;

/**
 * Description : 缓存用户失信信息表
 */
public class BadCreditHistoryTable extends ListDataCacheTable {

    public static final String TABLE_NAME = "bad_credit_history";
}
