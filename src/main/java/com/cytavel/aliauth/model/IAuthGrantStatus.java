/*
 * Contract for starting an authorization and reporting its outcome to a listener.
 */
package com.cytavel.aliauth.model;

import com.cytavel.aliauth.model.entity.AuthOrderInfo;

public interface IAuthGrantStatus {

    void startGrantAuthRequest(AuthOrderInfo info, IAuthGrantListener listener);
}
