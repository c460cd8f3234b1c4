/*
 * Fetches guest recommendation records for a target user and, when there are any, renders them in
 * a MagicBoxLayout child loaded from a style URL. initRecommendView stores the target id, adds the
 * MagicBoxLayout once, then asks the user-relation service for records: an empty result hides the
 * view, while a non-empty one shows it and passes the current user id and records to loadDsl. Once
 * hasData is true, later init calls only re-show the view without requesting again. Every switch
 * to VISIBLE through setViewVisibility sends an exposure event, and the rendered content can hide
 * the view through a native callback.
 */
package com.pet.virtual.main.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.servicemanager.PetServiceResult
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.cytavel.magiccube.utils.isNotBlankText
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.publicbundle.logger.Logger
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.virtual.main.model.api.GuestRecommendRequest
import com.pet.virtual.main.model.entity.GuestRecommendResp
import com.pet.virtual.main.service.IPetUserRelativeDataService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PetUserRecommendView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)


    var activity: Activity? = null
    var fragment: Fragment? = null
    var magicBoxLayout: MagicBoxLayout? = null
    /**
     * The cast to IPetUserRelativeDataService throws during construction if the service is missing
     * or registered under another type.
     */
    var userRelativeDataService: IPetUserRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService
    private var targetUserId: String? = null

    /**
     * 刷新回调
     */
    var refreshCallback: ((String) -> Unit)? = null

    /**
     * 是否已获取到推荐数据
     */
    private var hasData = false


    fun initRecommendView(activity: Activity?, fragment: Fragment, targetUserId: String) {
        // This is set before the hasData check, so a re-shown view reports the newest target id in
        // its exposure event.
        this.targetUserId = targetUserId
        // The early return skips the request, and it also leaves activity and fragment unchanged.
        if (hasData) {
            setViewVisibility(View.VISIBLE)
            return
        }
        this.activity = activity
        this.fragment = fragment
        // The child is created only once, so repeated init calls before any data arrives do not
        // stack layouts.
        if (magicBoxLayout == null) {
            magicBoxLayout = MagicBoxLayout(context)
            magicBoxLayout?.layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            this.addView(magicBoxLayout)
        }

        val request = GuestRecommendRequest()
        request.userId = PetCircleUtils.userId(context).toString()
        request.followeeUserId = targetUserId
        // The status is not checked. A null response, null records and an empty list all take the
        // hide branch.
        userRelativeDataService.requestGuestRecommendRecords(request) { status: PetServiceResult, response: GuestRecommendResp? ->
            if (response?.records.isNullOrEmpty()) {
                hasData = false
                setViewVisibility(View.GONE)
            } else {
                hasData = true
                setViewVisibility(View.VISIBLE)
                // These keys are the data handed to the style template loaded in loadDsl.
                val map = hashMapOf<String, Any?>()
                map["userId"] = PetCircleUtils.userId(context).toString()
                map["records"] = response?.records
                loadDsl(map)
            }
        }

    }

    /**
     * Exposure is tracked on every VISIBLE call, including the early re-show in init and the
     * native callback, so one screen can send it several times.
     */
    fun setViewVisibility(visible: Int) {
        this.visibility = visible
        if (visible == View.VISIBLE) {
            PetUbt.trackExposeHash(
                PetExposeEvent(
                    "app_miaowa_mine_otherpage_show",
                    "app_miaowa_mine_other_followbutt_recommend_show",
                ),
                hashMapOf(
                    "userId" to "$targetUserId"
                )

            )
        }
    }

    /**
     * 刷新callback
     */
    fun setRecommendCallback(callback: (String) -> Unit) {
        this.refreshCallback = callback
    }

    /**
     * refreshCallback is read when the posted block runs, not when it is posted. If it is null at
     * that moment, nothing happens. The default delay is 500 ms.
     */
    fun invokeCallback(state: String, delay: Long = 500) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            refreshCallback?.invoke(state)
        }, delay)
    }

    // 加载dsl
    private fun loadDsl(data: HashMap<String, Any?>) {
        // This runs on the main dispatcher because it builds and loads into a view.
        GlobalScope.launch(Dispatchers.Main) {
            val builder = MagicInfo.Builder()
            builder.setOnCubeCallNativeListener(object : IOnCubeCallNativeListener {
                override fun onCallNative(params: Map<String, Any>) {
                    Log.d("recommend", "onCallNative $params")
                    // Only a Boolean true hides the view. A value of false, or the string "true",
                    // sets VISIBLE and sends the exposure event again.
                    if (params.containsKey("recommendClickClose")) {
                        val visibility =
                            if (params["recommendClickClose"] == true) View.GONE else View.VISIBLE
                        setViewVisibility(visibility)
                    }
                }
            })
            val url = PetAlertPreload.getInstance().getUrl("pet_guest_recommend_list")
            Logger.debug("recommend--> url=$url")
            // The result is only logged, and the completion lambda is empty.
            val result = magicBoxLayout?.loadWithStyleUrl(
                url,
                data,
                builder.build()
            ) {}
            Logger.debug("recommend--> result=$result")
        }
    }


    // 获取缓存中的新粉丝
    fun getNewFansFromCache(): Int {
        val fansKey = "fans_userinfo_prompt"
        // A missing key gives the default "". For example, "3" returns 3, and a blank value
        // returns 0. Non-blank text that is not a decimal integer makes toInt throw
        // NumberFormatException.
        val newFansNum = PetDataCache.getNonEmptyString(fansKey, "")
        return if (isNotBlankText(newFansNum)) {
            newFansNum.toInt()
        } else {
            0
        }
    }
}
