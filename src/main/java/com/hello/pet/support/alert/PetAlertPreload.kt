/*
 * Loads link configurations on a background thread and keeps their key-to-URL entries for lookup.
 * init stores the application and environment tag. For each pair in preloadList it then asks the
 * config center for the key, falling back to a bundled asset. The JSON object is parsed into
 * urlMap and its URLs go to MagicCube.preload. getUrl and getFormattedUrl read urlMap, which stays
 * empty until that thread has parsed a config, so init must run before lookups can succeed.
 */
package com.hello.pet.support.alert

import android.app.Activity
import android.app.Application
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.config.PetBaseConfig
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.magiccube.loader.insert.IWKInsert
import com.cytavel.magiccube.loader.insert.IWKInsertLoader
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.publicbundle.logger.Logger
import java.lang.ref.WeakReference

/**
 * Open so that a subclass can replace the first preload pair through getLinksKey and
 * getFeedAlertConfig.
 */
open class PetAlertPreload {

    /**
     * Tag for both the Log and Logger output of this class.
     */
    val tag = "AlertPreload"
    /**
     * Set by init; it serves both as the guard against a second init and as the source of bundled
     * assets.
     */
    var application: Application? = null
    var activityRef: WeakReference<Activity>? = null
    var insert: IWKInsert? = null
    var insertLoader: IWKInsertLoader? = null
    /**
     * Read only by getFormattedUrl to pick the production branch or fill the URL template.
     */
    var envTag: String?= null
    /**
     * Filled from every parsed config; a key that appears in a later config overwrites the earlier
     * value.
     */
    var urlMap = HashMap<String, String>()

    /**
     * Each pair is a config center key and the asset path used when that key yields nothing; the
     * list is processed in order.
     */
    private var preloadList = arrayListOf<Pair<String, String>>(
            Pair(getLinksKey(), getFeedAlertConfig()),
            Pair("pet_landing_links", "cynorex/land_feed_alert.config"),
            Pair("pet_feed_wukong_links", "cynorex/feed_alert_freeze.config"),
            Pair("wukong_dsl_links", "cynorex/pet_search.config"),
            Pair("pet_guest_recommend_links", "cynorex/pet_guest_recommend.config"),
            Pair("wukong_dsl_links", "cynorex/pet_search.config"),
            Pair("wukong_pet_chat_links", "cynorex/pet_chat.config"),
            Pair("wukong_pet_chat_share_links", "cynorex/pet_chat_share.config"),
            Pair("wukong_pet_topic_links", "cynorex/pet_topic.config")
    )


    companion object {
        // Created eagerly with the class; getInstance always returns this same object.
        private val instance = PetAlertPreload()


        /** ---------------------- 弹框 Key ---------------------- */
        const val mineHeaderLoveCoin = "pet_mine_header_love_coin"
        // The alert key constants below are not read by any method of this class.
        const val mineHeaderLoveCoinTwo = "pet_mine_header_love_coin_two"
        const val guestRecommendList = "pet_guest_recommend_list"

        const val landingFeed = "landing_feed"

        const val landingFeedComplete = "landing_feed_complate"

        const val landingOpenNotification = "landing_open_notification"

        const val landEarnCoin = "land_earn_coin"

        const val landingVideoUrl = "landing_video_url"

        /** ---------------------- 落地页 Key 结束 ---------------------- */

        const val feedAlertFreezeDried = "feed_alert_freeze_dried"
        const val feedFreezeDriedSuccAlert = "feed_freeze_dried_succ_alert"
        const val feedingFreezeDriedAlert = "feeding_freeze_dried_alert"

        const val homeSearchProcess = "pet_home_search_process"
        const val homeSearchHouse = "pet_home_search_house"
        const val homeSearchEmpty = "pet_home_search_empty"
        const val homeSearchLocationAlert = "pet_home_search_location_alert"
        const val homeSearchGpsAlert = "pet_home_search_gps_alert"
        const val petPushOpenPromptAlert = "pet_push_open_prompt_alert"
        const val petLiveFeedCatMan = "pet_live_feed_catMan"
        const val liveFeedBrotherReward = "live_feed_brother_reward"
        const val feedAlert = "feed_alert"
        const val feedSuccAlert = "feed_succ_alert"
        const val feedingAlert = "feeding_alert"
        const val achievementAlert = "achivement_alert"
        const val liveFeedPay = "live_feed_pay"
        const val liveFeedShare = "live_feed_share"
        const val livePhotoShare = "live_photo_share"
        const val userFeedback = "user_feedback"
        const val liveDynamicShare = "live_dynamic_share_1_2_0"

        const val feedLiveShareConversation = "feed_live_share_conversation"
        const val feedLiveShareGroupList = "feed_live_share_group_list"
        const val socialChatShareDialog = "social_chat_share_dialog_1_9_5"
        const val socialChatGroupCard = "social_chat_group_card"
        const val socialChatDetailPage = "social_chat_detail_page"
        const val petTopicShareDialog = "pet_topic_share_dialog"
        const val liveFeedTicketHotelPay="live_feed_ticket_hotel_pay"


        const val mineRecommendList="pet_mine_recommand_list"
        const val mineFocusActionSheet="pet_mine_focus_action_sheet"
        const val minePreferAlert="pet_mine_prefer_alert"
        const val mineHeaderBlock="pet_mine_header_block"
        const val mineHeaderHonor="pet_mine_header_honor"
        const val mineAttentionList="pet_mine_attention_list"
        const val mineSubscriptionList="pet_mine_subscription_list"
        const val minePlaceholderView="pet_mine_placeholder_view"
        const val mineHeaderView="pet_mine_header_view"

        fun getInstance() = instance
    }

    /**
     * Config center key of the first preload pair.
     */
    open fun getLinksKey(): String {
        return "pet_wukong_links_1.1.0"
    }

    /**
     * Asset path used when the first key has no remote value.
     */
    open fun getFeedAlertConfig(): String = "cynorex/feed_alert.config"

    /**
     * Returns null when init has not stored an application or when any step throws, for example
     * when the config center is not ready or the asset is missing.
     */
    private fun loadConfig(key: String, assetKey: String): String? {
        return this.application?.let { app ->
            try {
                // Remote value from the "live" module; the default "" sends control to the asset
                // branch.
                var json: String? = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("live").getString(key, "")
                if (json.isNullOrEmpty()) {
                    //Read from local asset
                    val input = app.assets.open(assetKey)
                    // The buffer is sized from available() and read in one call.
                    val size = input.available()
                    val buffer = ByteArray(size)
                    input.read(buffer)
                    input.close()
                    Log.d(tag, "wukong config from local----$assetKey")
                    Log.d(tag, "wukong config from local data----${String(buffer)}")
                    json = String(buffer)
                } else {
                    Log.d(tag, "wukong config from cloud---$key")
                }
                // Result of the let block, either remote or asset text.
                json
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseConfig(str: String?) {
        // A null from loadConfig means nothing to preload.
        if (str == null) return
        try {
            // The config must be a JSON object whose values are URL strings.
            val jsonObj = JSONObject.parseObject(str)
            val urlList = ArrayList<String>()
            for (entry in jsonObj.entries) {
                // A non-string value throws here; entries already stored stay in urlMap, but
                // MagicCube.preload is skipped for that config.
                val url = entry.value as String
                urlList.add(url)
                urlMap[entry.key] = url
                Logger.debugTagged(tag,"preload url = ${entry.key} value=${url}")
            }
            // All URLs of one config are handed over in one call.
            MagicCube.preload(urlList)
        } catch (e: Exception) {
        }
    }

    /**
     * Runs once per instance: after application is non-null, later calls return at once, even with
     * another envTag.
     */
    fun init(application: Application?, envTag: String) {
        // A call with a null application leaves this guard open, so a later call runs the setup
        // again.
        if (this.application != null) {
            return
        }
        this.envTag = envTag
        PetDataCache.init(application)
        this.application = application
        // Application context is shared with PetBaseConfig before the background loading starts.
        PetBaseConfig.appContext = application?.applicationContext
        // Network and asset reads run off the calling thread; init returns before any URL is
        // available.
        Thread {
            preloadList.forEach { p ->
                parseConfig(loadConfig(p.first, p.second))
            }
        }.start()
    }

    /**
     * Returns null until the entry for key has been parsed.
     */
    fun getUrl(key: String): String? {
        return urlMap[key]
    }

    // 线上环境直接取 domain，其他环境用 envTag 格式化对应链接
    fun getFormattedUrl(key: String): String {
        // In production the key is ignored: the "domain" entry is returned, or "" if it is absent.
        return if(envTag == "pro"){
            urlMap["domain"] ?: ""
        }else{
           // Fills the stored template with envTag, e.g. value "%s-feed" with envTag "test" gives
           // "test-feed"; a missing key gives "".
           String.format(urlMap[key] ?: "", envTag)

        }
    }
}
