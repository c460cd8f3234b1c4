/*
 * Request naming the "user.certificate.sysCheck" method through its superclass constructor, with
 * public cardId and name fields; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.account.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutonymRequest extends UserEmptyMustLoginApiRequest {
    public String cardId;
    public String name;

    public AutonymRequest() {
        super("user.certificate.sysCheck");
    }
}
