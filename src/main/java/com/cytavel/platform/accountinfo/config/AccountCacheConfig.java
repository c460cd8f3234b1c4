/*
 * Holds a preference key for the last successful deposit time.
 */
package com.cytavel.platform.accountinfo.config;

public class AccountCacheConfig {
    //上次交押金成功时间缓存
    public static final String LAST_DEPOSIT_SUCCESS_SP_KEY = "sp_last_deposit_success";
}
