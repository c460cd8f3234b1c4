// Stand-in for the IMKit-side IM manager (io.rong.imkit.IMManager). There is no IM server: it keeps
// the login state, the user/group caches and the unread count in this process and clears
// conversations through the RongIMClient stand-in.
package io.rong.imkit;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMManager {

    /** Cached display data of a user or group. */
    public static final class CachedInfo {
        public final String id;
        public final String name;
        public final Uri portrait;
        public final String alias;
        public final String extra;

        CachedInfo(String id, String name, Uri portrait, String alias, String extra) {
            this.id = id;
            this.name = name;
            this.portrait = portrait;
            this.alias = alias;
            this.extra = extra;
        }
    }

    private static final IMManager INSTANCE = new IMManager();

    private final MutableLiveData<Boolean> autoLoginResult = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>(0);
    private final Point point = new Point();
    private final Map<String, CachedInfo> users = new ConcurrentHashMap<>();
    private final Map<String, CachedInfo> groups = new ConcurrentHashMap<>();
    private final Map<String, Integer> memberRoles = new ConcurrentHashMap<>();
    private final Map<String, String> memberNames = new ConcurrentHashMap<>();

    private Context context;
    private String appKey;
    private String userId;

    private IMManager() {
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    /** Result of the automatic IM login that follows an app login: true when connected. */
    public LiveData<Boolean> getAutologinResult() {
        return autoLoginResult;
    }

    /** Last touch position, where long-press menus of the conversation list open. */
    public Point getPoint() {
        return point;
    }

    public LiveData<Integer> getTotalUnReadCount() {
        return unreadCount;
    }

    public void setTotalUnReadCount(int count) {
        unreadCount.postValue(Math.max(0, count));
    }

    public void onLoggedIn(String userId) {
        synchronized (this) {
            this.userId = userId;
        }
        RongIMClient.getInstance().connect(userId);
        autoLoginResult.postValue(true);
    }

    /** Connects the client again to the signed-in IM user when it was disconnected. */
    public void connectIfNeeded() {
        String id;
        synchronized (this) {
            id = userId;
        }
        if (id != null && RongIMClient.getInstance().getCurrentUserId() == null) {
            RongIMClient.getInstance().connect(id);
            autoLoginResult.postValue(true);
        }
    }

    public void logoutAndClear() {
        synchronized (this) {
            userId = null;
        }
        RongIMClient.getInstance().disconnect();
        users.clear();
        groups.clear();
        memberRoles.clear();
        memberNames.clear();
        unreadCount.postValue(0);
        autoLoginResult.postValue(false);
    }

    public void clearConversationAndMessage(String targetId, Conversation.ConversationType type) {
        RongIMClient.getInstance().cleanHistoryMessages(type, targetId, System.currentTimeMillis());
        RongIMClient.getInstance().removeConversation(type, targetId);
    }

    public void updateGroupInfoCache(String groupId, String name, Uri portrait) {
        groups.put(groupId, new CachedInfo(groupId, name, portrait, null, null));
    }

    public void updateGroupMemberInfoCache(String groupId, String userId, String showName, Integer role) {
        String key = groupId + "/" + userId;
        memberNames.put(key, showName == null ? "" : showName);
        memberRoles.put(key, role == null ? 0 : role);
    }

    public void updateUserInfoCache(String userId, String name, Uri portrait, String alias, String extra) {
        users.put(userId, new CachedInfo(userId, name, portrait, alias, extra));
    }

    public CachedInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    public CachedInfo getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    public String getGroupMemberName(String groupId, String userId) {
        return memberNames.get(groupId + "/" + userId);
    }

    public Integer getGroupMemberRole(String groupId, String userId) {
        return memberRoles.get(groupId + "/" + userId);
    }
}
