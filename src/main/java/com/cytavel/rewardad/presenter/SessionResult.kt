package com.cytavel.rewardad.presenter

import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.reports.session.HBSessionInfo
import com.cytavel.rewardad.reports.session.HBSessionManager
import java.util.UUID

/**
 * 一次激励任务（下单 -> 拉取视频 -> 展示 -> 发奖）的会话：同一个 sessionId 下的各步骤由
 * sessionManager 收集，isTracking 为 true 时 HBTaskTracker 才记录下单之后的步骤。
 */
class SessionResult(val adSlot: AdSlot) {

    val sessionId: String = UUID.randomUUID().toString()

    val sessionManager = HBSessionManager()

    /**
     * 下单时打开，会话上报（失败或视频展示）后关闭，避免同一会话重复上报
     */
    var isTracking: Boolean = false

    /**
     * 会话起点（下单那一步），各步骤的耗时从它算起
     */
    val currentSession: HBSessionInfo?
        get() = sessionManager.currentSession
}
