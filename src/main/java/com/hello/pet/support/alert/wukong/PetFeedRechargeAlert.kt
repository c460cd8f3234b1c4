/*
 * Purchase dialog shown when cat food runs out. It loads its page from a URL keyed by alertKey and
 * shows once ready. The companion turns raw server attributes into the page's parameter map.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.model.RechargeProductionItem

/**
 * 首页 猫粮不足购买弹窗
 */
class PetFeedRechargeAlert(activity: Activity?, data: HashMap<String, Any?>, val alertKey: String = "live_feed_pay") : AbstractWuKongAlert() {

    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(alertKey), data)
    }
    override fun dismiss() {
        wkInsert?.close()
    }

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    companion object{
        /**
         * 用于组装弹窗参数
         * catCoin 猫币-喂猫券数量
         * productions 列表数据参数
         *          share 分享商品标识
         *          procutionId 商品ID
         *          num 商品数量
         *          price 商品价格
         *          selected 是否选中
         */
        fun buildRechargeParams(attachData: HashMap<String, Any?>?): HashMap<String, Any?>{
            // A null attachData returns an empty map, with no catCoin and no productions.
            val data = HashMap<String, Any?>()
            attachData?.let {
                data["catCoin"] = it["leftMoney"]

                val productionList = ArrayList<Any?>()
                data["productions"] = productionList

                //分享奖励商品
                val reward = RechargeProductionItem().apply {
                    isShare = 1
                    procutionId = "configPayKey0"
                    num = it.get("configInvitedFeedFirst") as? String ?: ""
                }
                productionList.add(reward.toHashMap())

                //依次读取 configPayKey/configPayValue 1..7
                var i = 1
                // This checks slots 1 through 7. i is raised before continue, and continue jumps
                // straight to the while check, so a missing slot cannot loop forever. For example,
                // with slots 1, 2 and 4 present, productions holds four entries: the reward, then
                // slots 1, 2 and 4.
                do{
                    val key = attachData["configPayKey${i}"]
                    val value = attachData["configPayValue${i}"]

                    // 遇到没有数据的条目，直接跳过
                    if (key == null || value == null) {
                        i += 1
                        continue
                    }

                    val item = RechargeProductionItem().apply {
                        procutionId = "config_pay_key${i}"
                        // configPayValue fills num and configPayKey fills price, each cast
                        // directly to String.
                        num = value as String
                        price = key as String
                        //默认选中第一个现金商品
                        if (i == 1) {
                            selected = 1
                            //选中第一个现金商品
                            data["selectedItem"] = this.toHashMap()
                        }
                    }
                    productionList.add(item.toHashMap())

                    i += 1
                } while (i <= 7)
            }
            return data
        }
    }
}
