/*
 * Names the API method "user.account.deleteCheckInit" for its superclass; the Jackson annotation
 * makes mapping skip JSON properties the class does not declare.
 */
package com.cytavel.userbundle.business.deleteaccount.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteAccountCheckInitRequest extends UserEmptyMustLoginApiRequest {

    private boolean init;

    public DeleteAccountCheckInitRequest() {
        super("user.account.deleteCheckInit");
    }

}
