/*
 * View holder for one row of a subscription list: a type 0 holder finds the card layout, and any
 * other type is an empty-state row whose wording is changed on someone else's page.
 * bindMagicLayout copies a PetSubscribeItem into a parameter map, stores it in itemData and loads
 * the card. Taps on the card come back through magicInfo's native callback, which either logs a
 * click and subscribes to the cat house or opens a feed-count dialog, both using whichever item
 * was bound last.
 */
package com.pet.virtual.main.widget.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.alert.wukong.PetChatDescAlert
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.ads.ext.gone
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.pet.virtual.main.model.entity.PetSubscribeItem
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.utils.ConfigData
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SubscribeListItemViewHolder(view: View,type:Int,activity: Activity?,isHost:Boolean) : RecyclerView.ViewHolder(view) {

    private var isHost: Boolean = isHost

    private var activity: Activity? = activity

     /**
      * Set only by bindMagicLayout; until the first bind, a subscribe tap does nothing and the
      * feed dialog shows "0".
      */
     var itemData: PetSubscribeItem? = null

    /**
     * Found only for type 0 holders; for other types it stays null and every card load is skipped
     * by the safe call.
     */
    var layout :MagicBoxLayout? = null

    init {
        if(type==0){
            layout = view.findViewById(R.id.magiclayout)
        }else{
            // On someone else's page the notify message is hidden and the prompt text is replaced;
            // the host keeps the text from the inflated view.
            if(!this.isHost){
                val petSubscribeNotifyMsg = view.findViewById<View>(R.id.pet_subscribe_notify_msg)
                petSubscribeNotifyMsg.gone()
                val textView = view.findViewById<View>(R.id.pet_subscribe_text1) as TextView
                textView.setText("TA还没有订阅任何猫屋")
            }
        }
    }

    /**
     * 执行订阅
     */
    private fun doSubscribeCatHouse() {
        val userRelativeService =
            PetServiceManager.getService<IPetUserRelativeDataService>("USERRELATION_DATESERVICE")
        // Nothing happens before bindMagicLayout has set itemData. A successful subscribe sets
        // status to 0 and re-renders the card if the row still shows that item.
        itemData?.let {
            (userRelativeService as IPetUserRelativeDataService).subscribeCatHouse(it.catHouseId) { result->
                if(result.isSuccess){
                    it.status =0
                    if (itemData === it) {
                        bindMagicLayout(it)
                    }
                }
            }
        }

    }

    /**
     * Shortens a count: null gives "0" and values under 1000 print as they are. Values under 10000
     * are divided by 1000 with a K suffix, and larger values by 10000 with a W suffix. "0.#" with
     * RoundingMode.DOWN keeps one truncated decimal and drops a zero decimal, so 1999 gives
     * "1.9K", 1000 gives "1K" and 12345 gives "1.2W".
     */
    private fun fetchDescCount(count: Int?):String{
        val df = DecimalFormat("0.#");
        df.roundingMode = RoundingMode.DOWN;
        if (count==null){
            return "0"
        }else if(count<1000){
            return count.toString()
        }else {
            return if(count<10000){
                df.format(count/1000.0)+"K"
            }else{
                df.format(count/10000.0)+"W"
            }
        }
    }

    var magicInfo =
        MagicInfo.Builder()
            .setOnCubeCallNativeListener(object : IOnCubeCallNativeListener {
                override fun onCallNative(params: Map<String, Any>) {
                    Log.d("uc", "onCallNative $params")
                    // The subscribe key is checked first, so a payload with both keys only
                    // subscribes. Host and visitor pages log different click event names before
                    // the request.
                    if (params.containsKey("clickSubscribe")) {
                        if(isHost){
                            PetUbt.trackClick(PetClickEvent("app_miaowa_mine_subscribe_cli","app_miaowa_mine_show"))
                        }else{
                            PetUbt.trackClick(PetClickEvent("app_miaowa_mine_other_subscribe_cli","app_miaowa_mine_otherpage_show"))
                        }
                        doSubscribeCatHouse()
                    }else if (params.containsKey("clickFeedCount")) {
                            // Without an activity no dialog is shown; both feed values come from
                            // itemData, and the other two fields are fixed at "0".
                            activity?.let {
                                PetChatDescAlert(it, HashMap<String, Any?>().apply {
                                    set("feedCountDesc", fetchDescCount(itemData?.feedCount))
                                    set("achivementCycle", "0")
                                    set("accurateFeedCount", itemData?.feedCount)
                                    set("feedCatFullCount", "0")
                                } as HashMap<String, Any>).show()
                            }
                    }
                }
            })
            .build()

    /**
     * Status and feedCount are sent as strings, isSelf as a boolean, and address is always empty.
     * itemData is set before the load starts, so callbacks from the new card act on this item.
     */
    fun bindMagicLayout(item: PetSubscribeItem) {
        var hashMap = HashMap<String,Any?>()
        hashMap["url"] =item.url
        hashMap["catHouseName"] =item.catHouseName
        hashMap["catHouseId"] =item.catHouseId
        hashMap["distance"] =item.distance
        hashMap["subscribeNumber"] =item.subscribeNumber
        hashMap["subscribeTime"] =item.subscribeTime
        hashMap["status"] =item.status.toString()
        hashMap["address"] = ""
        hashMap["system"] = "android"
        hashMap["feedCount"] = item.feedCount.toString()
        hashMap["isSelf"] = isHost
        itemData = item


        // The layout load runs on Dispatchers.Main, so loads reach the layout in the order
        // they were started.
        GlobalScope.launch(Dispatchers.Main) {
            layout?.loadWithStyleUrl(ConfigData.subscriptionDsdlUrl,hashMap,magicInfo){

            }
        }
    }
}
