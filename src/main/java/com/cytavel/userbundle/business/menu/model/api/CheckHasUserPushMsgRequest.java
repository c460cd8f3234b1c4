/*
 * Request that must run for a logged-in user. It sends the method name user.msg.activity.hasnew
 * and declares its response data as an Integer.
 */
package com.cytavel.userbundle.business.menu.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckHasUserPushMsgRequest extends UserMustLoginApiRequest<Integer> {

    public CheckHasUserPushMsgRequest() {
        super("user.msg.activity.hasnew");
    }

    @Override
    public Class<Integer> getDataClazz() {
        return Integer.class;
    }

}
