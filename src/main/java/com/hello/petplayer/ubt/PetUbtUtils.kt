/*
 * Holds process-wide tracking state in a companion object and offers helpers that log playback
 * data and send tracking events. The mock tag gates reportMockVideo: events are sent only while it
 * is set, and a report with type above 2 clears it. The switch timestamps are read and reset both
 * by the logging helpers and by callers, so they act as shared clocks for measuring live-stream
 * switches.
 */
package com.hello.petplayer.ubt

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import java.util.HashMap

/**
 * 埋点前置工具类
 */
class PetUbtUtils {
    companion object {
        private var mockTag: String? = null
        /**
         * Both timestamps start at class-load time, so the first measured interval covers the time
         * since then.
         */
        private var switchStartTime: Long = System.currentTimeMillis()
        private var lastSwitchTime: Long = System.currentTimeMillis()

        fun getSwitchStartTime(): Long {
            return switchStartTime
        }

        fun setSwitchStartTime(time: Long) {
            switchStartTime = time
        }

        fun setMockTag(tag: String?) {
            mockTag = tag
        }

        fun getLastSwitchTime(): Long {
            return lastSwitchTime
        }

        fun setLastSwitchTime(time: Long) {
            lastSwitchTime = time
        }

        fun getMockTag(): String? {
            return mockTag
        }
        fun logLiveInfo(petLiveUbt: PetLiveUbt.PetUbtLiveInfo) {
            Logger.debugTagged("直播埋点精简","直播类型---code:${petLiveUbt.code}-首帧时长(用户视角)：${petLiveUbt.userFirstFrameTime}--首帧时长：${petLiveUbt.firstFrameTime}-用户视角停留时长：${petLiveUbt.userStayTime}-非用户视角的停留时长：${petLiveUbt.nonUserStayTime}连接时长：${petLiveUbt.connectTime}--摄像头视角:${petLiveUbt.cameraView}---播放器类型：${petLiveUbt.playerType}猫屋：${petLiveUbt.catHouseId}")

        }
        fun logVideoInfo(videoInfo: PetVideoUbt.VideoInfo){
            Logger.debugTagged("直播埋点精简","视频类型---code:${videoInfo.code}-首帧时长(用户视角)：${videoInfo.userFirstFrameTime}--首帧时长：${videoInfo.firstFrameTime}-用户视角停留时长：${videoInfo.userFirstFrameTime}-非用户视角的停留时长：${videoInfo.firstFrameTime}  loadTimeFromPreLoad:${videoInfo.loadTimeFromPreLoad}---版本:${videoInfo.version} --hasbury:${videoInfo.hasBury}猫屋：${videoInfo.catHouseId}-")
        }
        fun reportMockVideo(type:Int,name:String?="",  catHouseId:String?="",  url:String?="",code:String?="",msg:String?="") {
            // TextUtils.isEmpty treats null and empty alike, so an unset or cleared tag turns
            // every call into a no-op.
            if (TextUtils.isEmpty(getMockTag())){
                return
            }
            val hiUbtEvent = BasePointUbtEvent("pet_mock_video", "miaowa")
            val map = HashMap<String, String>()
            map["name"] = name.orEmpty()
            map["catHouseId"] = catHouseId.orEmpty()
            map["type"] = type.toString()
            map["url"] = url.orEmpty()
            map["code"] = code.orEmpty()
            map["msg"] = msg.orEmpty()
            // The last switch time serves as the trace id, linking mock events to the switch
            // recorded by setLastSwitchTime.
            map["traceId"] = getLastSwitchTime().toString()
            hiUbtEvent.putAllBusinessInfo(map)
            Logger.debugTagged("mock视频埋点跟踪",JSON.toJSONString(map))
            HiUBT.getInstance().trackEvent(hiUbtEvent)
            // Example: type 3 sends its event and then clears the tag, so later reports are
            // skipped until setMockTag is called again. Types 0 to 2 leave the tag set.
            if (type>2){
            setMockTag(null)
            }
        }
        /**
         * Tracks one point of a live flow (such as the feed answer), named by the given text.
         */
        fun tackEvent(name: String) {
            HiUBT.getInstance().trackEvent(BasePointUbtEvent(name, "miaowa"))
        }
        fun logSwitchLive(tag:String){
            // The interval is measured from the previous call or from setSwitchStartTime. The
            // start time is then reset, so the next call measures from now.
            Logger.debugTagged("mock切换直播",tag+"-时间："+System.currentTimeMillis()+"-毫秒间隔："+ (System.currentTimeMillis() - switchStartTime) )
            setSwitchStartTime(System.currentTimeMillis())
        }
        fun logMockSwitch(type:String){
            Logger.debugTagged("mock切换直播",type+"---时间:"+System.currentTimeMillis())
        }
    }
}
