/*
 * Request body for the logged-in API method user.invite.sendSmsForInvite, holding the invitee
 * phone and login token. Unlike UnRegistryPersonRequest, it declares no result data class.
 */
package com.cytavel.userbundle.business.contact.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendSmsForInviteRequest extends UserEmptyMustLoginApiRequest {

    /**
     * 受邀请人的手机号
     */
    private String phone;

    /**
     * 登录的时候返回的 token
     */
    private String token;

    public SendSmsForInviteRequest() {
        super("user.invite.sendSmsForInvite");
    }
}
