package com.hello.petplayer.ubt;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.logger.Logger;

import java.util.HashMap;

/**
 * 直播拉流埋点：一次拉流的 sdk 结果码、各阶段耗时与直播间信息，由 {@link #report} 上报。
 */
public class PetLiveUbt {

    /** 开始拉流，尚无结果 */
    public static final String SDK_CODE_START = "-10000";
    /** 未出首帧即暂停/离开 */
    public static final String SDK_CODE_PAUSE = "-10001";
    /** 切换摄像头视角 */
    public static final String SDK_CODE_CHANGE_CAMERA = "-10002";

    static final String EVENT_LIVE_PLAY = "apm_live_play";

    public static void report(PetUbtLiveInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> map = PetVideoUbt.toBusinessInfo(info);
        BasePointUbtEvent event = new BasePointUbtEvent(EVENT_LIVE_PLAY, PetVideoUbt.CATEGORY);
        event.putAllBusinessInfo(map);
        Logger.debugTagged("直播埋点", EVENT_LIVE_PLAY + "--" + map);
        HiUBT.getInstance().trackEvent(event);
        PetUbtUtils.Companion.logLiveInfo(info);
    }

    /**
     * 一次直播拉流的信息。*Time 为毫秒时间戳，*Cost / *EndTime 为以字符串记下的毫秒耗时。
     */
    public static class PetUbtLiveInfo {
        public String sdkCode = SDK_CODE_START;
        public String sdkMsg;
        public String sdkErrModule;
        public String extraType;
        public String mediaPlayerType;
        public String productor;
        public String catHouseId;
        public String catHouseName;
        public String streamIndex;
        public String sourceId;
        public String subscribeSource;
        public String cameraView;
        public String playerType;
        public String code;
        public String sdkInitEndTime;
        public String mediaInitEndTime;
        public String totalCost;
        public String firstFrameVideoCost;
        public String firstVideoDataCost;
        public String requestLinkCost;
        public int liveType;
        public long startTime;
        public long enterTime;
        public long sdkPushTime;
        public long mediaPlayStartTime;
        public long firstFrameVideoTime;
        public long firstFrameTime;
        public long userFirstFrameTime;
        public long userStayTime;
        public long nonUserStayTime;
        public long connectTime;
    }
}
