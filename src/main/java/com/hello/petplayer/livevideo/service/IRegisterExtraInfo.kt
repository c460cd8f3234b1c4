/*
 * Supplies optional extra details for playback listener events. Every method defaults to null, so
 * an implementer overrides only the values it has.
 */
package com.hello.petplayer.livevideo.service

/**
 * @Description : 视频播放监听事件额外参数
 */
interface IRegisterExtraInfo {

    fun getUserId(): String? {return null}

    /**
     * roomId没有可以为null
     */
    fun getRoomId(): String? {return null}

    fun isVip(): Boolean? {return null}
}
