/*
 * Collects one timed behavior log entry and passes it to the behavior logger. A constructor sets
 * the category and id and presets appId and appVersion, and the chainable methods add fields to
 * the same Behavior. logStart and logEnd measure elapsed time with SystemClock.elapsedRealtime.
 * Call logStart before logEnd, or the start time is still 0 and the duration becomes the time
 * since boot. Call commit last so the timing fields are included.
 */
package com.alipay.user.mobile.log;

import android.os.SystemClock;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.inside.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.info.AppInfo;

public class TimeConsumingLogAgent {
    /**
     * This object is shared by every chained call and logged as it stands by commit, so repeated
     * commits send the same mutable object again.
     */
    private final Behavior behavior;
    private long          startTime;
    private long          duration;

    public TimeConsumingLogAgent(String lbsLocation, String seedID){
        this.behavior = new Behavior();
        this.behavior.category = lbsLocation;
        this.behavior.behaviorId = seedID;
        this.behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        this.behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
    }

    /**
     * Does the same setup as the two-argument constructor, plus a debug log of methodName.
     */
    public TimeConsumingLogAgent(String methodName, String lbsLocation, String seedID){
        AliUserLog.d("aliuser", "TimeConsumingLogAgent > " + methodName);
        this.behavior = new Behavior();
        this.behavior.category = lbsLocation;
        this.behavior.behaviorId = seedID;
        this.behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        this.behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
    }

    /**
     * Tags param3 with netException and records the exception's code and message; agent and
     * exception must be non-null.
     */
    public static void logRpcException(TimeConsumingLogAgent agent, RpcException exception) {
        agent.addParam3("netException").addExtParam("code", String.valueOf(exception.getCode())).addExtParam("msg", exception.getMsg());
    }

    public TimeConsumingLogAgent addExtParam(String key, String value) {
        this.behavior.addExtParam(key, value);
        return this;
    }

    public TimeConsumingLogAgent addParam1(String value) {
        this.behavior.addParam(value);
        return this;
    }

    public TimeConsumingLogAgent addParam2(String value) {
        this.behavior.addParam2(value);
        return this;
    }

    public TimeConsumingLogAgent addParam3(String value) {
        this.behavior.addParam3(value);
        return this;
    }

    public void commit() {
        LoggerFactory.getBehaviorLogger().logBehavior(this.behavior);
    }

    public long getDuration() {
        return duration;
    }

    public TimeConsumingLogAgent logEnd() {
        // elapsedRealtime keeps counting in deep sleep and is unaffected by wall-clock changes, so
        // the span stays valid.
        this.duration = SystemClock.elapsedRealtime() - this.startTime;
        // The duration in milliseconds is stored twice, as param2 and as the timespan ext param.
        this.behavior.addParam2(String.valueOf(this.duration));
        this.behavior.addExtParam("timespan", String.valueOf(this.duration));
        return this;
    }

    public TimeConsumingLogAgent logFacade(String facade) {
        this.behavior.addExtParam("facade", facade);
        return this;
    }

    /**
     * Replaces the seed id given to the constructor.
     */
    public TimeConsumingLogAgent logSeedID(String seedID) {
        this.behavior.behaviorId = seedID;
        return this;
    }

    public TimeConsumingLogAgent logStart() {
        this.startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public TimeConsumingLogAgent logToken(String token) {
        this.behavior.addExtParam("token", token);
        return this;
    }

    public TimeConsumingLogAgent setAppId(String appId) {
        this.behavior.addExtParam("appId", appId);
        return this;
    }
}
