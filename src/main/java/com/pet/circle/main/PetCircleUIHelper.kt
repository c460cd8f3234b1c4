/*
 * Groups the navigation and login helpers that the pet circle screens call. It resolves the
 * account service lazily through the router, gates actions on login and clears the tab badge. It
 * opens native pages by route path, web pages through the web starter, and the preview activities
 * directly. It also holds the process-wide mute flag for feed video, which together with the
 * cached account service is its only state.
 */
package com.pet.circle.main

import android.content.Context

import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.router.HelloRouter
import com.pet.circle.main.entity.PetCircleFeedPictureEntity
import com.sankuai.waimai.router.Router

import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 宠物圈内页面跳转
 */

object PetCircleUIHelper {
    /**
     * Resolved on first use and then cached; it may be null, so every use goes through a
     * null-checked call.
     */
    private val accountService by lazy {
        HelloRouter.getService(
            IAccountService::class.java
        )
    }

    /**
     * Shared atomic flag that starts as true, so readers play muted until it is set to false.
     */
    val videoIsMute = AtomicBoolean(true)// 默认静音播放

    /**
     * 判断用户是否登录
     */
    fun checkIsLogin() = accountService?.isLogin()

    /**
     * 判断用户是否登录，如果没有登录，进入登陆页面
     */
    fun checkUserLogin(context: Context?, action: () -> Unit) {
        // The action runs only when login is confirmed true; a null service or a logged-out user
        // leads to the login page instead, and the action is not kept to run after login.
        if (accountService?.isLogin() == true) {
            action.invoke()
        } else {
            // With a null context nothing happens at all.
            context?.let {
                accountService?.startLogin(context)
            }
        }
    }

    /**
     * 清除未读消息角标
     */
    fun cleanUnReadMsgRedPoint() {
        // Setting the count on the petCircle tab to zero clears the badge.
        HelloRouter.getService(IBottomTabService::class.java)?.showMsgNumberByTag(
            "petCircle",
            0,
            BottomDotStyle.NUMBER
        )
    }

    /**
     * 跳转猫舍页面
     */
    fun jumpCatHousePage(context: Context, catHouseId: String, adSource: String) {
        HelloRouter.createPathRequest(context, "/pet/secondflow")
            .putExtra("cathouseId", catHouseId)
            .putExtra(PetRecTraceManager.KEY_AD_SOURCE, adSource).start()
    }

    /**
     * 跳转申任详情
     */
    fun jumpCathouseApplyDetail(context: Context, orderId: Long) {
        // The inner query is URL-encoded so it stays inside the page value: orderId 42 becomes
        // catHouseId%3D42 after the page path, sent under the key catHouseId.
        val url =
            "petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/cathouse/cathouse-apply-detail/cathouse-apply-detail?${
                URLEncoder.encode(
                    "catHouseId=${orderId}",
                    "UTF-8"
                )
            }"
        WebStarter.from(context).setUrl(url).start()
    }

    /**
     * 跳转我的猫玩
     */
    fun jumpMyCatPage(context: Context, targetUserId: String?) {
        // Here the separator is written already encoded and the id is inserted as is, so a null id
        // ends up as the text null.
        val url =
            "petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/user/app-my-cat/app-my-cat?otherUserId%3D${targetUserId}"
        WebStarter.from(context).setUrl(url).start()
    }

    /**
     * 公用native的页面
     */
    fun jumpNativeMyCatPage(context: Context, userId: String) {
        HelloRouter.createPathRequest(context, "/pet/minePage")
            .putExtra("userId", userId).start()
    }

    /**
     * 跳转发布页面
     */
    fun jumpPublishPostsPage(context: Context, map: Map<String, Any> = mutableMapOf()) {
        // The URL is built and opened only for a logged-in user.
        checkUserLogin(context) {
            // Example: a map of type to 1 and topic to 7 gives ?type=1&topic=7; an empty map
            // leaves the query empty, so the URL has no question mark, and the map's iteration
            // order decides the parameter order.
            var query = ""
            map.entries.forEach {
                query += "${it.key}=${it.value}" + "&"
            }
            if (query.isNotEmpty()) {
                //去掉末尾的&
                query = query.substring(0, query.length - 1)
                query = "?${query}"
            }
            val url = "petapp://app.example/pet/publish$query"
            Router.startUri(context, url)
        }
    }

    /**
     * 跳转我的未读消息页面
     */
    fun jumpUnReadMessageMPassPage(context: Context) {
        WebStarter.from(context)
            .setUrl("petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/interaction/unread-message/unread-message")
            .start()
    }

    /**
     * 预览图片
     */
    fun preViewImages(
        context: Context,
        selectIndex: Int,
        picture: List<PetCircleFeedPictureEntity>,
    ) {
        PetCirclePreImageActivity.start(
            context,
            selectIndex,
            picture
        )
    }

    /**
     * 预览视频
     */
    fun preViewVideo(context: Context, url: String, postId: String, from: Int) {
        // from is passed through as an int; the activity maps it to a source name for page events.
        PetCircleVideoActivity.start(
            context,
            url, postId, from
        )
    }

    /**
     * 打开登录页
     */
    fun startLogin(context: Context?) {
        // Same as the login branch of checkUserLogin, without any action to gate.
        context?.let {
            accountService?.startLogin(context)
        }
    }
}
