/*
 * Models collect-card data: pictures and titles, a list of collected CardInfo entries, a
 * collect-all count and flag, and an integer rewardType. It extends OperationIcon and is
 * Serializable, so the CardInfo entries in its list must stay Serializable too. Jackson skips
 * unknown JSON keys when reading it.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity

import com.cytavel.advertbundle.business.operate.mode.OperationIcon

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CollectCardInfo(var couponPicture: String? = null,
                      var firstTitle: String? = null,
                      var firstPicture: String? = null,
                      var secondTitle: String? = null,
                      var haveCollectAll: Boolean = false,
                      var collectedCards: ArrayList<CardInfo>? = null,
                      var collectAllNumber: Int = 0,
                      var noCardPicture: String? = null,
                      var rewardType: Int = 0) : OperationIcon(), Serializable{

    /**
     * rewardType is meant to match these codes, but its default of 0 matches none of them.
     */
    companion object {
        const val REWARD_RED_PACKET = 1   //奖励红包
        const val REWARD_RIDE_CARD = 2    //骑行卡
        const val REWARD_RIDE_TICKET = 3  //骑行券
        const val REWARD_THIRD_PARTY_TICKET = 4 //第三方券
    }

    /**
     * Names three unlock phases: opening, success and failure. No field of this class holds a
     * Status, so callers must keep it elsewhere.
     */
    enum class Status{
        STATUS_OPENING,//开锁中
        STATUS_OPEN_SUCCESS,//开锁成功
        STATUS_OPEN_FAIL//开锁失败
    }
}
