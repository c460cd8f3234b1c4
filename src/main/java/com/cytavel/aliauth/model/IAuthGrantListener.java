/*
 * Callbacks that receive the parsed outcome of an Alipay authorization.
 */
package com.cytavel.aliauth.model;

import com.cytavel.aliauth.model.entity.AliAuthResultModel;

public interface IAuthGrantListener {

    void grantSuccess(AliAuthResultModel model);

    void grantFail(AliAuthResultModel model);
}
