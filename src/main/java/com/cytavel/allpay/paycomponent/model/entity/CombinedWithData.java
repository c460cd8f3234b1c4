/*
 * Serializable second leg of a mixed payment, holding its channel and its amount as a string.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import java.io.Serializable;
import lombok.Data;

@Data
public class CombinedWithData implements Serializable {
    /**
     * 混合支付付款通道
     */
    private String channel;

    /**
     * 混合支付付款金额
     */
    private String amount;
}
