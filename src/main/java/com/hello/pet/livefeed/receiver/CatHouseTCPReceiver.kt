/*
 * Receives socket notify broadcasts, parses each JSON body into BlockChatMessageItemData with
 * fastjson and routes it by notify code. Code 6501 chat items are adjusted and handed to
 * CatHouseChatManager. Code 6502 either becomes a local popup-notify broadcast or is dispatched as
 * an interaction, which also caches a prompt count and reports new fans. Code 6503 sends the raw
 * body back to the server on a background coroutine. Other actions and codes are ignored, and
 * exceptions in the synchronous path are caught and printed.
 */
package com.hello.pet.livefeed.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSONObject
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.BlockOnlineConfirmRequest
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.petplayer.ubt.PetUbtUtils
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.networking.http.core.await
import com.pet.virtual.main.service.IPetUserRelativeDataService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 猫屋TCP消息数据接收
 * 在这里进行相关数据的分发
 */
class CatHouseTCPReceiver : BroadcastReceiver() {

    /**
     * The codes are strings compared with the notifyCode extra, while SOCKET_TYPE_INTERACTION is
     * matched against sockettype inside code 6502 items only.
     */
    companion object {
        const val CODE_CHAT_MESSAGE = "6501"
        const val CODE_POPUP_INTERACTION = "6502"

        const val CODE_ONLINE_CONFIRM = "6503"
        // 互动消息的 sockettype
        const val SOCKET_TYPE_INTERACTION = "interaction" // 6502
    }

    /**
     * 通知新用户关注
     */
    private fun notifyNewFans(addFansNum: Int, context: Context) {
        // Looks the service up by its registered name; if the lookup returns null or another type,
        // the cast throws and the catch in onReceive absorbs it.
        val service = PetServiceManager.getService(
            "USERRELATION_DATESERVICE"
        ) as IPetUserRelativeDataService
        service.onNewFansNotify(addFansNum.toLong())
    }

    /**
     * 接收
     */
    override fun onReceive(context: Context, intent: Intent) {
        // 在这里进行数据解析,并取出对应的数据
        try {
            // Only this action is handled; any other intent falls through with no effect.
            if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify" == intent.action) {
                val code = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode")
                val body = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody")
                Log.d("tcp", "code = $code, body = $body")
                when (code) {
                    CODE_CHAT_MESSAGE -> {
                        // 猫屋弹幕消息
                        val itemData = JSONObject.parseObject(body, BlockChatMessageItemData::class.java)
                        // The unparsed JSON text is attached to the item so it travels along with
                        // the dispatched message.
                        itemData.notifyBody = body
                        if ("streamswitch" == itemData.sockettype) {
                            PetUbtUtils.logSwitchLive("接收到tcp通知--${itemData.url}")
                        }
                        // Type 1 forces feedType to 0, and type 10 replaces whatever message text
                        // arrived with a fixed feeding text; every other type passes through
                        // unchanged.
                        if (itemData.messageType == 1) {
                            itemData.feedType = 0
                        } else if (itemData.messageType == 10) {
                            itemData.message = "投喂了1次冻干"
                        }
                        CatHouseChatManager.getInstance().dispatchMessage(itemData)
                    }
                    CODE_POPUP_INTERACTION -> {
                        // 弹窗通知及互动消息
                        val itemData = JSONObject.parseObject(body, BlockChatMessageItemData::class.java)
                        // A popupNotify item becomes a local broadcast carrying only title,
                        // subTitle and guideType, and it is never passed to CatHouseChatManager.
                        if ("popupNotify" == itemData.sockettype) {
                            // 直接发通知
                            val interactiveIntent = Intent("com.hello.pet.pushopen.notify")
                            interactiveIntent.putExtra("title", itemData.title)
                            interactiveIntent.putExtra("subTitle", itemData.subTitle)
                            interactiveIntent.putExtra("guideType", itemData.guideType)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(interactiveIntent)
                        } else {
                            // Every non-popup item is dispatched before the interaction-specific
                            // caching below runs.
                            CatHouseChatManager.getInstance().dispatchMessage(itemData)

                            // 缓存互动消息的提示数量
                            if (SOCKET_TYPE_INTERACTION == itemData.sockettype) {
                                // A null totalValue counts as 0, and only a positive value
                                // overwrites the cached count: totalValue 3 stores "3", while 0
                                // leaves the earlier value in place. notifyNewFans then runs for
                                // every interaction item, even when addFansNum is 0.
                                val totalValue = itemData.totalValue ?: 0
                                if (totalValue > 0) {
                                    PetDataCache.putString("key_prompt_invited_tab_count", totalValue.toString())
                                }

                                // 通知有新用户关注了
                                notifyNewFans(itemData.addFansNum, context)
                            }
                        }
                    }
                    // A blank body is skipped; otherwise the body is sent as
                    // BlockOnlineConfirmRequest.data on GlobalScope, so onReceive returns without
                    // waiting and the response is discarded.
                    CODE_ONLINE_CONFIRM -> {
                        // 网络确认状态通知
                        if (body.isNotBlankText()) {
                            GlobalScope.launch {
                                val netRequest = BlockOnlineConfirmRequest()
                                netRequest.data = body!!
                                val call = PetLiveFeedNetClient.createPetLiveFeedService().confirmBlockOnline(netRequest)
                                // Anything thrown while awaiting happens inside the coroutine,
                                // outside the try/catch of onReceive.
                                call.await()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Parse failures, null parse results and cast errors in the synchronous path all end
            // here and are only printed.
            e.printStackTrace()
        }
    }

}
