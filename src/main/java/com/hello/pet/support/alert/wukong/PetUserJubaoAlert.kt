/*
 * Builds a bottom-anchored alert that loads the URL stored under key with dataMap tagged as type
 * "jubao". When doAction gets "user.jubao", it closes the alert and asks for confirmation. On
 * confirm, it sends three fields from dataMap to the data service's "userReport" route and shows a
 * completion dialog from that route's callback.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity

import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.servicemanager.IPetDataService
import com.hello.pet.support.servicemanager.PetServiceManager
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog

class PetUserJubaoAlert(activity: Activity?,dataMap: HashMap<String, Any>,key: String="user_feedback"):AbstractWuKongAlert(){
    val key=key
    var activity:Activity?=activity
    var dataMap=dataMap

    override fun dismiss() {
        wkInsert?.close()
    }

    override  fun showGravity(): Int {
        return Gravity.BOTTOM
    }

    init {
        val url=PetAlertPreload.getInstance().getUrl(key)
        // Changes the caller's map in place, and this same map is read again when the report
        // parameters are built.
        dataMap["type"]="jubao"
        initLoader(activity,url,dataMap)
    }
    override fun show(){
        waitAlertReady {
            if (it){
                wkInsert?.show()
            }
        }
    }

    /**
     * Any other action string is ignored.
     */
    override fun doAction(action: String, data: Any?) {
        if(action == "user.jubao"){
            dismiss()
            EasyBikeDialog.Builder(activity)
                    .setMessage("是否确认举报")
                    .setPositiveButton("确认") { dialog, which ->
                        val dataService = PetServiceManager.getService<IPetDataService>("BLOCK_DATASERVICE")


                        // A missing key becomes an empty string, so the request always carries all
                        // three fields.
                        val param = hashMapOf(
                                "catHouseId" to (dataMap["catHouseId"] ?: ""),
                                "message" to (dataMap["message"] ?: ""),
                                "reportedId" to (dataMap["reportedId"] ?: "")
                        )


                        // The callback does not check call, ret or data, so the completion dialog
                        // appears whenever the callback runs.
                        dataService.routerInService("userReport",param){call,ret,data->
                            showReportDone()
                        }

                        // The confirmation dialog closes as soon as the request is issued, without
                        // waiting for the callback.
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
        }
    }

    /**
     * 提交成功弹窗
     */
    private fun showReportDone() {


        val easyBikeDialog = EasyBikeDialog.Builder(activity)
                .setTitle("举报完成")
                .setMessage("您举报的内容已收到，我们将在24小时内处理完成。")
                .setPositiveButton("确认") { dialog, which ->
                    dialog.dismiss()
                }
                .create()
        easyBikeDialog.show()
    }

}
