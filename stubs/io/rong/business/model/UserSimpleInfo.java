// Stand-in for the RongCloud demo-app (SealTalk) Room query model io.rong.business.model.UserSimpleInfo (source module, not served):
// id, name and portrait of a user (black list queries).

package io.rong.business.model;

public class UserSimpleInfo {
    private String id;
    private String name;
    private String portraitUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
