// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface). There is no push server
// here: the calls keep the client-side settings (alias, tags, channels, flags) in this process and
// nothing is delivered from outside.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /** Tags are letters, digits, '_', '@', '!', '#', '$', '&', '*', '+', '=', '.', '|' and CJK, 1..40 long. */
    private static final Pattern VALID_TAG = Pattern.compile("^[\\u4E00-\\u9FA5\\w@!#$&*+=.|]{1,40}$");
    private static final int MAX_TAGS = 1000;

    private static volatile Context appContext;
    private static volatile boolean debugMode;
    private static volatile boolean lbsEnabled = true;
    private static volatile String alias;
    private static volatile Set<String> tags = Collections.emptySet();
    private static final Set<String> channels = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Map<String, Byte> openedMessages = new ConcurrentHashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInited() {
        return appContext != null;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setLbsEnable(Context context, boolean enable) {
        lbsEnabled = enable;
    }

    public static boolean isLbsEnabled() {
        return lbsEnabled;
    }

    public static void setChannel(Context context, String channel) {
        if (channel != null) {
            channels.add(channel);
        }
    }

    public static Set<String> getChannels() {
        return Collections.unmodifiableSet(channels);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static String getAlias() {
        return alias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(newTags);
    }

    public static Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    /**
     * Keeps the tags that the push service accepts, at most {@value #MAX_TAGS} of them.
     */
    public static Set<String> filterValidTags(Set<String> input) {
        Set<String> valid = new LinkedHashSet<>();
        if (input == null) {
            return valid;
        }
        for (String tag : input) {
            if (tag != null && VALID_TAG.matcher(tag).matches()) {
                valid.add(tag);
                if (valid.size() == MAX_TAGS) {
                    break;
                }
            }
        }
        return valid;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (msgId != null && !msgId.isEmpty()) {
            openedMessages.put(msgId, whichPushSDK);
        }
    }

    public static boolean isNotificationOpenReported(String msgId) {
        return msgId != null && openedMessages.containsKey(msgId);
    }
}
