// Stand-in for the RongCloud demo-app (SealTalk) Room entity io.rong.business.db.model.FriendInfo (source module, not served):
// a row of the friend table: friend user id, request message and its update time.

package io.rong.business.db.model;

import java.util.Date;

public class FriendInfo {
    private String id;
    private String message;
    private Date updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
