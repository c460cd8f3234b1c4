/*
 * Builds mini-program urls by appending a page path to a shared prefix, then hands each one to
 * WebStarter to open. The four helpers differ only in the page path and an optional query.
 */
package com.pet.business.utils

import android.content.Context
import android.text.TextUtils
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.logger.Logger

class MPassUtils {
    companion object {
        /**
         * Ends with page=, so each helper's path becomes the value of that parameter.
         */
        const val miniProgramUrlPrefix = "petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page="
        fun goApplyCatHouse(context: Context) {
            val miniProgramUrl =
                "${miniProgramUrlPrefix}pages/cathouse/cathouse-apply-list/cathouse-apply-list"
            WebStarter.with(context).setUrl(miniProgramUrl).start()
        }

        fun goMiniProgramWithId(context: Context,houseId:String) {
            // %3D is the percent-encoded equals sign, so catHouseId stays part of the page value
            // instead of becoming a parameter of the outer url.
            val miniProgramUrl = "${miniProgramUrlPrefix}pages/cathouse/living/living?catHouseId%3D$houseId"
            WebStarter.with(context).setUrl(miniProgramUrl).start()
        }

        fun goMyUserCenter(context: Context){
            val miniProgramUrl = "${miniProgramUrlPrefix}pages/user/app-my-cat/app-my-cat"
            Logger.debugTagged("好友模块",miniProgramUrl)
            WebStarter.with(context).setUrl(miniProgramUrl).start()
        }

        //跳转他人的空间
        fun goUserCenter(context: Context, userId:String?) {
            // A null or empty userId opens nothing.
            if(TextUtils.isEmpty(userId)){
                return
            }
            val miniProgramUrl = "${miniProgramUrlPrefix}pages/user/app-my-cat/app-my-cat?otherUserId%3D$userId"
            Logger.debugTagged("好友模块",miniProgramUrl)
            WebStarter.with(context).setUrl(miniProgramUrl).start()
        }
    }

}
