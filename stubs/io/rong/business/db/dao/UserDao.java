// Stand-in for the RongCloud demo-app (SealTalk) Room DAO io.rong.business.db.dao.UserDao (source
// module, not served): the users table, kept in this process.
package io.rong.business.db.dao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.business.db.model.UserInfo;

public class UserDao {
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public UserInfo getUserByIdSync(String id) {
        return id == null ? null : users.get(id);
    }

    /** Updates name, spelling and portrait of a stored user; returns the rows changed (0 or 1). */
    public int updateNameAndPortrait(String id, String name, String nameSpelling, String portraitUri) {
        UserInfo user = id == null ? null : users.get(id);
        if (user == null) {
            return 0;
        }
        user.setName(name);
        user.setNameSpelling(nameSpelling);
        user.setPortraitUri(portraitUri);
        return 1;
    }

    /** Inserts the users whose id is not stored yet; stored rows are kept as they are. */
    public void insertUserListIgnoreExist(List<UserInfo> list) {
        if (list == null) {
            return;
        }
        for (UserInfo user : list) {
            if (user.getId() != null) {
                users.putIfAbsent(user.getId(), user);
            }
        }
    }
}
