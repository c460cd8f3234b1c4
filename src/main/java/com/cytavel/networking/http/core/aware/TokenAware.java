/*
 * Exposes the token string, which AutoWireImpl sets to the user id.
 */
package com.cytavel.networking.http.core.aware;

public interface TokenAware {
    String getToken();

    void setToken(String token);
}
