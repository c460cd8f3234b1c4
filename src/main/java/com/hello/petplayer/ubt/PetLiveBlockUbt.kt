/*
 * Reports one live-stream stalling record as a tracking event and writes it to the debug log.
 */
package com.hello.petplayer.ubt

import com.alibaba.fastjson.JSON
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger

/**
 * 直播卡顿率上报
 */
class PetLiveBlockUbt {
    var playAllTime: Int = 0
    var liveBlockTime: Int = 0
    var name: String? = null
    var catHouseId: String? = null
    var producer: String? = null
    var liveBlockRate: Float? = 0f

    /**
     * Reads every value from the argument, not from this instance, so callers may pass another
     * object. Nullable fields are sent as the text "null", because String?.toString() yields that
     * for null.
     */
    fun reportBlockRate(petLiveBlockUbt: PetLiveBlockUbt) {
        val hiUbtEvent = BasePointUbtEvent("apm_live_block_play", "miaowa")
        hiUbtEvent.apply {
            putBusinessInfo("live_play_all_time", petLiveBlockUbt.playAllTime.toString())
            putBusinessInfo("live_block_time", petLiveBlockUbt.liveBlockTime.toString())
            putBusinessInfo("name", petLiveBlockUbt.name.toString())
            putBusinessInfo("cat_house_id", petLiveBlockUbt.catHouseId.toString())
            putBusinessInfo("producer", petLiveBlockUbt.producer.toString())
            putBusinessInfo("live_block_rate", petLiveBlockUbt.liveBlockRate.toString())
        }
        HiUBT.getInstance().trackEvent(hiUbtEvent)
        // Serializes the whole object with fastjson, so all of its properties appear in the log
        // line.
        Logger.debugTagged("卡顿率统计","${petLiveBlockUbt.name}----${JSON.toJSONString(petLiveBlockUbt)}")
    }
}
