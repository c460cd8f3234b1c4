/*
 * Sends the user.point.receive call through a login-required request type that carries no response
 * data, and has a pointId field.
 */
package com.cytavel.userbundle.business.hellobi.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelloBiReceiveRequest extends UserEmptyMustLoginApiRequest {

    public HelloBiReceiveRequest() {
        super("user.point.receive");
    }

    private String pointId;

}
