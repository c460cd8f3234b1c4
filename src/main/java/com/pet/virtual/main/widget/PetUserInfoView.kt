/*
 * Hosts a MagicBoxLayout that renders a user's profile card from a remote style, and turns the
 * card's native calls into tracking, alerts, navigation or refresh callbacks. initUserInfoView
 * flattens the PetUserInfo and network state into a parameter map and creates the container on
 * first use. On the main dispatcher it then builds a MagicInfo whose listener handles only the
 * first matching click key. Follow, unfollow and unblock clicks are only passed on through
 * invokeCallback, which posts a state string to refreshCallback after a delay, so
 * setNeedRefreshCallback should be called before the card can be clicked.
 */
package com.pet.virtual.main.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.magiccube.utils.isNotBlankText
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.router.HelloRouter
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.utils.ConfigData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 用户信息展示，使用魔方容器
 */
class PetUserInfoView : FrameLayout {

    /**
     * Receives "focusClick", "unFocus" or "unBlockClick" from invokeCallback; while null, those
     * clicks have no effect beyond tracking.
     */
    var refreshCallback: ((feature: String) -> Unit)? = null
    /**
     * Has no initializer, so every constructor must look it up; only getMainUserID is used, to
     * decide whether an edit click opens the editor.
     */
    var userRelativeDataService:IPetUserRelativeDataService
    /**
     * Created by the first initUserInfoView call and reused afterwards, so later calls reload the
     * same container instead of adding another child.
     */
    var magicBoxLayout: MagicBoxLayout? = null

    /**
     * Passed to the like and honor alerts; it is read when the click fires, so setting it after
     * initUserInfoView still takes effect.
     */
    var activity: Activity? = null

    /**
     * All four constructors fetch the same service so the non-null property is set whichever way
     * the view is created or inflated.
     */
    constructor(context: Context) : super(context) {
        userRelativeDataService = PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        userRelativeDataService = PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        userRelativeDataService  = PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        userRelativeDataService = PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    }

    /**
     * Reads the count cached under "fans_userinfo_prompt"; the string is parsed only when
     * isNotBlankText accepts it, otherwise 0 is returned.
     */
    fun getNewFansFromCache(): Int {
        var newFoucsCount = 0
        val newFansCount = PetDataCache.getNonEmptyString(
            "fans_userinfo_prompt", ""
        )
        if (isNotBlankText(newFansCount)) {
            newFoucsCount = newFansCount.toInt()
        }
        return newFoucsCount
    }

    /**
     * 初始化魔方
     * @param isHost 是否宿主
     * @param netState 网络状态，0 为有网
     * @param userinfo 用户信息，可为null
     */
    fun initUserInfoView(userinfo: PetUserInfo?, isHost: Boolean, netState: Int) {
        if (magicBoxLayout == null) {
            magicBoxLayout = MagicBoxLayout(context)
            magicBoxLayout?.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(magicBoxLayout)

        }
        // netError is sent even when userinfo is null, so the card still gets the network state
        // without any user fields.
        val sdata = hashMapOf<String, Any>(
            "netError" to netState
        )
        if (userinfo != null) {
            // Null id, nickname, avatar and description become empty strings, and followUserId is
            // always empty. isSelf comes from isHost only when netState is 0; e.g. netState 1 with
            // isHost true sends 999.
            sdata.putAll(
                mapOf(
                    "userId" to (userinfo.id ?: ""),
                    "followUserId" to "",
                    "fansNum" to userinfo.fansCount,
                    "preferNum" to userinfo.likeCount,
                    "nickname" to (userinfo.nickname ?: ""),
                    "avatar" to (userinfo.avatar ?: ""),
                    "focusNum" to userinfo.focusCount,
                    "descriptions" to (userinfo.description ?: ""),
                    "signInDay" to userinfo.achivementCycle,
                    "feedCatFullCount" to userinfo.feedCatFullCount,
                    "newFansNum" to getNewFansFromCache(),
                    "relationStatus" to userinfo.relationStatus,
                    "isSelf" to if(netState == 0)  {if (isHost) 1 else 0} else 999
                )
            )
        }

        // Building MagicInfo and starting the load run on Dispatchers.Main in GlobalScope, so
        // they are not tied to this view's lifecycle and reach the layout in call order.
        GlobalScope.launch(Dispatchers.Main) {
            // Keys are checked in a fixed order and only the first match acts, so params holding
            // both likeClick and editClick are treated as a like.
            val magicInfo = MagicInfo.Builder().setOnCubeCallNativeListener(object : IOnCubeCallNativeListener{
                override fun onCallNative(params: Map<String, Any>) {
                    Log.d("uc","onCallNative $params")
                    var clickType: Any? = null
                    //监听点赞
                    if (params.containsKey("likeClick")) {
                        PetUbt.trackClick(
                            PetClickEvent(
                                "app_miaowa_mine_other_like_cli",
                                "app_miaowa_mine_otherpage_show"
                            )
                        )
                        // The like alert takes publishNum, nickname and preferNum from userinfo;
                        // with null userinfo all three are null.
                        var style = hashMapOf<String, Any?>(
                            "publishNum" to userinfo?.userFeedCount,
                            "nickname" to userinfo?.nickname,
                            "preferNum" to userinfo?.likeCount
                        )
                        PetUserLikeAlert(activity,style).show()


                    } else if (params.containsKey("editClick")) {
                        // The == checks compare an Any? value with Int literals, so only Int
                        // values 1, 2 or 3 are tracked; other values skip tracking but still reach
                        // the editor check.
                        clickType = params["editClick"]
                        // 1 编辑资料，2个人介绍，3昵称
                        if (clickType == 1) {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_edit_butt_cli",
                                    "app_miaowa_mine_show"
                                )
                            )
                        } else if (clickType == 2) {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_selfintro_cli",
                                    "app_miaowa_mine_show"
                                )
                            )
                        } else if (clickType == 3) {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_username_cli",
                                    "app_miaowa_mine_show"
                                )
                            )
                        }
                        //如果是本人，打开资料编辑页
                        if (userinfo != null && userRelativeDataService.getMainUserID() == userinfo.id) {
                            // Runs for any editClick value once the main user id equals
                            // userinfo.id, passing the current description as USER_DESCRIPTION.
                            val request = HelloRouter.createPathRequest(
                                context, "/pet/avatar"
                            )
                            request.putExtra("USER_DESCRIPTION", userinfo?.description)
                            request.start()
                        }
                    } else if (params.containsKey("honorClick")) {
                        // Event names depend on isHost, and the alert's isSelf uses isHost alone,
                        // unlike the card's isSelf, which also depends on netState.
                        if (isHost) {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_honor_cli",
                                    "app_miaowa_mine_show"
                                )
                            )
                        } else {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_other_honor_cli",
                                    "app_miaowa_mine_otherpage_show"
                                )
                            )
                        }
                        var style = hashMapOf<String, Any?>(
                            "signInDay" to userinfo?.achivementCycle,
                            "isSelf" to if (isHost) 1 else 0,
                            "feedCatFullCount" to userinfo?.feedCatFullCount
                        )
                        PetUserHonorAlert(activity,style).show()
                    } else if (params.containsKey("focusClick")) {
                        PetUbt.trackClick(
                            PetClickEvent(
                                "app_miaowa_mine_other_followbutt_cli",
                                "app_miaowa_mine_otherpage_show"
                            )
                        )
                        // Follow and unfollow use the default 500 ms delay; unfollow sends
                        // "unFocus", not its click key, and is not tracked.
                        invokeCallback("focusClick")
                    } else if (params.containsKey("unFocusClick")) {
                        invokeCallback("unFocus")
                    } else if (params.containsKey("unBlockClick")) {
                       // A 0 delay still posts to the main looper, so the callback runs only after
                       // the current message finishes.
                       invokeCallback("unBlockClick",0L)
                    }
                }

            }).build()
            // The lambda gets a URL string and opens it as a web page with the nickname appended
            // as a name query parameter.
            magicBoxLayout?.loadWithStyleUrl(ConfigData.USER_INFO_WUKONG_URL, sdata, magicInfo) {
                val newUrl = it + "&name=" + userinfo?.nickname
                WebStarter.create(context).setUrl(newUrl).start()
            }
        }

    }

    /**
     * Each call creates its own main-looper Handler; refreshCallback is read when the post runs,
     * so a callback set in the meantime still receives the state.
     */
    fun invokeCallback(state: String, delay:Long = 500L) {
        Handler(Looper.getMainLooper()).postDelayed({
            refreshCallback?.invoke(state)
        }, delay)
    }


    /**
     * 注册额外按钮的回调
     */
    fun setNeedRefreshCallback(callback: (feature: String) -> Unit) {
        refreshCallback = callback
    }


}
