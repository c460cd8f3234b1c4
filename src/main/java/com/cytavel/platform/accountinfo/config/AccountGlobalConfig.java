package com.cytavel.platform.accountinfo.config;

/**
 * The two kinds of vehicle privilege toast that the account info carries in privilegeToastType
 * (the same levels as the user bundle's legacy toast levels).
 */
public class AccountGlobalConfig {

    public static final int PRIVILEGE_TOAST_TYPE_FIRST = 1;
    public static final int PRIVILEGE_TOAST_TYPE_SECOND = 2;
}
