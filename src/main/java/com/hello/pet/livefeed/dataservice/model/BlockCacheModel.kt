/*
 * Tracks one block's cached room data with its load state, update time, service key and message
 * paging. Both state and lastNotifyUIState start at STATE_INVALID and take the STATE_ codes below,
 * so a new model counts as unusable until it is loaded.
 */
package com.hello.pet.livefeed.dataservice.model

class BlockCacheModel(
    var blockType: Int = 1,
    var blockId: String = "", var updateTime: Long = 0,
    var state: Int = STATE_INVALID, var msgUpdateState: Int = 0,var serviceKey: String = "", var data: BlockRoomData? = null) {

    /**
     * 当前消息列表页码
     */
    var currentMessagePage: Int = 0

    /**
     * 消息列表每页多少条
     */
    var messagePageSize: Int = 0

    /**
     * 记住上次回调给UI是什么状态
     */
    var lastNotifyUIState: Int = STATE_INVALID

    companion object {
        /**准备就绪*/
        const val STATE_READY = 0
        /**加载失败*/
        const val STATE_FAILED = 1
        /**加载中*/
        const val STATE_LOADING = 2
        /**数据无效*/
        const val STATE_INVALID = 3
        /**数据改变，需要更新*/
        const val STATE_DATA_CHANGE = 4
    }
}
