package com.cytavel.user.service.services.account.userinfo.model.entity;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 账号认证信息
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountAuthInfo {
    /**
     * 信息JSONString
     */
    public String infoStr;
}
