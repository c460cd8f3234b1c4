/*
 * Holds the result of a funds query. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString for these fields.
 */
package com.cytavel.user.service.services.account.check.model;

import lombok.Data;

@Data
public class FundsInfoRemote {

    /**
     * 账户状态
     */
    private int accountStatus;

    /**
     * 认证状态
     */
    private int certStatus;

    /**
     * 是否是新用户
     */
    private boolean newUserByOrder;

    private boolean freezeReturnFault;
}
