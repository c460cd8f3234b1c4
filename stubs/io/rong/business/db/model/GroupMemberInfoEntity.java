// Stand-in for the RongCloud demo-app (SealTalk) member row
// io.rong.business.db.model.GroupMemberInfoEntity (source module, not served).
package io.rong.business.db.model;

public class GroupMemberInfoEntity {
    private String groupId;
    private String userId;
    private String nickName;
    private String nickNameSpelling;
    /** The member's role in the group (owner, manager, member). */
    private int role;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNickNameSpelling() { return nickNameSpelling; }
    public void setNickNameSpelling(String nickNameSpelling) { this.nickNameSpelling = nickNameSpelling; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
}
