/*
 * Request body carrying the user, business type, serial number and product code for the
 * payment-info action.
 */
package com.cytavel.allpay.paycomponent.model.api;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok equals and hashCode also compare the fields inherited from BaseApiModel.
 */
@ActionValue("com.alphapay.paymentOrder.getPaymentInfo")
@Data
@EqualsAndHashCode(callSuper = true)
public class ThirdPaymentInfoRequest extends BaseApiModel {

    private String userNewId;
    private String businessType;
    private String serialNumber;
    /**
     * 赋能产品编码
     */
    private String thirdCode;
}
