// Stand-in for the RongCloud demo-app (SealTalk) Room DAO io.rong.business.db.dao.GroupDao (source
// module, not served): the groups table, kept in this process.
package io.rong.business.db.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.business.db.model.GroupEntity;

public class GroupDao {
    private final Map<String, GroupEntity> groups = new ConcurrentHashMap<>();

    /** Inserts the group, replacing a row with the same id. */
    public void insertGroup(GroupEntity group) {
        if (group != null && group.getId() != null) {
            groups.put(group.getId(), group);
        }
    }

    public void deleteGroup(String groupId) {
        if (groupId != null) {
            groups.remove(groupId);
        }
    }

    /** The stored contact flag of the group; 0 for an unknown group. */
    public int getGroupIsContactSync(String groupId) {
        GroupEntity group = groupId == null ? null : groups.get(groupId);
        return group == null ? 0 : group.getIsInContact();
    }

    /** The stored regular-clear state of the group; 0 for an unknown group. */
    public int getRegularClearSync(String groupId) {
        GroupEntity group = groupId == null ? null : groups.get(groupId);
        return group == null ? 0 : group.getRegularClearState();
    }
}
