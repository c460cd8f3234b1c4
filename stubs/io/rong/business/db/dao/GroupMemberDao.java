// Stand-in for the RongCloud demo-app (SealTalk) Room DAO io.rong.business.db.dao.GroupMemberDao
// (source module, not served): the group members table, kept in this process.
package io.rong.business.db.dao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.business.db.model.GroupMemberInfoEntity;

public class GroupMemberDao {
    private final List<GroupMemberInfoEntity> members = new CopyOnWriteArrayList<>();

    /** Inserts the members, each replacing the row of the same group and user. */
    public void insertGroupMemberList(List<GroupMemberInfoEntity> list) {
        if (list == null) {
            return;
        }
        for (GroupMemberInfoEntity member : list) {
            for (GroupMemberInfoEntity old : members) {
                if (equal(old.getGroupId(), member.getGroupId()) && equal(old.getUserId(), member.getUserId())) {
                    members.remove(old);
                }
            }
            members.add(member);
        }
    }

    /** Deletes all members of the group. */
    public void deleteGroupMember(String groupId) {
        for (GroupMemberInfoEntity member : members) {
            if (equal(member.getGroupId(), groupId)) {
                members.remove(member);
            }
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
