/*
 * Holds the authorization info string returned by an authorization request.
 */
package com.cytavel.user.service.services.execute.ali.model;

import lombok.Data;

/**
 * 授权信息
 */
@Data
public class AuthInfoRemote {
    private String infoStr;
}
