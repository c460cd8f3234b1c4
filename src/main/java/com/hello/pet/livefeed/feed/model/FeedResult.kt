/*
 * Holds a feed request's outcome: a record id, an optional await flag and a status code named by
 * the companion constants.
 */
package com.hello.pet.livefeed.feed.model

class FeedResult {
    companion object {
        const val FAILED = -1
        const val WAITING = 2
        const val SUCCESS_WAIT_TAKE = 3
        const val TAKE_FINISH = 4
    }

    var await: Boolean? = null
    var recordId: String = ""
    var status: Int = 0// -1 失败 ，2投喂等待， 3可以取猫， 4舔舔结束主动获取订单信息。
}
