/*
 * Records millisecond timestamps at each stage of starting playback and turns pairs of them into
 * stage durations. Callers fire the on* hooks in playback order: play request, UPS request start
 * and end, URL handling, M3U8 building, player prepare, first real video frame. Each hook stores
 * "now" or subtracts an earlier stored timestamp. All timestamps and durations live in this one
 * object's fields, so a hook reads whatever its partner hook last wrote, and 0 means the partner
 * has not run since init(). Results come out through getPlayTimeContent(), toMap() and toUpsMap();
 * setUpsPreRequestMap() loads the UPS-phase values back in.
 */
package com.youku.playerservice.statistics;

import com.alipay.player.util.Logger;
import com.youku.playerservice.util.TLogUtil;
import com.youku.upsplayer.module.UpsTimeTraceBean;

import java.util.HashMap;
import java.util.Map;

public class PlayTimeTrack {


    public static final String TAG = "PlayTimeTrack";

    /**
     * Timing figures from the UPS request, set from outside. When it is null, toMap() leaves out
     * its three cost entries.
     */
    public UpsTimeTraceBean mUpsTimeTraceBean;

    /////////////////// Native启播期间 /////////////////
    //navi进入预加载流程的起始时间
    private long startNavPreProcess;
    //代理开始播放的起始时间
    private long startPlayVideoDelegate;
    //开始发起ups请求时间
    private long startReqUpsTime;
    //ups请求结束时间
    private long endReqUpsTime;
    //播放地址处理开始时间
    private long startUrlHandleTime;
    //播放地址处理结束时间
    private long endUrlHandleTime;
    //ups开始回调时间
    private long upsCallbackStart;
    //ups回主线程开始时间
    private long upsToMainThreadStart;
    //视频信息解析开始时间
    private long videoInfoParserStart;
    //Native主线程耗时
    public long D_Native_MainThread = 0;
    //playerRequest开始时间
    private long startPlayRequest;
    //图片广告播放时间
    private long mImgAdTime = 0;
    //图片广告已播放
    private boolean mImgAdIsShowed = false;
    //图片广告开始的时间
    private long mImgAdStart = 0;
    //视频地址下载完毕的时间
    private long videoGettedTime;
    //生成播放串开始时间
    private long makeM3U8Start;
    //prearePlayer开始时间
    private long preparePlayerStart;
    //实际视频开始播放的时间
    private long onRealVideoStartTime;
    //////////////////////////////////////////////////////////////////////////////

    //////////////////// Native启播期间的耗时 ////////////////////////////////////////
    //实际视频地址开始播放的耗时，即首帧耗时=realVideoStartTime-playRequestStartTime
    private long durationFromRequstToRealVideoStart;
    //整个App的启播链路总耗时，从playRequest到prepare完成
    private long durationAppSpend;
    //播放数据接口请求及解析
    private long ups_url_req_times = 0;
    //ups请求结束到调用start阶段
    private long D_before_videogeted = 0;
    //移动网络提示时长
    private long D_china_mobile_free = 0;
    //UI层检测界面所用时长
    private long D_ui = 0;
    //构造M3U8所用时长
    private long D_makeM3u8 = 0;
    //准备播放、prepare阶段用时
    private long D_prepareDone = 0;
    //播放内核创建-prepare阶段用时
    private long D_create_prepare = 0;
    //ups解析中获取到广告
    private long D_Ups_parseAd_Seg = 0;
    //播放内核获取到视频信息--回到Java层
    private String D_CDN_ONPrepare;

    //cpp层打开url-建连-探测媒体信息头
    private String D_CDN_ONPrepare_open;
    //播放内核总耗时
    private String cdnUrlReqDuration;
    //查找流找到解码器获取参数耗时
    private String D_CDN_Find_StreamInfo;
    //读第一帧数据耗时
    private String D_CDN_READ_First_Frame;
    //Ups回调主线程时长
    private long D_ups_toMainThread = 0;
    //渲染第一帧耗时
    private String D_Decode_First_Frame;
    //预加载视频信息时长(UPS)
    private long D_UPS_Pre_Request = 0;
    //预加载视频信息时长(广告)
    private long D_UPS_PreAd = 0;
    //从navi预加载到开始播放的用时
    private long D_Activity_Create_time = 0;
    //////////////////////////////////////////////////////////////////////////////

    private Map<String, Long> mTraceMap = new HashMap<String, Long>();
    /**
     * Request/response timing keyed by caller-chosen strings. onRequest puts a start time in
     * mTraceMap, and onResponse moves the elapsed time into this map.
     */
    private Map<String, Long> mIntervalMap = new HashMap<String, Long>();

    /**
     * Log tag for coarse milestones, kept apart from TAG so those events can be filtered on their
     * own.
     */
    public static final String SYSTIME_TRACE = "SysTimeTrace";

    //设置广告信息开始时间
    private long setAdvInfoStart;


    /**
     * Widens the long field to double. Nothing here converts units, so the value is still
     * milliseconds.
     */
    public double getD_Activity_Create_time() {
        return D_Activity_Create_time;
    }

    /**
     * System.nanoTime is monotonic but has an arbitrary origin, so only differences between two
     * results mean anything. Dividing by 1000 twice turns nanoseconds into milliseconds, e.g.
     * 5,000,000,000 ns becomes 5000.
     */
    private long getCurrentTime() {
        return System.nanoTime() / 1000 / 1000;
    }

    /**
     * Builds a multi-line, tab-indented summary for logging. The CDN fields are strings supplied
     * by the setters below, and any that was never set prints as "null" through string
     * concatenation.
     */
    public String getPlayTimeContent() {
        return "启播总耗时:" + durationFromRequstToRealVideoStart + "\n\t\t" + "app总耗时:" + durationAppSpend
                + "\n\t\t\t\t" + "播放数据接口（ups）请求及解析耗时=" + ups_url_req_times + "\n\t\t\t\tups请求结束到调用start耗时=" + D_before_videogeted + "\n\t\t\t\t构造m3u8耗时=" + D_makeM3u8
                + "\n\t\t\t\t创建内核到调用prepare耗时=" + D_create_prepare + "\n\t\t播放内核总耗时:" + cdnUrlReqDuration + "\n\t\t\t\tonprepare总时间=" + D_CDN_ONPrepare + "\n\t\t\t\t打开url建联探测流分片头耗时=" + D_CDN_ONPrepare_open +
                "\n\t\t\t\t查找流找到解码器获取参数耗时=" + D_CDN_Find_StreamInfo + "\n\t\t\t\t读第一帧数据耗时=" + D_CDN_READ_First_Frame + "\n\t\t\t\t渲染第一帧耗时=" + D_Decode_First_Frame;
    }

    /**
     * Zeroes the stage timestamps and the once-only durations, so that each "== 0" guard below
     * will capture again for the next playback. durationFromRequstToRealVideoStart,
     * durationAppSpend, mImgAdIsShowed, D_Native_MainThread, the CDN strings and both maps keep
     * their values.
     */
    public void init() {
        Logger.d(TAG, "---------- init --------- ");
        TLogUtil.playLog("PlayTimeTrack init");
        startNavPreProcess = 0;
        startPlayVideoDelegate = 0;
        startReqUpsTime = 0;
        endReqUpsTime = 0;
        startUrlHandleTime = 0;
        endUrlHandleTime = 0;
        mImgAdTime = 0;
        mImgAdStart = 0;
        makeM3U8Start = 0;
        videoGettedTime = 0;
        preparePlayerStart = 0;
        ups_url_req_times = 0;
        D_before_videogeted = 0;
        D_china_mobile_free = 0;
        D_ui = 0;
        D_makeM3u8 = 0;
        D_prepareDone = 0;
        D_create_prepare = 0;
        videoInfoParserStart = 0;
        D_Ups_parseAd_Seg = 0;
        upsCallbackStart = 0;
        D_ups_toMainThread = 0;
        upsToMainThreadStart = 0;
        startPlayRequest = 0;
        D_UPS_Pre_Request = 0;
        setAdvInfoStart = 0;
        D_UPS_PreAd = 0;
        D_Activity_Create_time = 0;
    }

    /**
     * Time from the end of the UPS request to the point where video info arrives. For example,
     * endReqUpsTime 1000 and now 1250 give 250. The guard keeps the first value until init() runs
     * again.
     */
    public void onBeforeVideoInfoGetted() {
        Logger.d(TAG, "--------------------- onBeforeVideoInfoGetted ---------------------");
        videoGettedTime = getCurrentTime();
        Logger.d(TAG, "videoGettedTime ---------> " + videoGettedTime);
        if (D_before_videogeted == 0) {
            D_before_videogeted = videoGettedTime - endReqUpsTime;
            Logger.d(TAG, "D_before_videogeted ---------> " + D_before_videogeted);
        }
    }

    /**
     * UPS request duration is end minus the start set by onStartReqUps. Only the first value after
     * init() is kept, but endReqUpsTime is refreshed on every call.
     */
    public void onEndReqUps() {
        Logger.d(TAG, "--------------------- onEndReqUps ---------------------");
        endReqUpsTime = getCurrentTime();
        Logger.d(TAG, "endReqUpsTime ---------> " + endReqUpsTime);
        if (ups_url_req_times == 0) {
            ups_url_req_times = endReqUpsTime - startReqUpsTime;
            Logger.d(TAG, "ups_url_req_times ---------> " + ups_url_req_times);
            Logger.d(SYSTIME_TRACE, "onEndReqUps");
        }
    }

    /**
     * The image-ad time is subtracted so that ad display does not count as URL handling. For
     * example, start 100, end 900 and ad 300 give 500.
     */
    public void onEndUrlHandle() {
        Logger.d(TAG, "--------------------- onEndUrlHandle ---------------------");
        endUrlHandleTime = getCurrentTime();
        Logger.d(TAG, "endUrlHandleTime ----> " + endUrlHandleTime);
        if (D_china_mobile_free == 0) {
            D_china_mobile_free = endUrlHandleTime - startUrlHandleTime - mImgAdTime;
            Logger.d(TAG, "D_china_mobile_free ----> " + D_china_mobile_free);
        }
    }

    /**
     * Must follow onImgAdStart. Otherwise mImgAdStart is 0 and the result is the raw clock value.
     * onEndUrlHandle and onPreparePlayerDone subtract the result.
     */
    public void onImgAdEnd() {
        Logger.d(TAG, "--------------------- onImgAdShowed ---------------------");
        mImgAdIsShowed = true;
        mImgAdTime = getCurrentTime() - mImgAdStart;
        Logger.d(TAG, "mImgAdIsShowed ----> " + mImgAdIsShowed + " / mImgAdTime : " + mImgAdTime);
    }

    public void onImgAdStart() {
        Logger.d(TAG, "--------------------- onImgAdStart ---------------------");
        mImgAdStart = getCurrentTime();
        Logger.d(TAG, "mImgAdStart ----> " + mImgAdStart);
    }

    /**
     * Uses the timestamp from onMakeM3U8Start, and only the first value after init() is kept.
     */
    public void onMackeM3U8End() {
        Logger.d(TAG, "--------------------- onMackeM3U8End ---------------------");
        if (D_makeM3u8 == 0) {
            D_makeM3u8 = getCurrentTime() - makeM3U8Start;
            Logger.d(TAG, "D_makeM3u8 ----> " + D_makeM3u8);
        }
    }

    public void onMakeM3U8Start() {
        Logger.d(TAG, "--------------------- onEndUrlHandle ---------------------");
        makeM3U8Start = getCurrentTime();
        Logger.d(TAG, "makeM3U8Start ----> " + makeM3U8Start);
    }

    /**
     * Anchor for durationAppSpend, D_UPS_Pre_Request and the first-frame duration, so it has to
     * run before those hooks.
     */
    public void onPlayRequest() {
        Logger.d(TAG, "--------------------- onPlayRequest ---------------------");
        startPlayRequest = getCurrentTime();
        Logger.d(TAG, "startPlayRequest ----> " + startPlayRequest);
        Logger.d(SYSTIME_TRACE, "onPlayRequest");
    }

    /**
     * durationAppSpend is recomputed on every call, while the other two durations are kept only
     * once. Each subtraction reads the clock again, so the three can differ by a millisecond.
     * D_prepareDone is measured from the end of UPS and excludes image-ad time.
     */
    public void onPreparePlayerDone() {
        Logger.d(TAG, "--------------------- onPreparePlayerDone ---------------------");
        durationAppSpend = getCurrentTime() - startPlayRequest;
        if (D_prepareDone == 0) {
            D_prepareDone = getCurrentTime() - endReqUpsTime - mImgAdTime;
            Logger.d(TAG, "D_prepareDone ----> " + D_prepareDone);
        }
        if (D_create_prepare == 0) {
            D_create_prepare = getCurrentTime() - preparePlayerStart;
            Logger.d(TAG, "D_create_prepare ----> " + D_create_prepare);
        }
    }

    /**
     * If no UPS start was recorded, this fills one in here. onStartReqUps also sets endReqUpsTime,
     * so later differences against it start from this moment and not from 0.
     */
    public void onPreparePlayerStart() {
        Logger.d(TAG, "--------------------- onPreparePlayerStart ---------------------");
        if (startReqUpsTime == 0) {
            onStartReqUps();
        }
        preparePlayerStart = getCurrentTime();
        Logger.d(TAG, "preparePlayerStart ----> " + preparePlayerStart);
    }

    /**
     * Moves endReqUpsTime without changing ups_url_req_times. Later D_before_videogeted and
     * D_prepareDone values are measured from the new point, but only if those are still 0.
     */
    public void onReCalculateEndReqUps() {
        Logger.d(TAG, "--------------------- onReCalculateEndReqUps ---------------------");
        endReqUpsTime = getCurrentTime();
        Logger.d(SYSTIME_TRACE, "onReCalculateEndReqUps");
    }

    /**
     * First-frame duration since onPlayRequest. It is overwritten on every call and is not
     * guarded.
     */
    public void onRealVideoStart() {
        onRealVideoStartTime = getCurrentTime();
        durationFromRequstToRealVideoStart = onRealVideoStartTime - startPlayRequest;
        Logger.d(TAG, "getPlayTimeContent=" + getPlayTimeContent());
    }

    /**
     * Synchronized together with onResponse, because both change the shared HashMaps. A second
     * request with the same key replaces the earlier start time.
     */
    public synchronized void onRequest(String key) {
        Logger.d(TAG, "--------------------- onRequest:" + key + " ---------------------");
        long time = getCurrentTime();
        mTraceMap.put(key, time);

    }

    /**
     * Measured from onPlayRequest and overwritten on each call.
     */
    public void onRequestVideo() {
        Logger.d(TAG, "--------------------- onRequestVideo ---------------------");
        D_UPS_Pre_Request = getCurrentTime() - startPlayRequest;
        Logger.d(SYSTIME_TRACE, "onRequestVideo");
    }

    public void onResetD_Ups_parseAd_Seg() {
        Logger.d(TAG, "--------------------- onResetD_Ups_parseAd_Seg ---------------------");
        D_Ups_parseAd_Seg = 0;
        Logger.d(SYSTIME_TRACE, "onResetD_Ups_parseAd_Seg");
    }

    /**
     * Clearing upsCallbackStart as well means a stale callback time cannot feed the next
     * onUpsToMainThread.
     */
    public void onResetD_ups_toMainThread() {
        Logger.d(TAG, "--------------------- onResetD_ups_toMainThread ---------------------");
        upsCallbackStart = 0;
        D_ups_toMainThread = 0;
        Logger.d(SYSTIME_TRACE, "onResetD_ups_toMainThread");
    }

    /**
     * A response with no matching request is ignored. The key is removed after use, so a repeated
     * response is also ignored. For example, a request at 200 and a response at 350 store 150.
     */
    public synchronized void onResponse(String key) {
        Logger.d(TAG, "--------------------- onResponse:" + key + " ---------------------");
        long time = getCurrentTime();
        Long reqTime = mTraceMap.get(key);
        if (reqTime != null) {
            long interval = time - reqTime;
            mIntervalMap.put(key, interval);
            mTraceMap.remove(key);
            Logger.d(TAG, "onResponse: ---------> " + key + ":" + interval);
        }
    }

    /**
     * preLoad picks the reference point. When true it measures from onSetAdvInfoStart, and when
     * false from onUpsToMainThreadStart. For example, an end at 900 with a preload start at 700
     * gives 200.
     */
    public void onSetAdvInfoEnd(boolean preLoad) {
        Logger.d(TAG, "--------------------- onSetAdvInfoEnd ---------------------");
        long setAdvInfoEnd = getCurrentTime();
        String adPreLoadTime = null;
        if (preLoad) {
            D_UPS_PreAd = setAdvInfoEnd - setAdvInfoStart;
            adPreLoadTime = "命中预加载 D_UPS_PreAd";
        } else {
            D_UPS_PreAd = setAdvInfoEnd - upsToMainThreadStart;
            adPreLoadTime = "没命中预加载 D_UPS_PreAd";
        }
        Logger.d(SYSTIME_TRACE, adPreLoadTime);
    }

    public void onSetAdvInfoStart() {
        Logger.d(TAG, "--------------------- onSetAdvInfoStart ---------------------");
        setAdvInfoStart = getCurrentTime();
        Logger.d(SYSTIME_TRACE, "onSetAdvInfoStart");
    }

    /**
     * Time from the navigation pre-process to the delegate starting playback. Only the first value
     * after init() is kept.
     */
    public void onStartDelegatePlayVideo() {
        Logger.d(TAG, "--------------------- onStartDelegatePlayVideo ---------------------");
        startPlayVideoDelegate = getCurrentTime();
        Logger.d(TAG, "onStartDelegatePlayVideo ---------> " + startPlayVideoDelegate);
        if (D_Activity_Create_time == 0) {
            D_Activity_Create_time = startPlayVideoDelegate - startNavPreProcess;
            Logger.d(TAG, "ups_url_req_times ---------> " + D_Activity_Create_time);
            Logger.d(SYSTIME_TRACE, "onStartDelegatePlayVideo");
        }
    }

    public void onStartNavPreProcess() {
        Logger.d(TAG, "--------------------- onStartNavPreProcess ---------------------");
        startNavPreProcess = getCurrentTime();
        Logger.d(TAG, "onStartNavPreProcess --------->" + startNavPreProcess);
        Logger.d(SYSTIME_TRACE, "onStartNavPreProcess");
    }

    /**
     * Sets the end equal to the start, so a duration taken against endReqUpsTime before
     * onEndReqUps runs is measured from this request and not from 0.
     */
    public void onStartReqUps() {
        Logger.d(TAG, "--------------------- onStartReqUps ---------------------");
        startReqUpsTime = getCurrentTime();
        endReqUpsTime = getCurrentTime();
        Logger.d(TAG, "startReqUpsTime --------->" + startReqUpsTime + " / endReqUpsTime :" + endReqUpsTime);
        Logger.d(SYSTIME_TRACE, "onStartReqUps");
    }

    public void onStartUrlHandle() {
        Logger.d(TAG, "--------------------- onStartUrlHandle ---------------------");
        startUrlHandleTime = getCurrentTime();
        Logger.d(TAG, "startUrlHandleTime ----> " + startUrlHandleTime);
    }

    public void onUpsCallbackStart() {
        Logger.d(TAG, "--------------------- onUpsCallbackStart ---------------------");
        upsCallbackStart = getCurrentTime();
        Logger.d(SYSTIME_TRACE, "onUpsCallbackStart");
    }

    /**
     * Measured from onVideoInfoParserStart. It is not guarded, so every call overwrites it, and
     * onResetD_Ups_parseAd_Seg clears it.
     */
    public void onUpsParseAdSeg() {
        Logger.d(TAG, "--------------------- onUpsParseAdSeg ---------------------");
        D_Ups_parseAd_Seg = getCurrentTime() - videoInfoParserStart;
        Logger.d(SYSTIME_TRACE, "onUpsParseAdSeg");
    }

    /**
     * Needs onUpsCallbackStart first. After onResetD_ups_toMainThread, upsCallbackStart is 0 and
     * the result is the raw clock value.
     */
    public void onUpsToMainThread() {
        Logger.d(TAG, "--------------------- onUpsToMainThread ---------------------");
        D_ups_toMainThread = getCurrentTime() - upsCallbackStart;
        Logger.d(SYSTIME_TRACE, "onUpsToMainThread");
    }

    public void onUpsToMainThreadStart() {
        Logger.d(TAG, "--------------------- onUpsToMainThreadStart ---------------------");
        upsToMainThreadStart = getCurrentTime();
        Logger.d(SYSTIME_TRACE, "onUpsToMainThreadStart");
    }

    /**
     * UI-stage time since onBeforeVideoInfoGetted. Only the first value after init() is kept.
     */
    public void onVideoInfoGettedDone() {
        Logger.d(TAG, "--------------------- onVideoInfoGettedDone ---------------------");
        if (D_ui == 0) {
            D_ui = getCurrentTime() - videoGettedTime;
            Logger.d(TAG, "D_ui ---------> " + D_ui);
        }
    }

    public void onVideoInfoParserStart() {
        Logger.d(TAG, "--------------------- onVideoInfoParserStart ---------------------");
        videoInfoParserStart = getCurrentTime();
        Logger.d(SYSTIME_TRACE, "onVideoInfoParserStart");
    }

    public void setCdnUrlReqDuration(String cdnUrlReqDuration) {
        this.cdnUrlReqDuration = cdnUrlReqDuration;
    }

    public void setD_CDN_Find_StreamInfo(String find_stream_info) {
        this.D_CDN_Find_StreamInfo = find_stream_info;
    }

    public void setD_CDN_ONPrepare(String d_CDN_ONPrepare) {
        this.D_CDN_ONPrepare = d_CDN_ONPrepare;
    }

    public void setD_CDN_ONPrepare_open(String d_CDN_ONPrepare_open) {
        this.D_CDN_ONPrepare_open = d_CDN_ONPrepare_open;
    }

    public void setD_CDN_READ_First_Frame(String d_CDN_READ_First_Frame) {
        this.D_CDN_READ_First_Frame = d_CDN_READ_First_Frame;
    }

    public void setD_Decode_First_Frame(String d_Decode_First_Frame) {
        this.D_Decode_First_Frame = d_Decode_First_Frame;
    }

    public void setD_Native_MainThread(long d_Native_MainThread) {
        D_Native_MainThread = d_Native_MainThread;
    }

    /**
     * Loads the seven UPS-phase values that toUpsMap() writes. Each key must be present, because
     * unboxing a missing entry's null throws NullPointerException.
     */
    public void setUpsPreRequestMap(HashMap<String, Long> upsMap) {
        ups_url_req_times = upsMap.get("ups_url_req_times");
        D_UPS_Pre_Request = upsMap.get("D_UPS_Pre_Request");
        D_Ups_parseAd_Seg = upsMap.get("D_Ups_parseAd_Seg");
        D_ups_toMainThread = upsMap.get("D_ups_toMainThread");
        D_UPS_PreAd = upsMap.get("D_UPS_PreAd");
        D_Activity_Create_time = upsMap.get("D_Activity_Create_time");
        endReqUpsTime = upsMap.get("endReqUpsTime");
    }

    /**
     * Converts the twelve duration fields to doubles. When a UPS trace bean is set, it adds three
     * more entries copied from that bean's fields.
     */
    public HashMap<String, Double> toMap() {
        HashMap<String, Double> result = new HashMap<String, Double>();
        result.put("ups_url_req_times", (double) ups_url_req_times);
        result.put("D_before_videogeted", (double) D_before_videogeted);
        result.put("D_china_mobile_free", (double) D_china_mobile_free);
        result.put("D_ui", (double) D_ui);
        result.put("D_makeM3u8", (double) D_makeM3u8);
        result.put("D_prepareDone", (double) D_prepareDone);
        result.put("D_create_prepare", (double) D_create_prepare);
        result.put("D_UPS_Pre_Request", (double) D_UPS_Pre_Request);
        result.put("D_Ups_parseAd_Seg", (double) D_Ups_parseAd_Seg);
        result.put("D_ups_toMainThread", (double) D_ups_toMainThread);
        result.put("D_UPS_PreAd", (double) D_UPS_PreAd);
        result.put("D_Activity_Create_time", (double) D_Activity_Create_time);
        if (mUpsTimeTraceBean != null) {
            result.put("ckeyCost", (double) mUpsTimeTraceBean.timeGetCkey); // ckey 获取
            result.put("netCost", (double) mUpsTimeTraceBean.timeStartParseResult); // 网络请求 total cost
            result.put("jsonParserCost", (double) mUpsTimeTraceBean.timeEndParse); // ups js解析
        }
        Logger.d(TAG, "toMap ----> " + result.toString());
        return result;
    }

    /**
     * Exports the UPS-phase durations plus endReqUpsTime as Longs, using the key names
     * setUpsPreRequestMap() reads back.
     */
    public HashMap<String, Long> toUpsMap() {
        HashMap<String, Long> result = new HashMap<String, Long>();
        result.put("ups_url_req_times", ups_url_req_times);
        result.put("D_UPS_Pre_Request", D_UPS_Pre_Request);
        result.put("D_Ups_parseAd_Seg", D_Ups_parseAd_Seg);
        result.put("D_ups_toMainThread", D_ups_toMainThread);
        result.put("D_UPS_PreAd", D_UPS_PreAd);
        result.put("D_Activity_Create_time", D_Activity_Create_time);
        result.put("endReqUpsTime", endReqUpsTime);
        Logger.d(TAG, "toMap ----> " + result.toString());
        return result;
    }

}
