package com.cytavel.dbbundle.accessor.inter;

/**
 * Persistence operations for the stored user's identity, token and profile fields.
 */
public interface UserDBAccessor {
    String getUserId();

    void setUserId(String id);

    String getUserName();

    void setUserName(String name);

    String getUserToken();

    void setUserToken(String token);

    String getUserPhone();

    String getUserAvatar();

    String getUserNick();

    void clearUser();

    void resetUser();

    String getUserCity();

    void logoutUser();

    String getUserEmail();
}
