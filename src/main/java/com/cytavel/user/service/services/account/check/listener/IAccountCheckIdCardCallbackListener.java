/*
 * A handle given to the callback-style ID-card listener hooks, exposing one proceed action.
 */
package com.cytavel.user.service.services.account.check.listener;

public interface IAccountCheckIdCardCallbackListener {

    void proceed();
}
