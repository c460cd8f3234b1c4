/*
 * Drives a personal account page: construction first fills the view from locally cached header,
 * profile, game, page-module and recent-game data, then each onResume re-requests these over the
 * network and re-renders them. Most loads follow one path: build a request, await it against this
 * presenter, and on success save it through MePageCacheHelper before pushing it to the view, so
 * the next construction starts from the latest successful data. Each grid group is paired with its
 * own MePageScriptManager, which is given the grid and its script list on load and records clicks
 * before a grid URL is opened through WebStarter. Construction registers a message observer and a
 * local mobile-change receiver, and onDestroy unregisters both; most click handlers log an
 * analytics event before navigating.
 */
package com.cytavel.userbundle.business.me.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.RxUtils
import com.cytavel.imageloader.constant.Config
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.engine.service.RequestParam
import com.cytavel.library.lego.service.api.PlatformDataProviderV2
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.awaitWithOptions
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.UserServiceManager
import com.cytavel.user.service.services.localcity.ILocalCityInfoService
import com.cytavel.user.service.services.message.IMessageChangeObserver
import com.cytavel.user.service.services.message.IUserMessageService
import com.cytavel.userbundle.business.changenickname.ChangeNickNameActivity
import com.cytavel.userbundle.business.me.helper.MePageCacheHelper
import com.cytavel.userbundle.business.me.helper.MePageScriptManager
import com.cytavel.userbundle.business.me.model.api.GameInfoRequest
import com.cytavel.userbundle.business.me.model.api.MeAntPointRequest
import com.cytavel.userbundle.business.me.model.api.MeHeaderInfoRequest
import com.cytavel.userbundle.business.me.model.api.MePageInfoRequest
import com.cytavel.userbundle.business.me.model.api.MineInfoRequest
import com.cytavel.userbundle.business.me.model.api.RecentGameInfoRequest
import com.cytavel.userbundle.business.me.model.api.VipRemindInfoRequest
import com.cytavel.userbundle.business.me.model.entity.GameInfo
import com.cytavel.userbundle.business.me.model.entity.GridInfo
import com.cytavel.userbundle.business.me.model.entity.MeHeaderInfo
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.business.me.model.entity.MePageInfo
import com.cytavel.userbundle.business.me.model.entity.NoticeInfo
import com.cytavel.userbundle.business.me.model.entity.ScriptInfo
import com.cytavel.userbundle.business.me.model.service.MePageService
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.cytavel.userbundle.business.setinfo.SetInfoActivity
import com.cytavel.userbundle.business.setting.SettingActivity
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataEntranceInfo
import com.cytavel.userbundle.business.unreadmessage.MessageIMActivity
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.receiver.ChangeMobileReceiver
import com.meituan.android.walle.WalleChannelReader

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MePagePresenterImpl(context: Context, view: MePagePresenter.View?) : AbstractMustLoginPresenter(context, view), IMessageChangeObserver, MePagePresenter, ChangeMobileReceiver.OnChangeMobileCallback {

    /**
     * Nullable so the presenter can run without a view; every call goes through ?. and setView can
     * replace it after construction.
     */
    private var view: MePagePresenter.View?
    private var headerInfo: MeHeaderInfo? = null
    /**
     * Profile from cache or the last successful fetch; loadData passes it to SetInfoActivity, and
     * onMobileChanged patches it and saves it again.
     */
    private var mineInfo: MineInfo? = null
    private var noticeInfo: NoticeInfo? = null

    /**
     * Game entry data used for header visibility and icon; onGameClick opens its URL.
     */
    private var gameInfo: GameInfo? = null
    private var changeMobileReceiver: ChangeMobileReceiver? = null
    /**
     * Supplies mainModule for onEnergyClick and onVipClick; it starts from cache and is replaced
     * by each successful loadPageInfo, even when that response carries null data.
     */
    private var pageInfo: MePageInfo? = null
    /**
     * Each script manager belongs to one grid group: recommend with newRecommend, more with
     * newMore, myGame with the recent game list, main with mainModule. The same manager that
     * bindScripts feeds also records clicks for that group.
     */
    private var recommendScriptManager: MePageScriptManager? = null
    private var moreScriptManager: MePageScriptManager? = null
    private var myGameScriptManager: MePageScriptManager? = null
    private var mainScriptManager: MePageScriptManager? = null
    /**
     * Set only when a cached or fetched recent-game response has games and a URL, so an older
     * value survives a response without one; onSettingClick opens it.
     */
    private var gameCenterUrl: String? = null
    private var cacheHelper: MePageCacheHelper? = null

    init {
        this.view = view
        recommendScriptManager = MePageScriptManager(context.applicationContext)
        moreScriptManager = MePageScriptManager(context.applicationContext)
        myGameScriptManager = MePageScriptManager(context.applicationContext)
        cacheHelper = MePageCacheHelper(context.applicationContext)
        mainScriptManager = MePageScriptManager(context.applicationContext)

        // Paired with the unRegisterObserver call in onDestroy.
        UserServiceManager.getUserModuleService()?.messageService?.registerObserver(this)
        changeMobileReceiver = ChangeMobileReceiver()
        // The callback is set before the receiver is registered, so any broadcast it receives is
        // routed to onMobileChanged.
        changeMobileReceiver!!.setOnChangeMobileCallback(this)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(changeMobileReceiver!!, IntentFilter("com.talrelia.mobile.change"))
        // Cached data is bound synchronously during construction, so the page has content before
        // onResume starts the network loads that replace it.
        bindHeaderInfoFromCache()
        bindMineInfoFromCache()
        bindGameInfoFromCache()
        bindMainModules()
        bindRecentGames()
        // Called last in construction, after all cached data has been pushed to the view.
        view?.clearAll()
    }

    /**
     * Stores the header for onTabSelected and shows its menu; a null header or menu shows an empty
     * list instead of leaving the old items in place.
     */
    private fun renderHeaderInfo(headerInfo: MeHeaderInfo?) {
        this.headerInfo = headerInfo
        view?.showHeaderFunctions(headerInfo?.headerMenu ?: emptyList())
    }

    /**
     * An empty image URL or a destroyed presenter falls back to a bundled drawable chosen by sex:
     * 0 man, 1 woman, any other value neutral. For example, sex 2 shows the neutral image.
     */
    private fun loadAvatar(headImg: String?, sex: Int) {
        if (TextUtils.isEmpty(headImg) || isDestroy) {
            view?.showHeaderBackground(
                when (sex) {
                    0 -> {
                        context.resources.getDrawable(R.drawable.user_headimg_man)
                    }
                    1 -> {
                        context.resources.getDrawable(R.drawable.user_headimg_woman)
                    }
                    else -> {
                        context.resources.getDrawable(R.drawable.user_headimg_nuetral)
                    }
                }
            )
            return
        }


        // Otherwise the image is loaded with a circle crop and the same sex-based error resource,
        // observed on the main thread and bound to autoDispose() from the base presenter.
        RxUtils.drawableObservable(
            ImageStrategy.builderWithErrorRes(getAvatarResId(sex))
                .withScale(Config.SCALE.CIRCLE_CORP)
                .toRequest(headImg.orEmpty()), context
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDispose())
            .subscribe(
                {
                    if (it != null) {
                        view?.showHeaderBackground(it)
                    }
                }, {
                    // A load error goes to showAvatar with a resource id, while a success and the
                    // early fallback go to showHeaderBackground with a drawable.
                    view?.showAvatar(getAvatarResId(sex))
                }
            )
    }

    /**
     * Uses the same mapping as the fallback branch in loadAvatar, but returns a resource id
     * instead of a drawable.
     */
    private fun getAvatarResId(sex: Int): Int {
        return if (sex == 0) {
            R.drawable.user_headimg_man
        } else if (sex == 1) {
            R.drawable.user_headimg_woman
        } else {
            R.drawable.user_headimg_nuetral
        }
    }

    /**
     * setData runs before applyScriptUrls; a null manager skips both calls.
     */
    private fun bindScripts(mainModule: List<GridInfo>?, scriptList: List<ScriptInfo>?, scriptManager: MePageScriptManager?) {
        scriptManager?.setData(mainModule, scriptList)
        scriptManager?.applyScriptUrls()
    }

    /**
     * Logs the item title, or an empty string when absent, then opens its URL; an item without a
     * URL is logged but not opened.
     */
    private fun openGridItem(gridInfo: GridInfo) {
        UbtUtil.addPlatformClickBtn("app_myAccount", "mainFunction", hashMapOf("ItemName" to (gridInfo.mainTitle ?: "")))
        gridInfo.url?.let {
            WebStarter.with(context).setUrl(it).start()
        }
    }

    /**
     * The async result is awaited right away, so nothing else in this launch overlaps the request.
     * Only a success updates the view and the cache; a failure leaves the previous energy display
     * unchanged.
     */
    private fun fetchAntEnergyInfo() = coroutine.launch {
        val mayiEnergy = async {
            UserNetClient.createPlatformService(MePageService::class.java).getMayiEnergy(MeAntPointRequest()).awaitWithOptions<MeMayiEnegyInfo>(this@MePagePresenterImpl, true, false, true, true)
        }
        val meMayiEnergy = mayiEnergy.await()
        if (meMayiEnergy.isSuccess) {
            val data = meMayiEnergy.data
            view?.showMayiEnergy(data)
            cacheHelper?.saveTravelEnergy(data)
        }
    }

    /**
     * Uses the callback-based data provider instead of a coroutine; the view always gets a
     * showTravelDataEntrance call, with null on error.
     */
    private fun fetchTravelDataV2Info() {
        PlatformDataProviderV2(context).requestData(RequestParam("TRAVEL_DATA_V2", arrayOf("trip_entrance_module_v2")), object : IDataProvider.DataCallback{
            override fun onError(code: Int, message: String?) {
                view?.showTravelDataEntrance(null)
            }

            override fun onSuccess(modules: List<ModuleEntity>) {
                // Only the first module is read; an empty list gives null data and ends in
                // showTravelDataEntrance(null).
                val data = modules.getOrNull(0)?.moduleData
                var travelDataEntranceInfo: TravelDataEntranceInfo? = null
                try {
                    data?.apply {
                        val gson = Gson()
                        // moduleData is serialized back to JSON and parsed into
                        // TravelDataEntranceInfo; a parse failure is printed and null is shown.
                        val json = gson.toJson(data)
                        travelDataEntranceInfo = gson.fromJson<TravelDataEntranceInfo>(json, object : TypeToken<TravelDataEntranceInfo>(){}.type)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                view?.showTravelDataEntrance(travelDataEntranceInfo)
            }
        })
    }

    /**
     * Renders the cached page modules without binding scripts, since script URLs are applied only
     * in loadPageInfo. Each group's visibility follows its list: a null or empty list hides the
     * group. For example, an empty newMore calls setVipVisible(false) and skips showGameGrid.
     */
    private fun bindMainModules() {
        pageInfo = cacheHelper?.getItem()
        val mainModule = pageInfo?.mainModule
        val newRecommend = pageInfo?.newRecommend
        val newMore = pageInfo?.newMore
        view?.showRecentGames(mainModule)
        if (newRecommend.isNullOrEmpty()) {
            view?.setMayiVisible(false)
        } else {
            view?.setMayiVisible(true)
            view?.showMainGrid(newRecommend)
        }
        if (newMore.isNullOrEmpty()) {
            view?.setVipVisible(false)
        } else {
            view?.setVipVisible(true)
            view?.showGameGrid(newMore)
        }
    }

    /**
     * The local gameCenterUrl shadows the field, and the field is assigned only in the non-empty
     * branch.
     */
    private fun bindRecentGames() {
        val recentGameInfo = cacheHelper?.getRecentGame()
        val gameList = recentGameInfo?.gameList
        val gameCenterUrl = recentGameInfo?.gameCenterUrl
        if (gameList.isNullOrEmpty()) {
            view?.setGameVisible(false)
        } else {
            view?.setGameVisible(true)
            view?.showBottomGrid(gameList)
        }
        if (gameCenterUrl.isNullOrEmpty()) {
            view?.setTravelVisible(false)
        } else {
            view?.setTravelVisible(true)
            this.gameCenterUrl = gameCenterUrl
        }
    }

    /**
     * City and ad codes come from the local city service and stay null when it is unavailable. On
     * failure nothing is saved or rendered, so the cached layout from bindMainModules remains.
     */
    private fun loadPageInfo() = coroutine.launch {
        val cityInfo = HelloRouter.getService(ILocalCityInfoService::class.java)?.getLocalCityInfo(context)
        val pageInfoRequest = MePageInfoRequest()
        pageInfoRequest.cityCode = cityInfo?.cityCode
        pageInfoRequest.adCode = cityInfo?.adCode
        val loadPageInfo = UserNetClient.createPlatformService(MePageService::class.java).getPageInfo(pageInfoRequest).await(this@MePagePresenterImpl)
        if (loadPageInfo.isSuccess) {
            pageInfo = loadPageInfo.data
            // Saved before rendering, so the next construction starts from this response.
            cacheHelper?.saveItem(pageInfo)
            // Main scripts are bound only when both the grid and its script list are present. The
            // other groups are bound whenever their grid is non-empty, even if their script list
            // is null.
            if (pageInfo != null && pageInfo?.mainModule != null && pageInfo?.mainScriptList != null) {
                bindScripts(pageInfo?.mainModule, pageInfo?.mainScriptList, mainScriptManager)
            }
            val mainModule = pageInfo?.mainModule
            view?.showRecentGames(mainModule)
            val newRecommend = pageInfo?.newRecommend
            val newMore = pageInfo?.newMore
            if (newRecommend.isNullOrEmpty()) {
                view?.setMayiVisible(false)
            } else {
                val recommendScriptList = pageInfo?.recommendScriptList
                bindScripts(newRecommend, recommendScriptList, recommendScriptManager)

                view?.setMayiVisible(true)
                view?.showMainGrid(newRecommend)
            }
            if (newMore.isNullOrEmpty()) {
                view?.setVipVisible(false)
            } else {
                val moreScriptList = pageInfo?.moreScriptList
                bindScripts(newMore, moreScriptList, moreScriptManager)
                view?.setVipVisible(true)
                view?.showGameGrid(newMore)
            }
        }
    }



    private fun loadRecentGameInfo() = coroutine.launch {
        val recentGameInfoRequest = RecentGameInfoRequest()
        // A missing channel is sent as an empty string.
        recentGameInfoRequest.walleChannel = WalleChannelReader.getChannel(context.applicationContext) ?: ""
        val loadRecentGameInfo =
            UserNetClient.createPlatformService(MePageService::class.java).getRecentGameInfo(recentGameInfoRequest).await(this@MePagePresenterImpl)
        if (loadRecentGameInfo.isSuccess) {
            val recentGameResp = loadRecentGameInfo.data
            val gameList = recentGameResp.gameList
            // The response is cached even when its list is empty, so the next cached bind also
            // hides the game section.
            cacheHelper?.saveRecentGame(recentGameResp)
            if (!gameList.isNullOrEmpty()) {
                view?.setGameVisible(true)
                val subScriptList = recentGameResp.subScriptList
                gameCenterUrl = recentGameResp.gameCenterUrl
                bindScripts(gameList, subScriptList, myGameScriptManager)
                // Travel visibility changes only when games exist; an empty list hides the game
                // section but leaves travel visibility as it was.
                view?.setTravelVisible(!gameCenterUrl.isNullOrEmpty())
                view?.showBottomGrid(gameList)
            } else {
                view?.setGameVisible(false)
            }
        } else {
            view?.setGameVisible(false)
        }
    }

    private fun bindGameInfoFromCache() {
        gameInfo = cacheHelper?.getGame()
        // Header visibility follows only whether game info exists. The icon is set only for a
        // non-empty value, so an empty one keeps the current icon.
        view?.setHeaderVisible(gameInfo != null)
        gameInfo?.youHyouCIcon?.apply {
            if (!isEmpty()) {
                view?.showGameIcon(this)
            }
        }
    }

    /**
     * Follows the same steps as bindGameInfoFromCache with fetched data, saving it first; on
     * failure the cached state stays.
     */
    private fun loadGameInfo() = coroutine.launch {
        // 游戏入口
        val request = GameInfoRequest()
        val results = UserNetClient.createPlatformService(MePageService::class.java).getGameInfo(request).await(this@MePagePresenterImpl)
        if (results.isSuccess) {
            gameInfo = results.data
            cacheHelper?.saveGame(gameInfo)
            view?.setHeaderVisible(gameInfo != null)
            gameInfo?.youHyouCIcon?.apply {
                if (isNotEmpty()) {
                    view?.showGameIcon(this)
                }
            }
        }
    }

    private fun bindHeaderInfoFromCache() {
        /// 取缓存的头部数据
        val item = cacheHelper?.getHeader()
        item?.apply {
            /// 清除Tab的动画展示和小红点
            headerMenu?.forEach { info ->
                info.dot = false
                info.shimmerAnim = false
            }
        }
        // With no cached header, showHeaderFunctions is not called until loadHeaderInfo succeeds.
        item?.let {
            renderHeaderInfo(item)
        }
    }

    private fun loadHeaderInfo() = coroutine.launch {
        val cityInfo = HelloRouter.getService(ILocalCityInfoService::class.java)?.getLocalCityInfo(context)
        val headerInfoRequest = MeHeaderInfoRequest()
        headerInfoRequest.cityCode = cityInfo?.cityCode
        headerInfoRequest.adCode = cityInfo?.adCode
        val results = UserNetClient.createPlatformService(MePageService::class.java).getHeaderInfo(headerInfoRequest).await(this@MePagePresenterImpl)
        if (results.isSuccess) {
            /// 缓存头部Tab信息
            cacheHelper?.saveHeader(results.data)
            // The fetched menu is cached and rendered with its dot and shimmer flags; those flags
            // are cleared only on the next cached bind.
            renderHeaderInfo(results.data)
        }
    }

    /**
     * showMineInfo is called even with null, but the avatar is loaded only when cached info
     * exists.
     */
    private fun bindMineInfoFromCache() {
        mineInfo = cacheHelper?.getMineInfo()
        view?.showMineInfo(mineInfo)

        mineInfo?.apply {
            loadAvatar(headPortrait, sex)
        }
    }

    private fun loadMineInfo() = coroutine.launch {
        val results = UserNetClient.createPlatformService(MePageService::class.java).geMineInfo(MineInfoRequest()).await(this@MePagePresenterImpl)
        if (results.isSuccess) {
            mineInfo = results.data
            // Cached before the isDestroy check, so a response that arrives after destruction
            // still updates the cache but not the view.
            cacheHelper?.saveMineInfo(mineInfo)

            if (isDestroy) {
                return@launch
            }
            view?.showMineInfo(mineInfo)
            mineInfo?.apply {
                loadAvatar(headPortrait, sex)
            }
        }
        // Checked outside the success branch: an API failure with code -10001 shows the error
        // text, and any other failure shows nothing.
        if (results.isApiFailed && results.code == -10001) {
            view?.showError("网络异常，请稍后重试")
        }
    }

    private fun bindCachedTravelData() {
        val vipRemindInfo = cacheHelper?.getVipRemindInfo()
        view?.showVipInfo(vipRemindInfo)
    }

    private fun loadVipRemindInfo() = coroutine.launch {
        // Unlike the other loads, this result is not cached and is awaited without this presenter;
        // showVipInfo and showVipRemind both get the same data.
        val results = UserNetClient.createPlatformService(MePageService::class.java).getVipRemindInfo(VipRemindInfoRequest()).await()
        if (results.isSuccess) {
            view?.showVipInfo(results.data)
            view?.showVipRemind(results.data)
        }
    }

    /**
     * Logs a click and, only when profile info is loaded, opens SetInfoActivity with that info
     * under the "mineInfo" extra. The cast requires MineInfo to be Serializable.
     */
    override fun loadData() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "myInformation")
        mineInfo?.let {
            UbtUtil.addClickBtn("APP_个人中心页", "APP_个人信息", "个人中心", null)
            var intent = Intent(context, SetInfoActivity::class.java)
            intent.putExtra("mineInfo", it as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * select is an index into the current header menu and must be within its bounds; nothing
     * happens if no header or menu has been rendered yet.
     */
    override fun onTabSelected(select: Int) {

        headerInfo?.let {
            it.headerMenu?.let { headerMenu ->
                val itemInfo = headerMenu.get(select)
                UbtUtil.addPlatformClickBtn("app_myAccount", "headerFunction", hashMapOf("ItemName" to (itemInfo.text ?: "")))
                WebStarter.with(context).setUrl(headerMenu.get(select).jumpUrl).start()
            }
        }

    }

    override fun onMessageChanged(changeType: Int, isShow: Boolean) {
        // Only change type 0 is handled, and context must be an Activity for the cast. The stored
        // flag is true only for a positive count: 3 stores true, while 0 or null stores false.
        if (changeType == 0) {
            HelloRouter.getService(IUserMessageService::class.java)?.queryUserPushMsg(context as Activity) { unreadCount: Int? ->
                SPHandle.getInstance(context, "sp_user_msg_center")
                    .putBoolean2("key_sp_user_msg_center_has_user_push_msg", unreadCount != null && unreadCount > 0)
            }
        }
    }

    override fun onGridClick(gridInfo: GridInfo) {
        // The click is logged even for an item without a URL; only items with a URL are recorded
        // by recommendScriptManager and opened.
        UbtUtil.addPlatformClickBtn("app_myAccount", "recommendation", hashMapOf("ItemName" to (gridInfo.mainTitle ?: "")))
        if (gridInfo.url.isNullOrEmpty()) return
        recommendScriptManager?.recordClick(gridInfo)
        WebStarter.with(context).setUrl(gridInfo.url).start()
    }

    /**
     * Replaces the view used by every later callback, including callbacks from coroutines already
     * running; null makes them skip their view updates.
     */
    fun setView(view : MePagePresenter.View?) {
        this.view = view
    }

    fun getView(): MePagePresenter.View? {
        return view
    }

    /**
     * Updates the held profile and saves it again, so the next cached bind shows the new number;
     * if no profile is held, saveMineInfo receives null.
     */
    override fun onMobileChanged(mobile: String?) {
        mineInfo?.setMobilePhone(mobile)
        cacheHelper?.saveMineInfo(mineInfo)
    }

    /**
     * Only logs an analytics click and reloads nothing.
     */
    override fun refresh() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "myOrder")
    }

    override fun onGridExpose(gridInfo: GridInfo) {
        // Same steps as onGridClick, but for the newMore group, with moreScriptManager recording
        // the click.
        UbtUtil.addPlatformClickBtn("app_myAccount", "more", hashMapOf("ItemName" to (gridInfo.mainTitle ?: "")))
        if (gridInfo.url.isNullOrEmpty()) return
        moreScriptManager?.recordClick(gridInfo)

        WebStarter.with(context).setUrl(gridInfo.url).start()
    }

    /**
     * Undoes the registrations made in construction; the callback is cleared before the receiver
     * is unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        changeMobileReceiver?.setOnChangeMobileCallback(null)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(changeMobileReceiver!!)
        UserServiceManager.getUserModuleService()?.messageService?.unRegisterObserver(this)
    }


    /**
     * Opens the game URL only when both the game info and its URL exist; otherwise only the click
     * is logged. The return exits onGameClick.
     */
    override fun onGameClick() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "game")
        gameInfo?.apply {
            youHyouCUrl?.apply {
                WebStarter.with(context).setUrl(this).start()
                return
            }
        }
    }

    /**
     * Starts every network refresh; no call waits for another, so results and view updates can
     * arrive in any order.
     */
    override fun onResume() {
        loadMineInfo()
        loadHeaderInfo()
        loadGameInfo()
        loadVipRemindInfo()
        loadPageInfo()
        loadRecentGameInfo()
        fetchAntEnergyInfo()
        fetchTravelDataV2Info()
    }

    override fun onMoreClick(gridInfo: GridInfo) {
        // Same steps for the recent game list, with myGameScriptManager recording the click.
        UbtUtil.addPlatformClickBtn("app_myAccount", "mygame", hashMapOf("ItemName" to (gridInfo.mainTitle ?: "")))
        if (gridInfo.url.isNullOrEmpty()) return
        myGameScriptManager?.recordClick(gridInfo)
        WebStarter.with(context).setUrl(gridInfo.url).start()
    }

    /**
     * Uses the first mainModule item from cached or last fetched page info; a null or empty list
     * does nothing.
     */
    override fun onEnergyClick() {
        val mainModule = pageInfo?.mainModule
        if (!mainModule.isNullOrEmpty()) {
            mainScriptManager?.recordClick(mainModule!![0])
            openGridItem(mainModule[0])
        }
    }

    /**
     * Needs at least two items: with a one-item mainModule, onEnergyClick works while this does
     * nothing.
     */
    override fun onVipClick() {
        val mainModule = pageInfo?.mainModule
        if (mainModule != null && mainModule!!.size > 1) {
            mainScriptManager?.recordClick(mainModule!![1])
            openGridItem(mainModule[1])
        }
    }

    override fun onSettingClick() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "mygame_more")
        // Opens gameCenterUrl as last set by bindRecentGames or loadRecentGameInfo.
        WebStarter.with(context).setUrl(gameCenterUrl).start()
    }

    override fun onMineClick() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "settings")
        // Opens SettingActivity without passing any profile data.
        val intent = Intent(context, SettingActivity::class.java)
        context.startActivity(intent)
    }

    override fun onHeaderClick() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "message")
        MessageIMActivity.start(context)
    }

    override fun onTravelDataClick() {
        mineInfo?.apply {
            // Shows the held nickname as the view's subtitle; nothing happens before profile info
            // is loaded.
            view?.showSubtitle(nickName)
        }
    }

    override fun onRecentGameClick() {
        noticeInfo?.deepLink?.apply {
            WebStarter.with(context).setUrl(this).start()
        }
    }

    override fun onNoticeClick() {
        UbtUtil.addPlatformClickBtn("app_myAccount", "name")
        // Opens ChangeNickNameActivity without passing the held profile.
        ChangeNickNameActivity.start(context)
    }
}
