/*
 * Holds one feed block's data, read by Jackson, which skips unknown properties, and gives
 * IBlockModel an integer block type. fetchBlockType maps a non-empty templateKey, or else falls
 * back to the legacy type/streamType mapping. The derived getters prefer values nested in
 * catHouseDetail over top-level fields, and default to 0 or false. The key comes from uniqueKey,
 * which is businessId, catHouseId or a random per-instance UUID.
 */
package com.hello.pet.livefeed.dataservice.model

import android.text.TextUtils
import com.hello.pet.livefeed.fragment.model.IBlockModel
import com.cytavel.publicbundle.logger.Logger
import java.util.UUID
import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockRoomData(
    var catHouseId: String = "",
    var businessId: String = "",
    var catHouseName: String = "",
    var blockCode: String = "",
    var advertType: String = "",
    /** 直播中的猫屋视频流  */
    var streamLink: String = "",
    var streamLinkType: Int? = null,
    /** 猫屋index*/
    var streamIndex: Int = 1,
    /** 是否在直播中 */
    var available: Boolean? = null,
    /** 猫屋种类  普通猫屋，工作猫屋  */
    var streamType: Int = 0,
    /** 猫屋类型，1 为直播猫屋 */
    var type: Int = 0,
    var onlineNum: Int = 0,
    /** 广告数据  */
    var advert: BlockAdvertData? = null,
    /** 猫屋直播间聊天信息  */
    var messageList: ArrayList<BlockChatMessageItemData>? = null,
    /** 猫屋详情 */
    var catHouseDetail: CatHouseDetail? = null,
    /** 单个视频详情 */
    var feedDetail: PetUserFeedDetail? = null,
    /** 订阅用户的视频   or  猫屋里面的图片*/
    var feedDynamicData: UserFeedDynamicData? = null,
    /** 猫狗众筹详情 */
    var fundingDetail: PetUserFundingDetail? = null,
    /** Block CatHero Data */
    var applyCatHeroDetail: PetBlockApplyCatHeroDetail? = null,
    /** Block 向下推荐猫屋 */
    var recommendCatHouseDetail: PetRecommendCatHouseData? = null,
    var avatarList: ArrayList<String>? = null,
    var subscribeNum: Int? = null,
    var subscribeFlag: Boolean? = null,
    @get:JsonProperty("isOperationShow") var isOperationShow: Int? = null,
    var groupInfos: List<IMGroupInfo>? = null,

    // block化字段
    var templateKey: String? = null, // block化类型 比如 catHouse等
    var blockData: BlockData? = null
): IBlockModel {

    /**
     * streamType 2 is checked before type. For example, type 5 with advert.advertType 4 gives
     * 1000, any other type 5 gives 4, and unlisted types such as 4 give 3.
     */
    private fun oldFetchType(): Int {
        if (streamType == 2) {//工作猫
            return 5
        }
        return when (type) {
            0, 1 -> 0
            2 -> 2
            3 -> 1
            5 -> {
                //广告
                if (advert?.advertType == 4) {
                    1000
                } else {
                    4
                }
            }
            else -> 3
        }
    }

    override fun fetchBlockType(): Int {
        if (TextUtils.isEmpty(templateKey)) {
            return oldFetchType()
        }
        // Any non-empty key that is not listed maps to 0, the same as catHouse.
        return when (templateKey) {
            "catHouse" -> 0
            "userFeedVideo" -> 1
            "userFeedPicture" -> 2
            "subRecommendCatHouse" -> 5
            "crow" -> 3
            "catAdvert" -> 4
            "recommendOfSubCatHouse" -> 1001
            "applyCatHouse" -> 1000
            else -> 0 // 默认按直播处理
        }
    }

    /**
     * A non-null operationShow on the detail overrides the top-level isOperationShow, even when it
     * is not 1.
     */
    fun fetchIsOperateStatus(): Boolean {
        if (catHouseDetail?.operationShow != null) {
            return catHouseDetail?.operationShow == 1
        }
        return isOperationShow == 1
    }

    /**
     * For example, a null detail subscribeCount with subscribeNum 7 gives 7, and both null gives
     * 0.
     */
    val catHouseSubscribeCount: Int
        get() {
            val count = catHouseDetail?.subscribeCount ?: subscribeNum
            return count ?: 0
        }

    val localBlockId: String
        get() = if (type == 1) catHouseId else businessId

    // 依次取 liteInfo、猫屋详情、原始数据中的订阅状态
    val subscribe: Boolean
        get() {
            Logger.debugTagged("订阅状态", "liteinfo---${catHouseDetail?.liteInfo?.isSubscribe}---detail---${catHouseDetail?.isSubscribe}--原始数据-${subscribeFlag}")
            // The first non-null value wins, so a false from liteInfo beats a true further down
            // the chain.
            val subscribe: Boolean? = catHouseDetail?.liteInfo?.isSubscribe ?: catHouseDetail?.isSubscribe ?: subscribeFlag
            return subscribe ?: false
        }

    /**
     * Properties declared in the class body, like this one, are left out of the data-class equals,
     * hashCode, toString and copy.
     */
    var position = 0

    val uniqueKey: String
        get() {
            if (templateKey == "recommendOfSubCatHouse") {
                return businessId
            } else if (type == 1) {
                return catHouseId
            } else {
                return uniqueID
            }
        }

    /**
     * copy() runs this initializer again, so a copied block that is not live or a
     * recommendOfSubCatHouse gets a different uniqueKey.
     */
    var uniqueID = UUID.randomUUID().toString()

    @Volatile
    var onlineMumberUpdateByTcp = -1

    /**
     * Copies only these three fields and shares the list and advert references with the source. A
     * null source changes nothing.
     */
    fun copyStaticRoomData(from: BlockRoomData?) {
        if (from == null) return
        onlineNum = from.onlineNum
        messageList = from.messageList
        advert = from.advert
    }

    var petMockVideoMessageData: PetMockVideoMessageData? = null

    fun isLiveBlock(): Boolean = type == 1

    fun isTopCameraVisible(): Boolean {
        // For example, streamIndex 1, 4 or 7 gives true. A negative index such as -2 gives a
        // remainder of -2, so false.
        return streamIndex % 3 == 1
    }

}
