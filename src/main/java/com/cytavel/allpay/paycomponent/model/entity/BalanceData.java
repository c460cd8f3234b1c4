/*
 * Balance-payment result with order info and id; unknown JSON properties are skipped when
 * deserializing.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import lombok.Data;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceData {
    private String orderInfo;
    private String orderId;
}
