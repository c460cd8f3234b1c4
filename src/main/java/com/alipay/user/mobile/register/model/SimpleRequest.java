/*
 * Holds the inputs of a register request as public mutable fields; ext starts as an empty HashMap
 * so extra entries can be put without a null check.
 */
package com.alipay.user.mobile.register.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册请求Model
 */
public class SimpleRequest {

    /**
     * 加密查询密码
     */
    public String queryPassword;

    /**
     * 安全设备ID
     */
    public String securityId;

    /**
     * RDS采集工具
     */
    public String rdsInfo;

    /**
     * 短信验证码
     */
    public String smsCode;

    /**
     * 场景码
     */
    public String scene;

    /**
     * 网络访问耗时
     */
    public long rpcTime = 0;
    
    public boolean showDialog = true;
    
    /**
     * 额外设置的扩充字段
     */
    public Map<String, String> ext = new HashMap<String, String>();

    @Override
    public String toString() {
        // Yields the default identity string followed by a space and the scene, printing "null"
        // when no scene is set.
        StringBuilder builder = new StringBuilder().append(super.toString())
            .append(" ").append(scene);
        return builder.toString();
    }
}
