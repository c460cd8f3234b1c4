/*
 * Callback payload filled in after Ali single authorization completes, and every field is a
 * String. Lombok @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.cytavel.user.service.services.execute.ali.model;

import lombok.Data;

/**
 * ali通单授权完成后的回调对象
 */
@Data
public class AliAuthResultRomate {
    /**
     * 返回码.
     */
    private String resultStatus;
    private String result;
    /**
     * 处理结果详细描述
     */
    private String memo;
    /**
     * 授权方返回的接口处理参数.
     */
    private String authCode;
    /**
     * 授权方用户自动登录信息结果码.
     */
    private String resultCode;
    /**
     * 支付宝openId.
     */
    private String alipayOpenId;
    /**
     * cytavel userid.
     */
    private String userId;
}
