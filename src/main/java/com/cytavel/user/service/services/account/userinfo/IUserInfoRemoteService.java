/*
 * Contract for reading the current account's id, authorization token, phone number and real name,
 * each as a String.
 */
package com.cytavel.user.service.services.account.userinfo;

public interface IUserInfoRemoteService {
    /**
     * 获取账号id
     */
    String getUserId();

    /**
     * 获取用户authorization
     */
    String getUserToken();

    /**
     * 获取手机号
     */
    String getPhoneNumber();

    /**
     * 获取真实姓名
     */
    String getRealName();
}
