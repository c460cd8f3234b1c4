// Stand-in for the RongCloud demo-app (SealTalk) Room query model io.rong.business.db.model.FriendShipInfo (source module, not served):
// a friend row with its user, as the friend queries return it.

package io.rong.business.db.model;

import java.util.Date;

public class FriendShipInfo {
    private String displayName;
    private String disPlayNameSpelling;
    private String groupDisplayName;
    private String groupDisplayNameSpelling;
    private String message;
    private int status;
    private Date updatedAt;
    private FriendDetailInfo user;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisPlayNameSpelling() {
        return disPlayNameSpelling;
    }

    public void setDisPlayNameSpelling(String disPlayNameSpelling) {
        this.disPlayNameSpelling = disPlayNameSpelling;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    public String getGroupDisplayNameSpelling() {
        return groupDisplayNameSpelling;
    }

    public void setGroupDisplayNameSpelling(String groupDisplayNameSpelling) {
        this.groupDisplayNameSpelling = groupDisplayNameSpelling;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public FriendDetailInfo getUser() {
        return user;
    }

    public void setUser(FriendDetailInfo user) {
        this.user = user;
    }
}
