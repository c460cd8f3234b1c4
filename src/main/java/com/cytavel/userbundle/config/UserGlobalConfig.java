package com.cytavel.userbundle.config;

/**
 * Server result codes the user screens branch on, and the legacy privilege toast levels that
 * account and funds info carry in privilegeToastType.
 */
public class UserGlobalConfig {

    public static final int RESULT_CODE_610 = 610;
    public static final int RESULT_CODE_5005 = 5005;
    public static final int RESULT_CODE_6001 = 6001;

    public static final int LEGACY_LEVEL_1 = 1;
    public static final int LEGACY_LEVEL_2 = 2;
}
