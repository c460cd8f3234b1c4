/*
 * Receives the outcome of a phone check as only success or failure, with no details.
 */
package com.cytavel.user.service.services.account.check.listener;

public interface IAccountCheckPhoneListener {

    void onSuccess();

    void onFailure();
}
