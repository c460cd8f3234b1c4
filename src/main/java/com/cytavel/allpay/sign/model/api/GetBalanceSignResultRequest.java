package com.cytavel.allpay.sign.model.api;

import com.cytavel.allpay.base.model.api.BasePayApiModel;
import com.cytavel.networking.http.core.ActionValue;

/**
 * 余额已授权预分诊
 */
@ActionValue(value = "com.alphapay.authSignQuery")
public class GetBalanceSignResultRequest extends BasePayApiModel {
}
