package com.cytavel.atlas.business.push.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Click report request carried by a push: the server action to call and the user it was sent to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotifyService {

    private String action;
    private String userGuid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
