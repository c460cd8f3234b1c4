package com.cytavel.atlas.business.portal

import android.app.Dialog
import android.app.IntentService
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.atlas.application.CytaVelApp
import com.cytavel.atlas.application.RealApplication
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.hiubt.awaitUbtTrack
import com.cytavel.hotfix.core.HelloHotFix
import com.cytavel.httpdns.cache.BeaconManager
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.view.RegisterTabView
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.FetchProxy
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.accountinfo.BaseCacheUserInfo
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader
import com.cytavel.platform.accountinfo.walletaccount.WalletInfoLoader
import com.cytavel.user.service.services.pay.IPayService
import com.cytavel.userbundle.business.wallet.walletpay.WalletPayActivity
import com.cytavel.userbundle.remote.service.pay.RechargeTempActivity
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.atlas.UpRecordU
import com.cytavel.startupprotect.protection.StartupProtectionManager
import com.cytavel.startupprotect.protection.StartupProtectionWatcher
import com.cytavel.bifrost.BifrostServiceImpl
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.hello.pet.R
import com.mpaas.mriver.integration.config.MriverConfig
import com.pet.business.utils.SystemNoticeHelperOld
import com.pet.virtual.main.SearchStartActivity
import android.graphics.Rect
import com.cytavel.magiccube.loader.CardScript
import com.cytavel.magiccube.v2.StyleModelCache
import com.google.android.material.appbar.AppBarLayout
import com.hello.pet.support.alert.PetAlertPreload
import com.pet.business.login.LoginUserAvatarActivity
import com.pet.virtual.main.PetUserCenterFragment
import com.pet.virtual.main.utils.ConfigData
import com.pet.virtual.main.widget.PetUserInfoView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.middleware.tablibrary.view.TabItemView
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter
import com.hello.pet.livefeed.PetHomeBaseFragment
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoaderTest
import com.pet.chat.PetConversationListFragment
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
import java.time.Duration
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import android.view.ViewGroup
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.base.http.RetrofitFactory
import com.cytavel.ads.dataservice.datafetcher.api.ApiService
import com.cytavel.ads.dataservice.datafetcher.api.ServiceFactory
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.utils.delegate.Preference
import com.cytavel.ads.widget.splash.worker.HBAdSplashManager
import com.cytavel.ads.widget.splash.worker.HBSplashLoadDataWorker
import com.cytavel.advertbundle.splash.AdvertPage
import com.hello.pet.support.config.ViewTraceConfig
import com.cytavel.startup.TaskDispatcher
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The manifest's application starts the app delegate; the home screen asks for consent first and
 * only then runs the start tasks and lays out its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class PortalLaunchTest {

    @Before
    fun noStartYet() {
        UpRecordU.applicationEndMillis = 0
        // the tabs and tab listeners of an earlier start stay in the process-wide register
        RegisterManager.getInstance().registers.toList().forEach { RegisterManager.getInstance().removeByName(it.data.pageName) }
        RegisterManager.getInstance().tabChangeListeners.clear()
        RegisterManager.getInstance().setCurrentRegister(null)
        // an earlier test class may leave SPHandle's handles on its application's files (the start protection's
        // remote settings, fix page off among them)
        (SPHandle::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    // SPHandle keeps one handle per file for the whole process: the consent given here must not reach
    // the next test's application (the start reads it when the application is created).
    @After
    fun dropConsent() {
        SPHandle.getInstance(RuntimeEnvironment.getApplication(), "sp_hello_bike_app").remove("sp_is_user_agree_privacy")
        val handles = SPHandle::class.java.getDeclaredField("INSTANCES")
        handles.isAccessible = true
        (handles.get(null) as MutableMap<*, *>).clear()
        // the start turns on the process-wide OAID cache
        DeviceInfoUtil.cacheEnabled = false
        // and mPaaS's init sets the mini-program container's configs (keep-alive on, ...) for the process
        (MriverConfig::class.java.getDeclaredField("configs").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the notifications prompt shows once per process
        listOf("promptPending", "promptShown").forEach { SystemNoticeHelperOld::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false) }
        // the start keeps its application (its preferences, its login observers) in the process: the next test's start reads
        // the consent from the application it keeps
        CatHouseBlockDataLoaderTest().dropTheStartsApplication()
    }

    /**
     * The start up to the home, then the home's pet requests with plain bodies to a local gateway (the
     * start's first calls are encrypted and fail on this host, see the README); then the user signs in.
     */
    private fun startAndSignIn(): Pair<ActivityController<PortalActivity>, LocalGateway> {
        // an earlier test's home, still open in the shared sandbox, would hear this one's tab changes
        RegisterManager.getInstance().tabChangeListeners.clear()
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible()
        ShadowLooper.idleMainLooper()
        privacyDialogOf(portal.get()).findViewById<View>(R.id.agree)!!.performClick()
        ShadowLooper.idleMainLooper()
        Fetch.setDebugEnabled(false)
        // the start's first calls fail in real time; the clock stays, so the home's launch info (4 s on) finds the gateway
        val settled = System.currentTimeMillis() + 1500
        awaitOnMain { System.currentTimeMillis() > settled }
        val gateway = LocalGateway(BizTypeEnum.PET.bizType)
        // as the login stores the user and tells the app
        SPHandle.getInstance(portal.get(), "sp_miaowa_shareinfo").putString2("key_miaowa_id", "fan-1")
        DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
            .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
        return portal to gateway
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun LocalGateway.sent(action: String) = posted.firstOrNull { JSONObject(it).optString("action") == action }

    private fun privacyDialogOf(portal: PortalActivity): Dialog {
        val privacy = portal.supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment
        return privacy.dialog!!
    }

    /**
     * Once the user signs in, the home counts the unread messages on the circle tab and fetches its
     * config; it rolls in the search hint and sends its launch request; a blank hint keeps the plain icon and
     * is asked for again on the next return.
     */
    @Test
    fun signedInHomeCountsItsBadgeAndRollsInTheSearchHint() {
        val (portal, gateway) = startAndSignIn()
        gateway.use {
            gateway.answersByAction["pet.user.app.chat.getUnReadMsgNumber"] = """{"code":0,"data":{"number":7}}"""
            gateway.answersByAction["pet.user.app.home.getSearchContent"] = """{"code":0,"data":{"text":" "}}"""
            HelloRouter.getService(IAccountService::class.java)!!.notifyLoginSuccess()
            val circle = RegisterManager.getInstance().getRegisterByName("petCircle").data!!.inactiveItem!!
            await { circle.url == "7" }
            await { gateway.sent("pet.user.app.home.getConfigV2") != null }
            assertEquals("fan-1", JSONObject(gateway.sent("pet.user.app.home.getConfigV2")!!).getString("userId"))

            portal.pause().resume()
            val hint = portal.get().findViewById<TextView>(R.id.pet_search_enter_content)!!
            val home = portal.get().supportFragmentManager.fragments.first { it is PetHomeBaseFragment } as PetHomeBaseFragment
            await { gateway.sent("pet.user.app.home.getSearchContent") != null && home.isLoading == false }
            assertEquals(View.GONE, hint.visibility)
            gateway.answersByAction["pet.user.app.home.getSearchContent"] = """{"code":0,"data":{"text":"附近的猫"}}"""
            portal.pause().resume()
            await { hint.visibility == View.VISIBLE && hint.text.toString() == "附近的猫" }

            await { gateway.sent("pet.user.app.getCityInfo") != null }
        }
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
    }

    /** A second tap on the chat tab reloads its conversations; after a logout the home tab shows again. */
    @Test
    fun chatTabReloadsOnASecondTapAndGivesWayToTheHomeOnLogout() {
        val (portal, gateway) = startAndSignIn()
        gateway.use {
            val tabs = portal.get().registerTabView
            portal.get().switchTab("petChat")
            ShadowLooper.idleMainLooper()
            assertEquals("petChat", tabs.currentRegisterData.pageName)
            val list = portal.get().supportFragmentManager.fragments.first { it is PetConversationListFragment }
            val conversations = ViewModelProvider(list).get(ConversationListViewModel::class.java).conversationListLiveData
            val shown = conversations.value
            val chatItem = tabs.findViewById<LinearLayout>(R.id.register_tab_llt)!!
                .getChildAt(RegisterManager.getInstance().indexOfName("petChat")) as TabItemView
            tabs.clickItemView(chatItem, RegisterManager.getInstance().getRegisterByName("petChat"), true)
            ShadowLooper.idleMainLooper()
            assertTrue("the list was loaded again", conversations.value !== shown)

            HelloRouter.getService(IAccountService::class.java)!!.notifyLogout()
            ShadowLooper.idleMainLooper()
            assertEquals("petMain", tabs.currentRegisterData.pageName)
        }
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
    }

    /** 我的 as the signed-in user opens it from the tab row, its header card served by the style server. */
    private fun openMe(portal: ActivityController<PortalActivity>, gateway: LocalGateway): PetUserCenterFragment {
        gateway.answersByAction["pet.user.app.my.getUserInfo"] = """{"code":0,"data":{"id":"fan-1","nickname":"Mimi",
            "feedValue":"12.5","supportCatHouseNum":3,"continueFeedDays":3,"days":9,"tips":[{"tipType":1,"tip":"猫屋缺粮"},{"tipType":2,"tip":"去投喂"}]}}"""
        // the page takes the card urls once per process: an earlier page may have taken them before the config was read
        ConfigData::class.java.getDeclaredField("isInited").apply { isAccessible = true }.setBoolean(null, false)
        var header: String? = null
        await { PetAlertPreload.getInstance().getUrl("pet_mine_header_view")?.also { header = it } != null }
        CardScript.serveStyle(header!!, """{"type":"container","children":[{"type":"text","text":[{"content":"${'$'}{nickname}"}]},
            {"type":"text","text":[{"content":"粉丝"}],"action":{"click":{"url":"https://pet.test/fans?from=me"}}}]}""")
        HelloRouter.getService(IAccountService::class.java)!!.notifyLoginSuccess()
        portal.get().switchTab("petMe")
        ShadowLooper.idleMainLooper()
        return portal.get().supportFragmentManager.fragments.first { it is PetUserCenterFragment } as PetUserCenterFragment
    }

    /** A pull on 我的 reloads the user info (counters, notice strip, join line) and the three tab lists, and ends. */
    @Test
    fun aPullOnTheMeTabReloadsTheUserInfoAndTheThreeLists() {
        val (portal, gateway) = startAndSignIn()
        gateway.use {
            val me = openMe(portal, gateway).requireView()
            val refresh = me.findViewById<SmartRefreshLayout>(R.id.rl_userinfo_refreshView)
            await { gateway.sent("pet.user.app.getCareRecords") != null }
            gateway.posted.clear()
            assertTrue(refresh.autoRefresh())
            val lists = listOf("pet.ugc.app.feed.getFeedList", "pet.user.app.getCareRecords", "pet.user.app.cathouseSubscribes")
            await { refresh.state == RefreshState.None && lists.all { gateway.sent(it) != null } && gateway.sent("pet.user.app.my.getUserInfo") != null }
            await { me.findViewById<TextView>(R.id.tv_pet_feed_weight).text.toString() == "12.5" }
            assertEquals("3", me.findViewById<TextView>(R.id.tv_pet_support_number).text.toString())
            assertEquals("猫屋缺粮", portal.get().findViewById<TextView>(R.id.tv_pet_notice).text.toString())
            assertTrue(portal.get().findViewById<TextView>(R.id.tv_join_day).text.endsWith("加入(9天)"))
            // the header scrolls away above the lists
            me.findViewById<AppBarLayout>(R.id.rl_user_info_appbarlayout).setExpanded(false, false)
            ShadowLooper.idleMainLooper()
            val seen = Rect()
            assertTrue(me.findViewById<View>(R.id.rl_userinfo_viewpager).getGlobalVisibleRect(seen) && seen.height() > 200)
        }
        closeMe(portal)
    }

    /** 我的's header card shows the user, its 编辑资料 opens the profile editor and its link opens with the nickname. */
    @Test
    fun theMeTabsHeaderShowsTheUserAndItsEditOpensTheProfileEditor() {
        val (portal, gateway) = startAndSignIn()
        gateway.use {
            val header = openMe(portal, gateway).requireView().findViewById<PetUserInfoView>(R.id.rl_user_info_group)
            await { header.showing("Mimi") != null }
            while (shadowOf(portal.get()).nextStartedActivity != null) continue
            CardScript.callNative(header.magicBoxLayout!!, mapOf("editClick" to 1))
            ShadowLooper.idleMainLooper()
            assertEquals(LoginUserAvatarActivity::class.java.name, shadowOf(portal.get()).nextStartedActivity?.component?.className)
            header.showing("粉丝")!!.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("https://pet.test/fans?from=me&name=Mimi", shadowOf(portal.get()).nextStartedActivity?.getStringExtra("url"))
        }
        closeMe(portal)
    }

    /** 我的 first built offline asks for the user again on a double tap once the network is back. */
    @Test
    fun theMeTabBuiltOfflineReloadsOnADoubleTapOnceOnline() {
        val (portal, gateway) = startAndSignIn()
        val network = shadowOf(portal.get().getSystemService(ConnectivityManager::class.java))
        val online = portal.get().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        gateway.use {
            network.setActiveNetworkInfo(null)
            val me = openMe(portal, gateway).requireView()
            assertEquals(View.VISIBLE, me.findViewById<View>(R.id.rl_group_disconnected).visibility)
            network.setActiveNetworkInfo(online)
            gateway.posted.clear()
            val tabs = portal.get().registerTabView
            val meItem = tabs.findViewById<LinearLayout>(R.id.register_tab_llt)!!
                .getChildAt(RegisterManager.getInstance().indexOfName("petMe")) as TabItemView
            tabs.clickItemView(meItem, RegisterManager.getInstance().getRegisterByName("petMe"), true)
            await { gateway.sent("pet.user.app.my.getUserInfo") != null }
        }
        closeMe(portal)
    }

    /** On a phone set to a language that writes a decimal comma, 我的's feed counter still runs up to the feed value. */
    @Test
    fun theMeTabsFeedCounterEndsOnTheFeedValueInADecimalCommaLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val (portal, gateway) = startAndSignIn()
            gateway.use {
                val me = openMe(portal, gateway).requireView()
                await { me.findViewById<TextView>(R.id.tv_pet_feed_weight).text.toString() == "12.5" }
            }
            closeMe(portal)
        } finally {
            Locale.setDefault(locale)
        }
    }

    // the page keeps itself in a static until it is destroyed; the served card stays in the process-wide style cache
    private fun closeMe(portal: ActivityController<PortalActivity>) {
        portal.pause().stop().destroy()
        StyleModelCache.removeCache(ConfigData.USER_INFO_WUKONG_URL)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
    }

    private fun View.showing(text: String): TextView? = (this as? TextView)?.takeIf { it.text.toString() == text }
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).showing(text) } }

    /** The home after consent: the start tasks ran and the home's first layout is done. */
    private fun startWithConsent(portal: ActivityController<PortalActivity>): PortalActivity {
        ShadowLooper.idleMainLooper()
        privacyDialogOf(portal.get()).findViewById<View>(R.id.agree)!!.performClick()
        ShadowLooper.idleMainLooper()
        return portal.get()
    }

    /** The prompts to turn the app's notifications on shown so far. */
    private fun noticePrompts() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .filter { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString() == "通知已关闭" }

    /** Idles the main looper until [done] holds (background work answers on other threads). */
    private fun awaitOnMain(done: () -> Boolean): Boolean {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(100)
        }
        return false
    }

    // Each start shows, over the home, the splash ad that an earlier start's splash worker fetched
    // (`adx.ssp.show` on the platform gateway) with its picture; the skip hands on to onFinish, which uncovers the
    // home. A start with no ad fetched goes on to the home at once. With the notifications off, the prompt to turn
    // them on waits for the ad's end; with them on there is none.
    @Test
    fun theSplashAdFetchedOnOneStartShowsOnTheNextAndItsSkipUncoversTheHome() {
        val app = RuntimeEnvironment.getApplication()
        // Android names the process after the package (Robolectric leaves it null, and WorkManager then runs no work
        // in this "secondary" process): so for this application and for the one that the start tasks
        // keep (TaskDispatcher), if any; a process has one WorkManager, made by the start (Advert.init), not the one that an
        // earlier test's start made in this sandbox
        val apps = listOfNotNull(app, TaskDispatcher.getApplication())
        apps.forEach { it.applicationInfo.processName = it.packageName }
        val workManagers = WorkManagerImpl::class.java.declaredFields.filter { it.name == "sDelegatedInstance" || it.name == "sDefaultInstance" }
        val earlier = workManagers.map { it.isAccessible = true; it.get(null) }
        workManagers.forEach { it.set(null, null) }
        // the ad SDK builds its service once, on the config that the start gives (Advert.init); an earlier test's ad
        // view, with no start, built it on the SDK's default config: it is built again on first use
        ServiceFactory::class.java.getDeclaredField("apiService\$delegate").apply { isAccessible = true }.get(ServiceFactory).let { service ->
            service.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
                .set(service, { RetrofitFactory.create(AdsUtil.adsConfig.retrofit, ApiService::class.java) })
            service.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(service, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        }
        val picture = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val pictures = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, picture.size.toLong())
                exchange.responseBody.use { it.write(picture) }
            }
            start()
        }
        val unit = "d17fd3f0f39d403ca2cada1b8b625a07"
        val gateway = LocalGateway(BizTypeEnum.PLATFORM.bizType)
        gateway.answersByAction["adx.ssp.show"] = """{"code":0,"data":{"adm":[{"impid":"$unit","creative":[{"id":"splash-1",
            "advertiser":"hello","templateId":"temp_img","segment":{"img":"http://127.0.0.1:${pictures.address.port}/splash.png"},
            "ext":{"showTimeLimit":5,"capFrequency":3,"displayPeriod":[{"start":"2000-01-01 00:00:00","end":"2099-12-31 23:59:59"}]}}]}]}}"""
        val starts = mutableListOf<ActivityController<PortalActivity>>()
        fun nextStart(): PortalActivity {
            starts.lastOrNull()?.pause()?.stop()?.destroy()
            noStartYet()
            return Robolectric.buildActivity(PortalActivity::class.java).also { starts += it }.setup().get()
        }
        try {
            // the first start's requests are encrypted and fail on this host (see the README): the next one asks
            startWithConsent(Robolectric.buildActivity(PortalActivity::class.java).also { starts += it }.setup())
            Fetch.setDebugEnabled(false)
            val settled = System.currentTimeMillis() + 1500
            await { System.currentTimeMillis() > settled }
            gateway.serve(BizTypeEnum.PLATFORM.bizType)

            var portal = nextStart()
            assertEquals(0, portal.findViewById<ViewGroup>(R.id.fl_adv)!!.childCount)
            assertEquals("petMain", portal.registerTabView.currentRegisterData.pageName)
            fun fetches() = WorkManager.getInstance(app).getWorkInfosByTag(HBSplashLoadDataWorker::class.java.name).get()
            await { gateway.sent("adx.ssp.show") != null && fetches().all { it.state.isFinished } }
            assertTrue(AdvertPage.hasAdvert())
            assertTrue(noticePrompts().isEmpty())

            shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
            portal = nextStart()
            val frame = portal.findViewById<ViewGroup>(R.id.fl_adv)!!
            val skip = frame.findViewById<TextView>(R.id.tvSkip)!!
            await { skip.isShown }
            assertTrue(ViewTraceConfig.splashAdShown)
            assertTrue("no prompt over the ad", noticePrompts().isEmpty())
            skip.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(0, frame.childCount)
            assertEquals("petMain", portal.registerTabView.currentRegisterData.pageName)
            assertEquals(1, noticePrompts().size)
        } finally {
            starts.lastOrNull()?.pause()?.stop()?.destroy()
            gateway.close()
            pictures.stop(0)
            listOf(unit, unit + HBSplashLoadDataWorker.HASADV_TAG).forEach { Preference.clearPreference(it) }
            HBAdSplashManager.clear("splash-1")
            HBMobileAds.setShownMutual(false)
            ViewTraceConfig.splashAdShown = false
            apps.forEach { it.applicationInfo.processName = null }
            workManagers.forEachIndexed { i, field -> field.set(null, earlier[i]) }
        }
    }

    // 充值 (the pay service that the wallet asks) opens the top-up screen, whose account loaders load on the
    // platform client that the start hands them (user module): an error answer shows its message and closes the
    // screen instead of leaving it at 加载中; the account's two amounts show, and the chosen one is ordered and handed
    // to Alipay's pay
    @Test
    fun topUpFromTheStartShowsTheAccountsAmountsAndOrdersTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        val accountClient = UserInfoNetClient::class.java.getDeclaredField("retrofit2").apply { isAccessible = true }
        val clientBefore = accountClient.get(null)
        // a new process has no platform client yet; an earlier test's would stay in the cache
        FetchProxy.retrofitCache.remove(BizTypeEnum.PLATFORM.bizType)
        val portal = startWithConsent(Robolectric.buildActivity(PortalActivity::class.java).setup())
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { System.currentTimeMillis() > settled }
        DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "0123456789abcdef0123456789abcdef")
            .put("token", "t-1").put("key", "k-1").put("ticket", "").toString())
        val gateway = LocalGateway(BizTypeEnum.PLATFORM.bizType)
        try {
            gateway.answersByAction["user.wallet.account.switch"] = """{"code":0,"data":{"newSystem":false}}"""
            gateway.answersByAction["user.account.basicInfo"] = """{"code":1,"msg":"账户暂不可用"}"""
            fun topUp(): WalletPayActivity {
                while (shadowOf(app).nextStartedActivity != null) continue
                HelloRouter.getService(IPayService::class.java)!!.recharge(portal)
                val recharge = Robolectric.buildActivity(RechargeTempActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
                await { recharge.isFinishing }
                return Robolectric.buildActivity(WalletPayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            }
            val failed = topUp()
            await { failed.isFinishing }
            assertEquals("账户暂不可用", (ShadowToast.getLatestToast()?.view as TextView?)?.text?.toString())

            gateway.answersByAction["user.account.basicInfo"] = """{"code":0,"data":{"accountStatus":0}}"""
            gateway.answersByAction["user.wallet.account"] = """{"code":0,"data":{"accountBalance":3.5,"depositChoice":"50,100"}}"""
            gateway.answersByAction["user.deposit.configInfo"] =
                """{"code":0,"data":{"isShowDetail":false,"aliAction":"user.wallet.aliPreOrder","wxAction":"user.wallet.wxPreOrder"}}"""
            gateway.answersByAction["user.wallet.aliPreOrder"] = """{"code":0,"data":{"orderId":"o-1","orderInfo":"order-1"}}"""
            val screen = topUp()
            val amounts = screen.findViewById<ViewGroup>(R.id.discount_payment_v)!!
            await { amounts.childCount == 1 }
            val cards = amounts.getChildAt(0) as ViewGroup
            assertEquals(listOf("充50元", "充100元"), (0..1).map { ((cards.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() })
            cards.getChildAt(1).performClick()
            screen.findViewById<View>(R.id.wallet_pay_tv)!!.performClick()
            await { gateway.sent("user.wallet.aliPreOrder") != null }
            assertEquals("100.0", JSONObject(gateway.sent("user.wallet.aliPreOrder")!!).getString("amount"))
            // the config asks for no detail page: the order goes to Alipay's pay, whose stand-in answers unpaid
            await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text?.toString() == "充值失败" }
        } finally {
            gateway.close()
            DBAccessor.getInstance().userAccessor.clearLoginInfo()
            // the start's client and the accounts the loaders keep for a while stay with the process
            accountClient.set(null, clientBefore)
            listOf(UserAccountInfoLoader, WalletInfoLoader).forEach { loader ->
                BaseCacheUserInfo::class.java.getDeclaredField("cachedData").apply { isAccessible = true }.set(loader, null)
                BaseCacheUserInfo::class.java.getDeclaredField("lastLoadTime").apply { isAccessible = true }.set(loader, 0L)
            }
        }
    }

    @Test
    fun launchAsksForConsentThenStartsTheAppAndShowsTheHome() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RealApplication)
        assertSame(app, CytaVelApp.cytaVelApp.application)
        assertSame("the crash protection knows the app from its start", app, StartupProtectionManager.getApplication())

        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val privacy = privacyDialogOf(portal)
        assertTrue(privacy.isShowing)
        assertEquals(0L, UpRecordU.applicationEndMillis)
        assertFalse(PrivacyUtils.isPrivacyAgreed(app))

        privacy.findViewById<View>(R.id.agree)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(PrivacyUtils.isPrivacyAgreed(app))
        assertTrue("start tasks ran to the end", UpRecordU.applicationEndMillis > 0)
        assertTrue("the container service is registered", BiFrostServiceManager.getBiFrostService() is BifrostServiceImpl)
        assertFalse(privacy.isShowing)
        val tabs = portal.registerTabView
        assertNotNull(tabs)
        assertTrue(tabs is RegisterTabView)
        assertSame(tabs, portal.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
        // the home tab is laid out and selected first; the chat and circle tabs are laid out beside it
        val home = RegisterManager.getInstance().getRegisterByName("petMain").data!!
        val chat = RegisterManager.getInstance().getRegisterByName("petChat").data!!
        val circle = RegisterManager.getInstance().getRegisterByName("petCircle").data!!
        assertEquals("petMain", tabs.currentRegisterData.pageName)
        val titles = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.id == R.id.tv_tab_text) titles += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(tabs)
        assertTrue(titles.toString(), titles.containsAll(listOf(home.activeItem!!.title, chat.inactiveItem!!.title, circle.inactiveItem!!.title)))

        // The home's search icon opens the search page through the router
        val started = shadowOf(app)
        while (started.nextStartedActivity != null) continue
        portal.findViewById<View>(R.id.iv_search_cat_house)!!.performClick()
        ShadowLooper.idleMainLooper()
        val search = started.nextStartedActivity
        assertEquals(SearchStartActivity::class.java.name, search.component!!.className)
        assertEquals(1, search.getIntExtra("channel", 0))
        // the start chose the 2D map for the mini-programs' maps
        assertEquals(MapSDKContext.MapSDK.AMap2D, RVMapSDKSettings.INSTANCE.currentSDK)
        // the gateway client resolves its hosts through HTTP-DNS
        BeaconManager.getInstanceOrCreate().putIp("gateway.pet.test", "127.0.0.2")
        assertEquals("127.0.0.2", FetchProxy.okHttpClient.dns().lookup("gateway.pet.test").single().hostAddress)
        BeaconManager.clearCache()
        // signed out, an A/B lookup answers (with the default version when nothing else is known)
        var answer: AbTestResult? = null
        CytaVelAbTest.getInstance().getAbTestResult("exp_signed_out", "A", 0L) { answer = it }
        assertEquals("A", answer?.versionID)
    }

    // At the start the start protection asks whether its fix page is due (after five crashed starts it is;
    // the user may go on), and the shown home counts the start a success; from there the actions queued for after
    // the home run, the hot-fix check among them
    @Test
    fun theShownHomeEndsTheStartAndRunsTheActionsQueuedForIt() {
        val app = RuntimeEnvironment.getApplication()
        val record = StartupProtectionManager.startupCrashInfo
        record.startupCrashCount = 5
        val successes = record.startupCount ?: 0
        HelloHotFix.isInitialized = false
        val checked = LinkedBlockingQueue<String>()
        val checks = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                checked.add(JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("action"))
                val answer = """{"code":0}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        try {
            val portal = startWithConsent(Robolectric.buildActivity(PortalActivity::class.java).setup())
            val goOn = portal.findViewById<View>(R.id.notDoRecover)!!
            assertTrue("the fix page is over the home", goOn.isShown)
            goOn.performClick()
            assertFalse(goOn.isShown)

            var booting: Intent? = null
            assertTrue("the hot-fix check started", awaitOnMain {
                booting = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "com.cytavel.hotfix.service.action.BOOTING" }
                booting != null
            })
            assertTrue(awaitOnMain { record.startupCount == successes + 1 })
            assertFalse(StartupProtectionWatcher.isMonitoring())

            // the check reaches the config server that the hot fix is set to, here one on this machine (plain bodies)
            Fetch.setDebugEnabled(false)
            HelloHotFix.config.serverUrl = "http://127.0.0.1:${checks.address.port}/api/"
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildIntentService(Class.forName(booting!!.component!!.className) as Class<IntentService>, booting)
                .create().handleIntent()
            assertEquals("user.mobileconfig.checkHotfix", checked.poll(10, TimeUnit.SECONDS))
        } finally {
            checks.stop(0)
            StartupProtectionManager.resetStartupInfo(true)
        }
    }

    // With the app's notifications off, the home asks once, when the splash step is done (a start with no splash
    // ad, the splash ad's end: theSplashAdFetched...), to turn them on; 去开启 opens the system's notification settings
    @Test
    fun withNotificationsOffTheHomeAsksOnceToTurnThemOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val portal = startWithConsent(Robolectric.buildActivity(PortalActivity::class.java).setup())

        assertTrue("the start asks", awaitOnMain { noticePrompts().isNotEmpty() })
        val prompt = noticePrompts().single()
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(portal).nextStartedActivity.action)

        portal.onFinish()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(prompt), noticePrompts())
    }

    // The start's UBT follows the process lifecycle (installed from the manifest, as Android does): coming to
    // the foreground records the app start
    @Test
    fun theUbtRecordsTheAppStartWhenTheAppComesToTheForeground() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        startWithConsent(Robolectric.buildActivity(PortalActivity::class.java).setup())
        assertNotNull(awaitUbtTrack("appStart"))
    }

    @Test
    @Config(application = ConsentedStart::class)
    fun aStartWithConsentStoredOpensTheHome() {
        // an earlier test's home, still open in the shared sandbox, would hear this one's tab changes
        RegisterManager.getInstance().tabChangeListeners.clear()
        // the home opens, and opens again once backed out of, in a process whose mPaaS start is done
        repeat(2) {
            val home = Robolectric.buildActivity(PortalActivity::class.java).setup()
            ShadowLooper.idleMainLooper()
            assertEquals("petMain", home.get().registerTabView.currentRegisterData.pageName)
            home.pause().stop().destroy()
        }
    }

    /** The circle tab's count badge goes once its count drops to 0. */
    @Test
    fun aCountOfZeroHidesTheTabsBadge() {
        val home = Robolectric.buildActivity(PortalActivity::class.java).setup()
        val portal = startWithConsent(home)
        val circle = RegisterManager.getInstance().getRegisterByName("petCircle").data!!.inactiveItem!!
        portal.showMsgNumberByTag("petCircle", 3, BottomDotStyle.NUMBER)
        assertEquals(true, circle.visible)
        portal.showMsgNumberByTag("petCircle", 0, BottomDotStyle.NUMBER)
        assertEquals(false, circle.visible)
        home.pause().stop().destroy()
    }

    @Test
    fun refusingTwiceClosesTheAppWithoutStartingIt() {
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        privacyDialogOf(portal).findViewById<View>(R.id.disagree)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(portal.isFinishing)

        val second = ShadowDialog.getLatestDialog()
        second.findViewById<View>(R.id.sign_out_tv)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(portal.isFinishing)
        assertFalse(PrivacyUtils.isPrivacyAgreed(portal))
        assertEquals(0L, UpRecordU.applicationEndMillis)
    }
}

// A process start with the consent stored by an earlier run.
class ConsentedStart : RealApplication() {
    override fun onCreate() {
        SPHandle.getInstance(this, "sp_hello_bike_app").putBoolean("sp_is_user_agree_privacy", true)
        super.onCreate()
    }
}
