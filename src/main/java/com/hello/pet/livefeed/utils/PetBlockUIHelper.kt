/*
 * Gathers navigation helpers for the pet pages: some open native routes by path with extras,
 * others build a mobileapp bifrost URL that points at a page in a mini-program and hand it to
 * WebStarter. The account service is looked up lazily once and used to gate actions behind login.
 * Query parameters for a page are joined into one string and then URL-encoded as a whole, so the
 * bifrost URL carries them inside its page value.
 */
package com.hello.pet.livefeed.utils

import android.content.Context
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.router.HelloRouter
import com.sankuai.waimai.router.Router
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean

object PetBlockUIHelper {

    val enabled = AtomicBoolean(true)

    /**
     * Resolved on first use; if the router gives null, login checks treat the user as logged out
     * and starting login does nothing.
     */
    private val accountService: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }


    /**
     * 发布页
     */
    fun jumpToPublishPage(context: Context) {
        // Without a logged-in user the login flow opens instead, and this call does not open the
        // publish page afterwards.
        checkLoginThen(context) {
            Router.startUri(context, "mobileapp://app.example/pet/publish")
        }
    }

    /**
     * 二级详情信息流
     */
    fun jumpToSecondFlow(context: Context,catHouseId:String) {
        HelloRouter.createPathRequest(context, "/pet/secondflow")
            .putExtra("cathouseId", catHouseId)
            .start()
    }

    /**
     * 跳转打卡详情页面
     */
    fun openMarkingDetail(context:Context,id:String?,avatar:String?,name:String?,userNickname:String?,createTime:String?){
        // URLEncoder.encode throws on a null value, so a null nickname, avatar or name is encoded
        // as an empty value; id and createTime are inserted as given.
        val encodeUserNickname = URLEncoder.encode(userNickname ?: "","UTF-8")
        val encodeAvatar = URLEncoder.encode(avatar ?: "","UTF-8")
        val encodeName = URLEncoder.encode(name ?: "","UTF-8")
        // 打开打卡详情页面
        val path1 = "id=$id&avatar=$encodeAvatar&name=$encodeName&userNickname=${encodeUserNickname}&createTime=$createTime"
        // Encoding the joined string turns its & and = into %26 and %3D, so they stay inside the
        // page value instead of becoming bifrost parameters; nickname, avatar and name end up
        // encoded twice.
        val path2 = URLEncoder.encode(path1,"UTF-8")
        val agilePayUrl = "mobileapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page=pages/cat/marking-detail/marking-detail?"
        val url = agilePayUrl + path2
        WebStarter.with(context).setUrl(url).start()
    }

    /**
     * 跳转铲屎官申请支付成功的页面
     */
    fun openCatHousePaySuccess(context:Context,applyOrderId:String?,name:String?,money:String?,coinQuantity:String?,supportDays:String?,isPermitFlag:Boolean?,nickname:String?){
        // Values are not encoded one by one here, and a null value becomes the text null, e.g. a
        // missing money gives money=null.
        val path1 = "applyOrderId=${applyOrderId}&name=${name}&money=${money}&coinQuantity=${coinQuantity}&supportDays=${supportDays}&isPermitFlag=${isPermitFlag}&nickname=${nickname}"
        val path2 = URLEncoder.encode(path1,"UTF-8")
        val agilePayUrl = "mobileapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page=pages/cathouse/cathouse-pay-success/cathouse-pay-success?"
        val url = agilePayUrl + path2
        WebStarter.with(context).setUrl(url).start()
    }

    fun checkLoginThen(context: Context?, action: () -> Unit) {
        // The action runs only when the service reports true; a null service or a false result
        // starts login when a context is given, and does nothing with a null context.
        if (accountService?.isLogin() == true) {
            action.invoke()
        } else {
            context?.let { accountService?.startLogin(it) }
        }
    }

    /**
     * Gives null when the account service is unavailable, so callers must tell null apart from
     * false.
     */
    fun isLogin(): Boolean? {
        return accountService?.isLogin()
    }

    fun openUnreadMessages(context: Context) {
        val path =
            "mobileapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page=pages/interaction/unread-message/unread-message"
        WebStarter.with(context).setUrl(path).start()
    }

    /**
     * 首页详情
     */
    fun openCatHouseIndex(context: Context, catHouseId: String) {
        val agilePayUrl =
            "mobileapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page=pages/cathouse/cathouse-index/cathouse-index?catHouseId%3D"
        // The page value already ends with an encoded catHouseId= (%3D), so the id is appended
        // raw, e.g. id 42 gives ...cathouse-index?catHouseId%3D42.
        val url = agilePayUrl + catHouseId
        WebStarter.with(context).setUrl(url).start()
    }

    fun showPetCircleDot() {
        val service = HelloRouter.getService(IBottomTabService::class.java)
        // Shows the number-style dot with count 0 on the tab tagged petCircle; nothing happens if
        // the service is missing.
        service?.showMsgNumberByTag("petCircle", 0, BottomDotStyle.NUMBER)
    }

    /**
     * 跳转申请列表
     */
    fun openApplyList(context: Context) {
        val agilePayUrl =
            "mobileapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page=" +
                    "pages/cathouse/cathouse-apply-list/cathouse-apply-list"
        val url = agilePayUrl
        WebStarter.with(context).setUrl(url).start()
    }

    /**
     * 跳转我的猫
     */
    fun openMyCatPage(context: Context, otherUserId: String?) {
        val agilePayUrl =
            "mobileapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page=pages/user/app-my-cat/app-my-cat?otherUserId%3D"
        // A null otherUserId is appended as the text null.
        val url = agilePayUrl + otherUserId
        WebStarter.with(context).setUrl(url).start()
    }

    /**
     * 跳转到我的页面
     */
    fun openMinePage(context: Context, userId: String) {
        HelloRouter.createPathRequest(context, "/pet/minePage")
            .putExtra("userId", userId)
            .start()
    }
}
