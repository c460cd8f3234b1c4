/*
 * Request body for user.invite.getUnregistryPerson. It sends a batch of ContactInfo entries plus
 * the login token, and ignores unknown JSON properties.
 */
package com.cytavel.userbundle.business.contact.model.api;

import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;
import com.cytavel.userbundle.business.contact.model.entity.UnRegistryPersonResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnRegistryPersonRequest extends UserMustLoginApiRequest<UnRegistryPersonResult> {

    /**
     * 手机号集合
     */
    private List<ContactInfo> phones;

    /**
     * 登录的时候返回的 token
     */
    private String token;

    public UnRegistryPersonRequest() {
        super("user.invite.getUnregistryPerson");
    }

    /**
     * Tells the network layer which class to decode the response data into.
     */
    @Override
    public Class<UnRegistryPersonResult> getDataClazz() {
        return UnRegistryPersonResult.class;
    }
}
