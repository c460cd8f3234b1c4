/*
 * Asks the login-required user.point.getPointInfo API for the user's point info; getDataClazz
 * tells the base request to parse the response data into HelloBiPointInfo.
 */
package com.cytavel.userbundle.business.hellobi.model.api;

import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiPointInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelloBiPointInfoRequest extends UserMustLoginApiRequest<HelloBiPointInfo> {

    public HelloBiPointInfoRequest() {
        super("user.point.getPointInfo");
    }

    @Override
    public Class<HelloBiPointInfo> getDataClazz() {
        return HelloBiPointInfo.class;
    }
}
