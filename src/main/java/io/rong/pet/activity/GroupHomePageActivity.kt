/*
 * Shows a chat group's home page: it loads group info through the view model, renders it in a
 * MagicBoxLayout, and drives one join/share button from the group's membership and threshold data.
 * Each homePageLiveData emission can detour through a location flow first. Runtime permission, the
 * app or location settings screens, and a one-shot fix all end by reloading the data or rendering
 * what was already fetched. Join, share and posting to the circle all pass through a login check.
 * Page-in, page-out, exposure and click tracking run from the observer, the lifecycle and the
 * click paths, keyed by a source code derived from the launch extra.
 */
package io.rong.pet.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.amap.api.location.AMapLocation
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.PetIMChatShareAlert
import com.hello.pet.support.alert.wukong.model.ChatShareData
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.alert.wukong.model.Label
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.pet.support.utils.PetDialogUtil
import com.hello.pet.support.utils.PetOssUtils
import com.hello.pet.support.utils.setThrottledClickListener
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.mapbundle.LocationListener
import com.cytavel.mapbundle.LocationManager
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.yanzhenjie.permission.AndPermission
import io.rong.imkit.utils.RouteUtils
import io.rong.imkit.utils.StatusBarUtil
import io.rong.imlib.model.Conversation
import io.rong.pet.util.PetImUtil
import io.rong.pet.vm.GroupHomePageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupHomePageActivity : BaseActivity(), IAccountService.Observer{
    /**
     * Request code for the app-details settings screen opened after location permission is denied;
     * onActivityResult handles it the same way as REQUEST_LOCATION_INFO_CODE.
     */
    private val REQUEST_CODE = 100
    private val REQUEST_LOCATION_INFO_CODE = 101
    private val viewModel by lazy { ViewModelProvider(this).get(GroupHomePageViewModel::class.java) }
    private val accountService by lazy { HelloRouter.getService(IAccountService::class.java) }
    /**
     * True until the first homePageLiveData emission is handled, so page-in tracking fires from
     * the observer once and from onResume only afterwards.
     */
    private var isFirstLoad = true
    private var mGroupId: String? = null
    private var mUserId: String? = null
    /* 群主页获取的状态
    * 0 申请加群
    * 1 分享入群
    * */
    private var mInGroup: Int? = null
    /**
     * Last payload that reached loadMagicView; onPause and onResume use it for page tracking.
     */
    private var mGroupInfo :HashMap<String,Any>?= null
    /*
    * 进入来源：conversation、live、group_chat_home_page_share、
    * group_chat_conversation_share、group_chat_circle
    * */
    private var mSource:String? = null
    /**
     * While true, a threshold item with resultType "1" sends the observer into the location flow.
     * The cancel action of the location-service dialog sets it to false so the next load renders
     * directly.
     */
    private var mNeedLocation = true

    override fun getContentView(): Int {
        return R.layout.pet_group_home_page_activity
    }

    override fun init() {
        initData()
        initEvent()
        initObserve()
    }

    private fun initData() {
        initNavigation(this, false)
        accountService?.registerObserver(this)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // Sizes the placeholder view to the status bar so content clears the transparent bar set
        // up by initNavigation.
        findViewById<View>(R.id.view_status).layoutParams.height = statusBarHeight
        mGroupId = intent.getStringExtra(GROUP_ID)
        mUserId = PetImUtil.userId(this)
        mSource = intent.getStringExtra(SHARE_SOURCE)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_share).setThrottledClickListener { share() }
        findViewById<TextView>(R.id.tv_enjoy_group).setThrottledClickListener {
            // setEnjoyStatus deactivates the button when any unmatched threshold exists, so such
            // taps only show a toast.
            if (!findViewById<TextView>(R.id.tv_enjoy_group).isActivated){
                toast("")
                return@setThrottledClickListener
            }
            if (mInGroup != null && mInGroup == 1) {
                // Only sources "2" and "3" (share links and the circle) let a member enter the
                // conversation directly; any other source shares instead, e.g. mSource "live" maps
                // to "1" and opens the share alert.
                if (getTrackSourceCode() == "2" || getTrackSourceCode() == "3") {
                    PetImUtil.checkUserLogin(this@GroupHomePageActivity) {
                        enterGroup()
                    }
                } else {
                    share()
                }
                return@setThrottledClickListener
            } else { //申请加群
                enjoyGroup()
            }
        }
    }

    private fun initObserve() {
        // Kept hidden until setEnjoyStatus runs on the first rendered payload, so no stale label
        // shows during loading.
        findViewById<TextView>(R.id.tv_enjoy_group).visibility = View.GONE
        viewModel.getHomePageInfo(this, mGroupId, mUserId)
        /* 群主页获取信息 */
        viewModel.homePageLiveData.observe(this) {
            val unmatchedThresholds = it["unmatchedThresholds"]
            if (unmatchedThresholds != null) {
                val list = unmatchedThresholds as ArrayList<*>
                // Only the first item with resultType "1" is acted on. When mNeedLocation is
                // false, that item flips it back to true and the loop continues, so later loads
                // check location again.
                for (itemData in list) {
                    val map = itemData as HashMap<*, *>
                    val resultType = map["resultType"]
                    if (resultType != null && resultType == "1") {
                        if (mNeedLocation) {
                            // Returns before rendering and tracking; the location flow either
                            // reloads data or calls loadMagicView with this same payload.
                            checkLocationPermission(it)
                            return@observe
                        }else{
                            mNeedLocation = true
                        }
                    }
                }
            }
            loadMagicView(it)
            // Stored after loadMagicView has written "source" into the same map.
            mGroupInfo = it
            if (isFirstLoad){
                isFirstLoad = false
                trackPageViewChange(true,it)
            }
            // Runs on every emission, so each reload exposes the button again.
            exposeEvent(it)
        }
        //经纬度获取失败 需要跳到设置界面打开定位服务
        viewModel.curLatLngLiveData.observe(this){
            // The view model sets this to true when coordinates could not be obtained. Confirm
            // opens system location settings and returns through onActivityResult; cancel reloads
            // with location turned off.
            if (it == true) {
                PetDialogUtil.showLocationServiceDialog(this, confirm = { mPositiveBtn ->
                    safeDismiss(mPositiveBtn)
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    this.startActivityForResult(intent, REQUEST_LOCATION_INFO_CODE)
                }, cancel = { mCancleBtn ->
                    safeDismiss(mCancleBtn)
                    mNeedLocation = false
                    viewModel.getHomePageInfo(this, mGroupId, mUserId,mNeedLocation)
                })
            }
        }
        viewModel.errorCodeLiveData.observe(this) {
            // Only this one error code closes the page; other codes are ignored here.
            if (it.errorCode == 102101108){
                toast(it.msg)
                finish()
            }
        }
    }

    /**
     * The rationale step resumes the request immediately instead of explaining. Granted goes to a
     * one-shot fix with the held payload, and denied offers app settings.
     */
    private fun checkLocationPermission(it: HashMap<String, Any>) {
        AndPermission
            .with(this)
            .runtime()
            .permission("android.permission.ACCESS_COARSE_LOCATION")
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .onGranted { permissions ->
                getOnceLocation(it)
            }
            .onDenied { permissions ->
                showLocationPermissionView(it)
            }
            .rationale { context, data, executor ->
                executor.execute()
            }
            .start()
    }

    /**
     * Cancel renders the held payload without location; confirm opens this app's settings page and
     * comes back through onActivityResult.
     */
    private fun showLocationPermissionView(it: HashMap<String, Any>) {
        PetDialogUtil.showLocationPermissionDialog(this,  confirm = { mPositiveBtn ->
            safeDismiss(mPositiveBtn)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${packageName}")
            startActivityForResult(intent, REQUEST_CODE)
        }, cancel = { mCancleBtn ->
            safeDismiss(mCancleBtn)
            loadMagicView(it)
        })
    }

    /**
     * A null payload means the caller came back from a settings screen with no data held. In that
     * case failure reloads with location turned off rather than rendering.
     */
    private fun getOnceLocation(it:HashMap<String, Any>?) {
        LocationManager.getInstance().getOnceLocation(this, object : LocationListener {
            override fun onLocationSuccess(aMapLocation: AMapLocation?) {
                Logger.debug("IM--> onActivityResult onLocationSuccess")
                // Success reloads with the default arguments, so the server can evaluate
                // thresholds with the new location.
                viewModel.getHomePageInfo(this@GroupHomePageActivity, mGroupId, mUserId)
            }

            override fun onLocationFail(errorCode: Int, errorInfo: String?) {
                Logger.debug("IM--> onActivityResulton LocationFail")
                /*禁止定位，直接加载正常入群UI*/
                if (it == null){
                    viewModel.getHomePageInfo(this@GroupHomePageActivity, mGroupId, mUserId,false)
                }else{
                    loadMagicView(it!!)
                }
            }
        })
    }

    /**
     * The button state is set synchronously. The coroutine then writes mSource under "source" into
     * the passed map itself and hands it to the layout with a style URL looked up by tag.
     */
    private fun loadMagicView(it:HashMap<String, Any>) {
        setEnjoyStatus(it)
        GlobalScope.launch(Dispatchers.Main) {
            val map = it
            (map as MutableMap<String, Any?>)["source"] = mSource
            //动态去tag匹配获取魔方化URl
            findViewById<MagicBoxLayout>(R.id.home_page_magiclayout)?.loadWithStyleUrl(
                PetAlertPreload.getInstance().getUrl("social_chat_detail_page"),map,magicInfo) {
            }
        }
    }

    /**
     * Dismissal errors are caught and printed so a closing activity does not crash the dialog
     * callbacks.
     */
    fun safeDismiss(dialog: Dialog?) {
        if (dialog != null) {
            try {
                dialog.dismiss()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Built once at construction; every loadMagicView passes it so the rendered page can call back
     * into native code. joinGroupClick takes priority over didClickShare when both keys are
     * present.
     */
    var magicInfo =
        MagicInfo.Builder().setOnCubeCallNativeListener(object : IOnCubeCallNativeListener {
            override fun onCallNative(params: Map<String, Any>) {
                Log.d("", "onCallNative $params")
                if (params.containsKey("joinGroupClick")) {
                    enjoyGroup()
                } else if (params.containsKey("didClickShare")) {
                    share()
                }
            }
        }).build()

    /**
     * The page finishes right after routing, so back navigation from the conversation skips this
     * page. The click is tracked with the current source code.
     */
    private fun enterGroup(){
        RouteUtils.routeToConversationActivity(
            this,
            Conversation.ConversationType.GROUP,
            mGroupId
        )
        finish()
        PetUbt.trackClickHash(
            PetClickEvent(
                buttonName = "App_miaowa_grouphome_join_cli",
                pageId = "App_miaowa_grouphome",
            ),
            hashMapOf(
                "ChatGroup_id" to "$mGroupId",
                "source_code" to getTrackSourceCode()
            )
        )
    }
    /**
     * Power level worked from the payload: inGroup 1 gives "3". Otherwise a non-empty
     * unmatchedThresholds list gives "2", and an empty or missing list gives "1". For example,
     * inGroup 0 with two unmatched items gives "2".
     */
    private fun trackPageViewChange(isShow:Boolean,data:HashMap<String,Any>){
        val inGroup = data["inGroup"] as Int?
        var power = "1"
        if (inGroup != null && inGroup == 1){
            power = "3"
        }else{
            val validateResult = data["unmatchedThresholds"]
            if (validateResult != null){
                val size = (validateResult as ArrayList<*>).size
                power = if (size > 0){
                    "2"
                }else{
                    "1"
                }
            }
        }
        if (isShow){
            Logger.debug("")
            PetUbt.trackPageHash(
                PetPageEvent("App_miaowa_grouphome"),
                hashMapOf("source_code" to getTrackSourceCode(),
                    "" to power)
            )
        }else{
            Logger.debug("曝光埋点--> GroupHomePageActivity trackPageViewChange  退出埋点")
            PetUbt.trackPageOutHash(
                PetPageOutEvent("App_miaowa_grouphome"),
                hashMapOf("source_code" to getTrackSourceCode(),
                    "" to power)
            )
        }
    }

    /**
     * Membership 0 exposes the join button only when no thresholds are unmatched. Membership 1
     * exposes the share button. A missing or other value exposes nothing.
     */
    private fun exposeEvent(it:HashMap<String, Any>) {
        val inGroup = it["inGroup"] as Int?
        val validateResult = it["unmatchedThresholds"] as ArrayList<*>?
        if (inGroup != null){
            if (inGroup == 0){
                if (validateResult == null || validateResult.isEmpty()){ //申请加群
                    PetUbt.trackExposeHash(
                        PetExposeEvent(
                            "App_miaowa_grouphome",
                            "App_miaowa_grouphome_join_cli"
                        ),
                        HashMap()
                    )
                }
            }else if (inGroup == 1){ //分享
                PetUbt.trackExposeHash(
                    PetExposeEvent(
                        "App_miaowa_grouphome",
                        "App_miaowa_grouphome_share_cli"
                    ),
                    HashMap()
                )
            }
        }
    }

    /**
     * Records membership for the click handler, then resets the button to active. It is
     * deactivated only when unmatchedThresholds is present and non-empty, and it always ends
     * visible.
     */
    private fun setEnjoyStatus(data: HashMap<String, Any>) {
        val inGroup = data["inGroup"] as Int?
        mInGroup = inGroup
        findViewById<TextView>(R.id.tv_enjoy_group).text = ""
        findViewById<TextView>(R.id.tv_enjoy_group).isActivated = true
        if (data["unmatchedThresholds"] != null) {
            val validateResult = data["unmatchedThresholds"] as ArrayList<*>
            if (validateResult.size > 0) { //不符合入群要求
                findViewById<TextView>(R.id.tv_enjoy_group).text = "不符合入群要求"
                findViewById<TextView>(R.id.tv_enjoy_group).isActivated = false
            }
        }
        findViewById<TextView>(R.id.tv_enjoy_group).visibility = View.VISIBLE
    }

    private fun enjoyGroup() {
        PetImUtil.checkUserLogin(this@GroupHomePageActivity) {
            // On success the user is sent into the group conversation and this page closes; on
            // failure the server message is shown.
            viewModel.enjoyGroupRequest(mGroupId, mUserId) { isSuccess,bizMsg->
                if (!isSuccess) {
                    toast(bizMsg)
                } else {//跳聊天
                    toast("")
                    enterGroup()
                }
            }
        }
    }

    /**
     * Share data is read from the latest homePageLiveData value; if that is null, only the user
     * ID, URL and type are filled in.
     */
    private fun share() {
        PetImUtil.checkUserLogin(this@GroupHomePageActivity) {
            val shareAlertData = DynamicShareData()

            shareAlertData.shareUserId = "${PetImUtil.userId(this@GroupHomePageActivity)}"
            viewModel.homePageLiveData.value?.let {
                shareAlertData.groupChatId = it["groupId"] as String?
                val shareInfo = it["shareInfo"] as HashMap<*, *>
                shareAlertData.title = shareInfo["shareTitle"] as String?
                shareAlertData.desc = shareInfo["shareSubTitle"] as String?
                val avatar= it["avatar"] as String?
                shareAlertData.imgPath = if (avatar.isNullOrEmpty()) shareInfo["imgUrl"]as String? else PetOssUtils.buildOssUrl(avatar, 80, 80, "")
            }
            shareAlertData.shareUrl = PetAlertPreload.getInstance().getFormattedUrl("domainFormat")
            shareAlertData.shareType = "4"
            shareAlertData.shareForm = "group_chat_home_page_share"

            val alert = PetIMChatShareAlert(this,shareAlertData)

            alert.onAlertClickCallback(callback = object : IPetAlertCallback {
                override fun doAction(
                    action: String,
                    alertData: Map<String, Any>?
                ): Boolean {
                    Log.d("petIMChatShareAlert", "action = ${action}" + "alertData = ${alertData}")
                    /*分享到猫圈*/
                    if(action == "doShareCatCircle"){
                        val request = HelloRouter.createPathRequest(this@GroupHomePageActivity, "/pet/publish")
                        request?.putExtra("group_share_circle_key",getChatShareData())
                        request.putExtra("from", "4")
                        request.putExtra("ChatGroup_id", shareAlertData.groupChatId)
                        request.putExtra("pet_post_card_source", "4")
                        request.start()
                        alert.dismiss()
                    }
                    return true
                }
            })
            alert.show()
        }
        // Sits outside the login callback, so the click is tracked on every tap, with source_code
        // fixed at "1".
        PetUbt.trackClickHash(
            PetClickEvent(
                buttonName = "App_miaowa_grouphome_share_cli",
                pageId = "App_miaowa_grouphome",
            ),
            hashMapOf("source_code" to "1")
        )
    }

    /**
     * Returns an empty ChatShareData when no payload has loaded yet.
     */
    fun getChatShareData():ChatShareData {
        val shareData = ChatShareData()
        val data = viewModel.homePageLiveData.value
        if (data != null) {
            shareData.groupId = data["groupId"] as String?
            shareData.groupName = data["groupName"] as String?
            shareData.desc = data["desc"] as String?
            shareData.avatar = data["avatar"] as String?
            shareData.labels = data["labels"] as ArrayList<Label>
            val shareInfo = data["shareInfo"] as HashMap<*, *>
            shareData.shareContent = shareInfo.get("shareContent") as String?
        }
        return shareData
    }

    /**
     * Page-out is tracked only once data has loaded, matching page-in tracking.
     */
    override fun onPause() {
        super.onPause()
        if (mGroupInfo != null) {
            trackPageViewChange(false,mGroupInfo!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume, because the first page-in is sent from the observer when data
        // arrives.
        if (!isFirstLoad && mGroupInfo != null){
            trackPageViewChange(true,mGroupInfo!!)
        }
    }

    /**
     * Maps the launch source to a tracking code. Both share sources give "2", and null or unknown
     * sources give "100".
     */
    private fun getTrackSourceCode():String{
        return when {
            mSource == "conversation" -> {
                "0"
            }
            mSource == "live" -> {
                "1"
            }
            mSource == "group_chat_home_page_share" ||
                    mSource == "group_chat_conversation_share" -> {
                "2"
            }
            mSource == "group_chat_circle" -> {
                "3"
            }
            else -> "100"

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both settings screens come back here, and the result code is not checked.
        // getOnceLocation(null) reloads either with location or, on failure, with location turned
        // off.
        if (requestCode == REQUEST_CODE || requestCode == REQUEST_LOCATION_INFO_CODE) {
            getOnceLocation(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the ImmersionBar set up in initNavigation; errors are printed so they don't
            // block teardown.
            ImmersionBar.with(this).destroy()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun hasTransition(): Boolean {
        return false
    }

    /**
     * Refreshes the user ID and reloads, so membership and thresholds reflect the user who just
     * logged in.
     */
    override fun onLoginSuccess() {
        mUserId = PetImUtil.userId(this)
        viewModel.getHomePageInfo(this, mGroupId, mUserId)
    }

    override fun onLoginFailure() {
    }

    override fun onLoginCancel() {
    }

    override fun onLogout() {
    }

    private fun initNavigation(context: Activity?, isBlack: Boolean) {
        context?.let {
            try {
                // From API 23 the status bar is made transparent with dark icons; older versions
                // only get fitsSystemWindows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ImmersionBar.with(it)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(isBlack)
                        .init()
                } else {
                    ImmersionBar.with(it)
                        .fitsSystemWindows(isBlack)
                        .init()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    companion object{
        /**
         * Intent extra keys the launcher must set: GROUP_ID gives the group to load, and
         * SHARE_SOURCE gives the source string used for tracking and button behaviour.
         */
        const val GROUP_ID = "GROUP_ID"
        const val SHARE_SOURCE = "SHARE_SOURCE"
    }
}
