// Stand-in for the RongCloud demo-app (SealTalk) Room entity io.rong.business.db.model.FriendDescription (source module, not served):
// a row of the friend_description table: the remark set for a friend.

package io.rong.business.db.model;

public class FriendDescription {
    private String id;
    private String displayName;
    private String region;
    private String phone;
    private String description;
    private String imageUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
