/*
 * Request model for changing the account's head photo; the call requires a logged-in user.
 */
package com.cytavel.userbundle.business.setinfo.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON fields are skipped instead of failing parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetHeadPhotoRequest extends UserEmptyMustLoginApiRequest {
    private String photo;

    public SetHeadPhotoRequest() {
        super("user.account.setPhoto");
    }
}
