// Stand-in for the RongCloud demo-app (SealTalk) database io.rong.business.db.DBManager (source
// module, not served): one set of tables per process (the Room database is not rebuilt).
package io.rong.business.db;

import android.content.Context;

import io.rong.business.db.dao.GroupDao;
import io.rong.business.db.dao.GroupMemberDao;
import io.rong.business.db.dao.UserDao;

public class DBManager {
    private static volatile DBManager instance;

    private final GroupDao groupDao = new GroupDao();
    private final GroupMemberDao groupMemberDao = new GroupMemberDao();
    private final UserDao userDao = new UserDao();

    private DBManager() {
    }

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
