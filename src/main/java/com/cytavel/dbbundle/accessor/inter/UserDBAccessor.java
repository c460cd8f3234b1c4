package com.cytavel.dbbundle.accessor.inter;

/**
 * Persistence operations for the stored login row, the saved accounts and the search history.
 */
public interface UserDBAccessor {
    String getLoginInfo();

    void setLoginInfo(String loginInfo);

    String getToken();

    void setAccount(String account);

    String getGuid();

    void saveSearchHistory(String address);

    String getKey();

    String getTicket();

    String getUserNewId();

    void clearLoginInfo();

    void clearAccounts();

    String getAccount();

    void clearSearchHistory();

    String getSearchHistory();
}
