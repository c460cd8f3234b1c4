// Stand-in for the beehive video SDK's player event (not in the tree): what BeeVideoPlayerViewWrapper hands
// its page view: the kind of event, a state or error code, a text and the event's own data.
package com.alipay.mobile.beehive.video.h5;

public class H5Event {
    public static final int EVENT_ERROR = -1;
    public static final int EVENT_STATE_CHANGED = 0;
    public static final int EVENT_TIME_UPDATE = 1;
    public static final int EVENT_SCREEN_CHANGED = 2;
    public static final int EVENT_TOOLBAR_ACTION = 3;
    public static final int EVENT_CONTROLS_SHOWED = 4;
    public static final int EVENT_VIEW_CLICKED = 5;

    public static final int CODE_STATE_INFO_STOP = 0;
    public static final int CODE_STATE_INFO_PLAYING = 1;
    public static final int CODE_STATE_INFO_PAUSE = 2;
    public static final int CODE_STATE_INFO_LOADING = 3;
    public static final int CODE_STATE_INFO_LOADING_END = 4;
    public static final int CODE_STATE_INFO_COMPLETION = 5;
    public static final int CODE_STATE_INFO_RENDER_START = 6;
    public static final int CODE_STATE_INFO_VIDEO_DIMENSION = 7;

    /** Playing time, time played by the user and length of the video, in milliseconds. */
    public static class TimeStruct {
        public long curTime;
        public long curPlayTime;
        public long duration;

        public TimeStruct(long curTime, long curPlayTime, long duration) {
            this.curTime = curTime;
            this.curPlayTime = curPlayTime;
            this.duration = duration;
        }
    }

    public int event;
    public int code;
    public String desc;
    public Object extra;

    public H5Event(int event, int code, String desc) {
        this(event, code, desc, null);
    }

    public H5Event(int event, int code, String desc, Object extra) {
        this.event = event;
        this.code = code;
        this.desc = desc;
        this.extra = extra;
    }
}
