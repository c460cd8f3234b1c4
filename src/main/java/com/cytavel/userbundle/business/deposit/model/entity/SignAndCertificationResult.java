/*
 * Reports real-name verification success and a status code, which the three constants name as 1, 2
 * and 3; Jackson skips unknown JSON properties.
 */
package com.cytavel.userbundle.business.deposit.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignAndCertificationResult
{
    public static final int ZMXY_STATUS_LIMIT_PLUS = 1;
    public static final int ZMXY_STATUS_LIMIT_MINUS = 2;
    public static final int ZMXY_STATUS_NOT_ENABLE = 3;

    private boolean realNameSuccess;//是否已实名认证

    private int zmxyStatus;//芝麻信用

}
