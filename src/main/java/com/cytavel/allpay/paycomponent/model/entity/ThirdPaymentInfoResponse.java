/*
 * Payment response that carries only a url, ignoring any other JSON fields while deserializing.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * @Description: 支付响应
 */

@Data
@JsonIgnoreProperties(ignoreUnknown = true)

public class ThirdPaymentInfoResponse {
    private String url;
}
