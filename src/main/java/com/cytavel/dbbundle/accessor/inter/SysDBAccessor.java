package com.cytavel.dbbundle.accessor.inter;

/**
 * Persistence operations for system-level token and code values.
 */
public interface SysDBAccessor {
    String getSysToken();

    void setSysToken(String token);

    void clearSys();

    void setSysCode(String code);

    String getSysCode();

    void resetSys();
}
