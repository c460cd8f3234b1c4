package com.cytavel.dbbundle.accessor.inter;

/**
 * Persistence operations for the stored server addresses and the misc (enc) value, each as JSON.
 */
public interface SysDBAccessor {
    String getServerInfo();

    void setServerInfo(String serverInfo);

    void clearServerInfo();

    void setMiscInfo(String miscInfo);

    String getMiscInfo();

    void clearMiscInfo();
}
