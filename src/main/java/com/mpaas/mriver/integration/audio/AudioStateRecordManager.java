/*
 * Keeps per-user audio playback progress in shared preferences so that playback can resume, with
 * all disk work done on one background handler thread. Callers first register a URL with markUrl.
 * recordAsync and removeAsync ignore URLs that were not registered, while queryAsync does not
 * check. Each user's records are stored as one JSON map from audio URL to Record2, under a key
 * built from the user id read from the log context. recordAsync drops repeated or closely spaced
 * positions by comparing them with the last accepted user, URL and position, then loads, updates,
 * trims and rewrites the whole map.
 */
package com.mpaas.mriver.integration.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 音频播放进度记录，提供了增删查的能力
 */
public final class AudioStateRecordManager {

    private static final String CAT_TAG = "jsapi:AudioStateRecordManager";
    /**
     * Preferences file name; it is opened in multi-process mode on every load and save.
     */
    private static final String SP_BEE_AUDIO_RECORD = "SP_BEE_AUDIO_RECORD";
    /**
     * Per-user key pattern; for example a user id of u1 gives BEE_AUDIO_RECORD_u1.
     */
    private static final String KEY_BEE_AUDIO_RECORD = "BEE_AUDIO_RECORD_%s";

    /**
     * URLs registered through markUrl. They are added on the caller's thread, checked by
     * recordAsync and removeAsync before posting, and never cleared here.
     */
    private Set<String> markedUrls = new HashSet<>();
    /**
     * Runs every load, save and query in post order on one thread, so the read-modify-write of a
     * user's map in one task never overlaps another task's.
     */
    private Handler workHandler;


    static AudioStateRecordManager instance = new AudioStateRecordManager();

    /**
     * Upper bound on entries in one user's map; trimRecords drops one entry when the map grows
     * past it.
     */
    private static int maxRecordCount = 30;

    /**
     * Last accepted playback point. It is read and written only by tasks on the work thread and
     * kept only in memory, so it starts empty in each process.
     */
    private int lastPosition;
    private String lastAudioUrl;
    private String lastUserId;


    /**
     * Starts the dedicated thread whose looper backs workHandler for the lifetime of the
     * singleton.
     */
    private AudioStateRecordManager() {
        HandlerThread handlerThread = new HandlerThread("AudioStateRecordManagerWorkThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }


    public static AudioStateRecordManager getInstance() {
        return instance;
    }


    /**
     * Null or empty URLs are not added, and marking the same URL twice leaves one entry in the
     * set.
     */
    public void markUrl(String audioUrl) {
        if (!TextUtils.isEmpty(audioUrl)) {
            RVLogger.d(CAT_TAG, "Mark record audio url = " + audioUrl);
            markedUrls.add(audioUrl);
        }
    }


    /**
     * Merges one record into the user's stored map under record.userId, which recordAsync fills
     * with the audio URL. A later record for the same URL therefore replaces the earlier one.
     */
    private void saveRecord(String userId, Record2 record) {
        RVLogger.d(CAT_TAG, "record:###" + userId + (record == null ? "NULL" : record.toString()));
        // Returns without writing when the user id, the record or its key is missing.
        if (TextUtils.isEmpty(userId) || record == null || TextUtils.isEmpty(record.userId)) {
            return;
        }
        Map<String, Record2> records = loadFromDisk(userId);
        records.put(record.userId, record);
        trimRecords(records);
        syncToDisk(userId, records);
    }

    // 超出上限时删除最早更新的一条记录
    private static void trimRecords(Map<String, Record2> records) {
        // Only one entry is dropped per call, which keeps the bound because saveRecord adds at
        // most one entry before trimming. For example, 31 entries become 30 after the entry with
        // the smallest updateTime is removed.
        if (records.size() > maxRecordCount) {
            long minUpdateTime = Long.MAX_VALUE;
            String deleteUserId = "";
            for (Map.Entry<String, Record2> e : records.entrySet()) {
                Record2 current = e.getValue();
                if (minUpdateTime > current.updateTime) {
                    minUpdateTime = current.updateTime;
                    deleteUserId = current.userId;
                }
            }
            // Stays empty when no entry had an updateTime below Long.MAX_VALUE or the oldest entry
            // had no key; nothing is removed then.
            if (!TextUtils.isEmpty(deleteUserId)) {
                records.remove(deleteUserId);
            }
        }
    }

    /**
     * Reads the whole user map from disk on each call and looks the URL up in it. Returns null
     * when either argument is empty or nothing is stored for the URL.
     */
    private Record2 queryRecord(String userId, String audioUrl) {
        RVLogger.d(CAT_TAG, "query:### " + userId + " " + audioUrl);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(audioUrl)) {
            return null;
        }
        // 首先从缓存查找
        Map<String, Record2> records = loadFromDisk(userId);
        if (records != null) {
            Record2 record = records.get(audioUrl);
            RVLogger.d(CAT_TAG, "query:### Get record from cache, record=" + record);
            return record;
        }
        RVLogger.d(CAT_TAG, "query:### No disk cache found, return null.");
        return null;
    }


    /**
     * 异步获取记录
     */
    public void queryAsync(final String audioUrl, final RecordCallback callback) {
        // The lookup runs on the work thread, so the callback is invoked there too. It receives
        // null when no user id is available or no record exists.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(CAT_TAG, "asyncQuery:### running.");
                String userId = LoggerFactory.getLogContext().getUserId();
                Record2 record = null;
                if (!TextUtils.isEmpty(userId)) {
                    record = queryRecord(userId, audioUrl);
                } else {
                    RVLogger.w(CAT_TAG, "Get userId failed.");
                }
                if (callback != null) {
                    callback.onResult(record);
                }
                RVLogger.d(CAT_TAG, "asyncQuery:### finish.");
            }
        });
    }

    /**
     * 异步删除记录
     */
    public void removeAsync(final String audioUrl) {
        // An unmarked URL returns before any task is posted, so its stored record is left in
        // place.
        if (!markedUrls.contains(audioUrl)) {
            RVLogger.d(CAT_TAG, "Not in record set,ignore..");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(CAT_TAG, "asyncRemove:### running.");
                try {
                    String userId = LoggerFactory.getLogContext().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        // 更新缓存
                        Map<String, Record2> records = loadFromDisk(userId);
                        Record2 old = records.remove(audioUrl);
                        // Writes back only when an entry was actually removed, so a miss causes no
                        // commit.
                        if (old != null) {
                            syncToDisk(userId, records);
                        }
                        RVLogger.d(CAT_TAG, "Remove record = " + (old == null ? "Null" : old.toString()));
                    } else {
                        RVLogger.w(CAT_TAG, "Get userId failed.");
                    }
                } catch (Throwable t) {
                    RVLogger.e(CAT_TAG, t);
                }
                RVLogger.d(CAT_TAG, "asyncRemove:### finish.");
            }
        });
    }


    private boolean isSameAsLast(String userId, String audioUrl, int currentPosition) {
       return TextUtils.equals(userId, lastUserId) && TextUtils.equals(audioUrl, lastAudioUrl) && currentPosition == lastPosition;
    }

    private void setLastPlayback(String userId, int currentPosition, String audioUrl) {
        lastPosition = currentPosition;
        lastAudioUrl = audioUrl;
        lastUserId = userId;
    }

    /**
     * Example: a last position of 10000 and a current position of 13000 for the same user and URL
     * give an interval of 3000. That is below 5000, so the update is ignored. Seeking back to 4000
     * gives -6000, so that update is kept.
     */
    private boolean shouldIgnoreRecord(String userId, String audioUrl, int currentPosition) {
        boolean flag = false;
        if (TextUtils.equals(userId, lastUserId) && TextUtils.equals(audioUrl, lastAudioUrl)) {
            int interval = currentPosition - lastPosition;
            if (Math.abs(interval) < 5_000) { // 与上一次的记录相距如果小于5s 则忽略本次记录
                RVLogger.d(CAT_TAG, "Ignore record when interval = " + interval + ", position = " + currentPosition);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 异步记录
     */
    public void recordAsync(final String audioUrl, final int duration, final int currentPosition) {
        if (TextUtils.isEmpty(audioUrl)) {
            RVLogger.d(CAT_TAG, "Invalid param, ignore");
            return;
        }

        // Progress is tracked only for URLs registered with markUrl.
        if (!markedUrls.contains(audioUrl)) {
            RVLogger.d(CAT_TAG, "Not in record set,ignore.");
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(CAT_TAG, "asyncRecordWithFilter:### running");
                try {
                    String userId = LoggerFactory.getLogContext().getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        RVLogger.w(CAT_TAG, "Get userId failed.");
                        return;
                    }
                    // An exact repeat is dropped here, before the end-of-track check, even when it
                    // falls near the end.
                    if (isSameAsLast(userId, audioUrl, currentPosition)) {
                        RVLogger.d(CAT_TAG, "Ignore same record request.");
                        return;
                    }
                    // 距离结尾超过1s时 如果不满足最小间隔则忽略进度记录
                    if ((duration - currentPosition) > 1_000) {
                        // Reached only with more than 1000 ms left. For example, a duration of
                        // 60000 and a position of 59500 leave 500 ms, which skips this filter, so
                        // positions near the end are saved however close they are.
                        if (shouldIgnoreRecord(userId, audioUrl, currentPosition)) {
                            return;
                        }
                    }
                    // 记录最后记录的播放信息
                    setLastPlayback(userId, currentPosition, audioUrl);

                    // The record's userId field holds the audio URL and becomes its key in the
                    // stored map. The last-playback fields are set before saving, so a save that
                    // throws still suppresses nearby later positions.
                    Record2 record = new Record2();
                    record.updateTime = System.currentTimeMillis();
                    record.currentPosition = currentPosition;
                    record.userId = audioUrl;
                    record.duration = duration;
                    saveRecord(userId, record);

                } catch (Throwable t) {
                    RVLogger.e(CAT_TAG, t);
                }
                RVLogger.d(CAT_TAG, "asyncRecordWithFilter:### finish");
            }
        });
    }

    /**
     * Serialises the whole map to JSON and replaces the user's key. commit blocks until the write
     * finishes, but it does so on the work thread rather than the caller's.
     */
    private static void syncToDisk(String userId, Map<String, Record2> records) {
        RVLogger.d(CAT_TAG, "syncToDisk:### start");
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getSharedPreferences(SP_BEE_AUDIO_RECORD, Context.MODE_MULTI_PROCESS);
        String key = String.format(KEY_BEE_AUDIO_RECORD, userId);
        String json = JSONObject.toJSONString(records);
        sp.edit().putString(key, json).commit();
        RVLogger.d(CAT_TAG, "syncToDisk:###key=" + key + ", json=" + json);
        RVLogger.d(CAT_TAG, "syncToDisk:### finish");
    }

    /**
     * Returns a new empty HashMap when no value is stored, so on that path callers can put and
     * remove directly.
     */
    private Map<String, Record2> loadFromDisk(String userId) {
        RVLogger.d(CAT_TAG, "queryFromDisk:###");
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getSharedPreferences(SP_BEE_AUDIO_RECORD, Context.MODE_MULTI_PROCESS);
        String key = String.format(KEY_BEE_AUDIO_RECORD, userId);
        String json = sp.getString(key, "");
        RVLogger.d(CAT_TAG, "queryFromDisk:###key=" + key + ", val=" + json);
        Map<String, Record2> records;
        if (!TextUtils.isEmpty(json)) {
            records = JSONObject.parseObject(json, new TypeReference<Map<String, Record2>>(){});
        } else {
            records = new HashMap<>();
        }
        RVLogger.d(CAT_TAG, "queryFromDisk:### return records = " + records);
        return records;
    }


    /**
     * Stored form of one progress entry. fastjson serialises and parses its public fields, and
     * trimRecords uses updateTime to choose the oldest entry.
     */
    public static final class Record2 {

        public String userId;

        public long updateTime;

        public int currentPosition;

        public int duration;

        @Override
        public String toString() {
            return String .format("usr=%s,current=%s,duration=%s,updateTime=%s",
                    userId, currentPosition, duration, updateTime);
        }
    }

    /**
     * Receives the result of queryAsync on the work thread; the record may be null.
     */
    public interface RecordCallback {
        void onResult(Record2 record);
    }
}
