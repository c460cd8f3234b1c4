/*
 * Shows a server-driven modal inside a MagicBoxLayout for incoming block chat message data.
 * showModal queues its work on the view, and checkLevel decides by level whether the new data may
 * replace what is on screen. If it may, the widget becomes visible, a delayed report is scheduled,
 * and the box loads a style URL looked up by modal name, passing a message map built from the
 * fields checkLevel just stored. Callbacks from the rendered content either open a purchase alert
 * or release the box and hide the widget.
 */
package com.hello.pet.livefeed.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.feed.PetFeedManager
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.PetGeneralReportRequest
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.PetTicketHotelPayAlert
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.networking.http.core.await
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.sp.SPHandle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PetBlockModalAlertWidget(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * -1 stands for "nothing showing", so any incoming level of -1 or more is accepted.
     */
    private var level = -1
    private var modalName: String = ""
    /**
     * Seconds; the value is sent to the box as is and multiplied by 1000 for the hide delay.
     */
    private var showTime = 30
    private var catHouseId = ""
    /**
     * Compared by identity in the delayed callback, so only the most recent modal's timer hides
     * the view.
     */
    private var currentData: BlockChatMessageItemData? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pet_block_modal_alert_layout, this)
    }

    /**
     * Rejects lower-priority data while a modal is visible; equal levels replace it. For example,
     * with level 2 showing, level 1 is rejected and level 2 or 3 is accepted. When the widget is
     * hidden, level is reset first, so anything is accepted.
     */
    private fun checkLevel(data: BlockChatMessageItemData): Boolean {
        if (visibility != View.VISIBLE) {
            level = -1
        }
        if (data.level < level) {
            return false
        }
        level = data.level
        modalName = data.modalName
        catHouseId = data.catHouseId
        showTime = data.showTime
        return true
    }

    /**
     * Builds a general report of business type 10 from the modal's data and sends it from
     * GlobalScope. Any exception thrown while building it is swallowed.
     */
    private fun reportShowModal(data: BlockChatMessageItemData?, hide: Boolean = true) {
        try {
            if (hide) gone()
            val reportData = PetGeneralReportRequest()
            reportData.businessType = 10
            reportData.catHouseId = data?.catHouseId
            reportData.modalName = data?.modalName
            reportData.userId = data?.userId
            if (data?.modalDetailData != null) {
                // The value is converted with toString; if the key is missing, businessId stays
                // null.
                reportData.businessId = data.modalDetailData!!["liveRondaId"]?.toString()
            }
            GlobalScope.launch {
                PetLiveFeedNetClient.createPetLiveFeedService()
                    .reportPetGeneral(reportData).await()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Null data is ignored. The work runs in post, so it executes later on the view's UI thread.
     */
    fun showModal(activity: Activity?, data: BlockChatMessageItemData?) {
        if (data != null) {
            post {
                try {
                    if (!checkLevel(data)) {
                        return@post
                    }
                    currentData = data
                    visible()
                    // Report the modal once its display time has elapsed, and hide it if it is
                    // still the current one
                    postDelayed(
                        { reportShowModal(data, currentData === data) }, data.showTime * 1000L
                    )
                    // The user id comes from shared preferences and falls back to an empty string
                    // when no handle or value is available.
                    val userId = SPHandle.getInstance(context, "sp_miaowa_shareinfo")
                        ?.getString("key_miaowa_id")
                        ?: ""
                    // These entries are the fields checkLevel copied from data just above, not
                    // earlier values.
                    val message = HashMap<String, Any?>()
                    message["catHouseId"] = catHouseId
                    message["modalName"] = modalName
                    message["userId"] = userId
                    message["showTime"] = showTime
                    message["modalDetailData"] = data.modalDetailData
                    val magicInfo = MagicInfo.Builder()
                        .setOnCubeCallNativeListener(object:IOnCubeCallNativeListener {
                            override fun onCallNative(params: Map<String, Any?>) {
                                Log.d("uc", "onCallNative $params")
                                // If params has both keys, "action" wins and "close" is never
                                // checked.
                                if (params.containsKey("action")) {
                                    if (params["action"] == "purchase") {
                                        if (activity != null) {
                                            // The preload refresh finishes before rechargeParams
                                            // is read in its callback, so the alert receives the
                                            // updated values.
                                            PetFeedManager.getInstance()
                                                .updateFeedPreloadData(true) {
                                                    val params =
                                                        PetFeedManager.getInstance().rechargeParams
                                                    val wukongAlert =
                                                        PetTicketHotelPayAlert(activity, params)
                                                    wukongAlert.onAlertClickCallback(object :
                                                        IPetAlertCallback {
                                                        override fun doAction(
                                                            action: String,
                                                            data: Map<String, Any>?
                                                        ): Boolean {
                                                            // Only "pay.success" dismisses the alert and reports
                                                            // the action as handled; every other action returns
                                                            // false.
                                                            if (action == "pay.success") {
                                                                wukongAlert.dismiss()
                                                                return true
                                                            }
                                                            return false
                                                        }
                                                    })
                                                    wukongAlert.show()
                                                }
                                        }
                                    }
                                } else if (params.containsKey("close")) {
                                    Log.d("pet1", "modal = $modalName, close")
                                    // Closing releases the box and hides the widget without
                                    // sending a report. Because the widget is then not visible,
                                    // the next checkLevel resets the level.
                                    findViewById<MagicBoxLayout?>(
                                        R.id.pet_block_modal_magicbox
                                    )?.release()
                                    gone()
                                }
                            }
                        }).build()
                    // The style URL is resolved from the preload cache by modalName. Links from
                    // the rendered content open through WebStarter with the widget's context.
                    GlobalScope.launch {
                        findViewById<MagicBoxLayout?>(
                            R.id.pet_block_modal_magicbox
                        )?.loadWithStyleUrl(
                            PetAlertPreload.getInstance().getUrl(modalName),
                            message,
                            magicInfo
                        ) { url ->
                            WebStarter.with(context).setUrl(url).start()
                        }
                    }

                } catch (e: Exception) {
                }
            }
        }
    }

    companion object {
        const val CATMAN_MODAL_NAME = "pet_live_feed_catMan"
        const val MSG_DELAY_DISMISS = 100
    }

}
