/*
 * Turns app foreground time into session records, stores them and uploads them in the background.
 * onNewSession closes out the previous session from its persisted start and end times and then
 * resets both to now; onSessionUpdate moves the end time to now and records the span so far.
 * Either one inserts a record through createSession only when the duration lies within the
 * configured minimum and maximum, and then calls uploadSessions. That method runs at most one
 * upload task at a time, sends each stored record, deletes it on success and retries on another
 * server after I/O failures.
 */
package com.getui.gs.session;

import android.util.Base64;

import com.getui.gs.config.SessionConfig;
import com.getui.gs.data.store.SessionStore;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.a.SdkConfig;
import com.getui.gs.upload.ApiClient;
import com.getui.gs.upload.ApiResult2;
import com.getui.gs.util.LogManager;
import com.getui.gs.util.LogManager.LogProvider;
import com.getui.gs.util.Logger2;
import com.getui.gs.util.TaskExecutor;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SessionManager {

    /**
     * Holder class defers creating the single instance until getInstance is first called, relying
     * on class initialization for thread safety.
     */
    public static final class SingletonHolder {
        private static final SessionManager INSTANCE = new SessionManager();
        public static SessionManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Starts true and is flipped by createSession, so at most one record in this process carries
     * the first-open time.
     */
    private final AtomicBoolean firstSession = new AtomicBoolean(true);
    /**
     * Time of the last successful upload; the upload task compares against it to enforce the
     * upload interval.
     */
    long lastUploadTime;
    /**
     * Set while an upload task is queued or running, so further calls do not submit a second one.
     */
    final AtomicBoolean uploading = new AtomicBoolean(false);

    private SessionManager() {
        // no-op
    }

    /**
     * Reads the previous session's times before overwriting them with the current time. Example: a
     * stored start of 1000 and end of 61000 give a duration of 60000, which is saved under an id
     * derived from 1000 only if the minimum is at most 60000 and the maximum at least 60000.
     */
    public final void onNewSession() throws NoSuchAlgorithmException {
        long lastStartTime = SessionStore.getInstance().sessionInfo.sessionStartTime;
        long lastEndTime = SessionStore.getInstance().sessionInfo.sessionEndTime;
        long resumeTime = System.currentTimeMillis();
        SessionStore.getInstance().sessionInfo.setSessionStartTime(resumeTime);
        SessionStore.getInstance().sessionInfo.setSessionEndTime(resumeTime);
        // A zero in either field means no previous session was persisted, so nothing is recorded
        // for it.
        if (lastStartTime != 0 && lastEndTime != 0) {
            Logger2.log("onNewSession: last session found");
            long duration = lastEndTime - lastStartTime;
            if (GsConfig.getMinAppActiveDuration() <= duration
                    && duration <= GsConfig.getMaxAppActiveDuration()) {
                String sessionId = getSessionIdByTimestamp(lastStartTime);
                SessionData session = createSession(sessionId, lastStartTime, lastEndTime);
                SessionStore.getInstance().typeDataDao.insert(session);
            } else {
                Logger2.log("onNewSession: the last session duration "
                        + duration +  " is invalid, must be the area of "
                        + GsConfig.getMinAppActiveDuration() + "~"
                        + GsConfig.getMaxAppActiveDuration());
            }
        }
        // With a positive minimum a zero-length session cannot qualify, so it is left for
        // onSessionUpdate to record once long enough; with a minimum of zero or less it is stored
        // at once with start equal to end.
        if (GsConfig.getMinAppActiveDuration() <= 0) {
            // 只有在启动时长要求 <= 0 时才生成新会话
            String sessionId = getSessionIdByTimestamp(resumeTime);
            Logger2.log("onNewSession: new session created");
            SessionData session = createSession(sessionId, resumeTime, resumeTime);
            SessionStore.getInstance().typeDataDao.insert(session);
        }
        // Called even when nothing was inserted, so records left from earlier runs still get sent.
        uploadSessions();
    }

    /**
     * The start time is not reset here, so repeated calls insert further records sharing one
     * session id, each with a later end time. Upload is attempted only when a record was inserted.
     */
    public final void onSessionUpdate() throws NoSuchAlgorithmException {
        long endTime = System.currentTimeMillis();
        SessionStore.getInstance().sessionInfo.setSessionEndTime(endTime);
        LogProvider.getInstance().logger.d("onSessionUpdate: session end time updated");
        long startTime = SessionStore.getInstance().sessionInfo.sessionStartTime;
        long duration = endTime - startTime;
        if (GsConfig.getMinAppActiveDuration() <= duration
                && duration <= GsConfig.getMaxAppActiveDuration()) {
            String sessionId = getSessionIdByTimestamp(startTime);
            SessionData session = createSession(sessionId, startTime, endTime);
            SessionStore.getInstance().typeDataDao.insert(session);
            uploadSessions();
        } else {
            Logger2.log("onSessionUpdate: the session duration "
                    + duration +  " is invalid, must be the area of "
                    + GsConfig.getMinAppActiveDuration() + "~"
                    + GsConfig.getMaxAppActiveDuration());
        }
    }

    /**
     * Builds a type 8 record whose data reads createdAt|firstOpen|start#end, for example
     * 5000|0|1000#4000 when no first-open time applies.
     */
    private SessionData createSession(String sessionId, long startTime, long endTime) {
        SessionData session = new SessionData();
        session.timestamp = System.currentTimeMillis();
        session.type = 8;
        session.sessionId = sessionId;
        long firstOpen = 0;
        // getAndSet runs only when the flag is 1, so the one-time slot is consumed by the first
        // record built while the flag is set.
        if (SdkConfig.firstOpenFlag == 1 && firstSession.getAndSet(false)) {
            firstOpen = SessionStore.getInstance().sessionInfo.firstOpenTime;
        }
        session.data = String.valueOf(session.timestamp) + "|"
                + firstOpen + "|"
                + startTime + "#"
                + endTime;
        return session;
    }

    private void uploadSessions() {
        // Offline calls return at once and leave records stored for a later call.
        if (!NetworkUtil.isNetWorkAvailable(SdkConfig.context)) {
            Logger2.log("session upload task is waiting for network");
            return;
        }
        // Only the caller that flips the flag from false to true submits a task.
        if (!uploading.getAndSet(true)) {
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Checked inside the task, so a run within the interval after the last
                        // success sends nothing and the records wait for a later trigger.
                        if (System.currentTimeMillis() - lastUploadTime
                                < SessionConfig.getUploadInterval()) {
                            LogProvider.getInstance().logger.d("session upload task is waiting for interval");
                            return;
                        }
                        List<SessionData> sessions = SessionStore.getInstance().typeDataDao.queryAll();
                        for (SessionData session : sessions) {
                            // 切换服务器成功后重试当前会话
                            while (true) {
                                try {
                                    String server = ServerManager.getServer("ido.as");
                                    try {
                                        Request.Builder request = new Request.Builder()
                                                .cryptInterceptor(ApiClient.interceptor)
                                                .url(String.format("%s/sdk/v2/bt", server))
                                                .method("POST")
                                                .body(
                                                        RequestBody.create(
                                                                MediaType.parse("application/json; charset=utf-8"),
                                                                buildUploadBody(session)))
                                        .tag("upload type " + session.type);
                                        Response response = ApiClient.httpClient.newCall(request.build()).execute();
                                        int responseCode = response.code();
                                        String errorMessage = response.message();
                                        // On status 200 an errno of 0 confirms this server; any
                                        // other errno becomes a RuntimeException, which is not
                                        // retried on another server.
                                        if (responseCode == 200) {
                                            String body = response.body().string();
                                            ApiResult2 result = ApiClient.parseResult(body);
                                            if (result.isSuccess()) {
                                                ServerManager.confirmServer("ido.as", server);
                                            } else {
                                                throw new RuntimeException("response body: " + body);
                                            }
                                        } else {
                                            throw new IOException("response code: " + responseCode + ", message: " + errorMessage);
                                        }
                                    } catch (final Throwable t) {
                                        // Only I/O failures, including a non-200 status, lead to a
                                        // server switch; if no switch is possible the error goes
                                        // to the outer handler.
                                        if (t instanceof IOException) {
                                            if (ServerManager.switchServer("ido.as", server)) {
                                                continue;
                                            }
                                        }
                                        throw t;
                                    }
                                    // Reached only after a confirmed success; deleting by record
                                    // id keeps the record from being sent again.
                                    lastUploadTime = System.currentTimeMillis();
                                    SessionStore.getInstance().typeDataDao.delete(session.recordId);
                                    Logger2.log("upload session success: " + session);
                                    // Random pause of 500 to 1499 ms between records.
                                    Thread.sleep(new SecureRandom().nextInt(1000) + 500);
                                    break;
                                } catch (Throwable t) {
                                    // The failed record stays stored and break moves on to the
                                    // next record.
                                    Logger2.logError("upload session error: " + t.toString());
                                    LogManager.reportError("upload session error", t);
                                    break;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogProvider.getInstance().logger.e(e);
                    } finally {
                        // Clearing the flag in finally lets later calls submit a task again, even
                        // after an early return or a failure.
                        uploading.set(false);
                    }
                }
            });
        }
    }

    /** 构造会话上传json */
    private String buildUploadBody(SessionData session) throws Exception {
        // Null config strings become empty, and the single biData entry holds the session's data
        // string encoded as UTF-8 and then Base64.
        JSONObject bodyJO = ApiClient.buildBaseParams();
        bodyJO.put("action", "upload");
        bodyJO.put("pkgName", SdkConfig.pkgName == null ? "" : SdkConfig.pkgName);
        bodyJO.put("channelId", SdkConfig.channelId == null ? "" : SdkConfig.channelId);
        bodyJO.put("versionName", SdkConfig.versionName == null ? "" : SdkConfig.versionName);
        JSONObject dataJO = new JSONObject();
        dataJO.put("type", session.type);
        dataJO.put("sessionId", session.sessionId);
        dataJO.put("data", Base64.encodeToString(session.data.getBytes("UTF-8"), Base64.DEFAULT));
        JSONArray dataJA = new JSONArray();
        dataJA.put(dataJO);
        bodyJO.put("biData", dataJA);
        return bodyJO.toString();
    }

    private String getSessionIdByTimestamp(long timestamp) throws NoSuchAlgorithmException {
        // Null ids appear as the text null in this string, and the same inputs always give the
        // same hex MD5 id.
        String text = SdkConfig.appId + "-" + SdkConfig.gtcId + "-" + timestamp;
        return CryptTools.digestToHexString("MD5", text.getBytes());
    }
}
