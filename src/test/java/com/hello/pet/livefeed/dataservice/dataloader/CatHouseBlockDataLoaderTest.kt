package com.hello.pet.livefeed.dataservice.dataloader

import android.content.BroadcastReceiver
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.cytavel.actionqueue.ActionTrigger
import com.cytavel.actionqueue.internal.BasicActionRunner
import com.cytavel.actionqueue.trigger.AfterHomeFinishTrigger
import com.cytavel.atlas.UpRecordU
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.hiubt.HiUBT
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.FetchProxy
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.services.HelloAccountServiceImpl
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.SystemUtils
import com.cytavel.router.HelloRouter
import com.cytavel.startup.TaskDispatcher
import com.cytavel.startupprotect.protection.StartupProtectionManager
import com.hello.pet.R
import com.hello.pet.livefeed.fragment.PetRecommendFragment
import com.hello.pet.livefeed.fragment.block.PetLiveBlockFragmentV2
import com.hello.pet.support.servicemanager.PetServiceManager
import com.mpaas.mriver.integration.config.MriverConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cytavel.deviceinfo.PrivacyMeta
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

// From the start, the home's live blocks load each cat house's detail and its info about the user.
@RunWith(RobolectricTestRunner::class)
class CatHouseBlockDataLoaderTest {

    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()
    private val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore)
        // as PortalLaunchTest: the consent, the tabs and the start's process-wide settings stay in the process
        SPHandle.getInstance(RuntimeEnvironment.getApplication(), "sp_hello_bike_app").remove("sp_is_user_agree_privacy")
        (SPHandle::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        DeviceInfoUtil.cacheEnabled = false
        (MriverConfig::class.java.getDeclaredField("configs").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        RegisterManager.getInstance().registers.toList().forEach { RegisterManager.getInstance().removeByName(it.data.pageName) }
        RegisterManager.getInstance().tabChangeListeners.clear()
        RegisterManager.getInstance().setCurrentRegister(null)
        UpRecordU.applicationEndMillis = 0
        dropTheStartsApplication()
        // the shown home ran the actions queued for after it: their runner stays in the process (a later start
        // would run its actions before its home) and the start protection keeps their remote settings (fix page off, ...)
        endTheHomesActionRunner()
        listOf("continuousVisibleLimitCount", "continuousInvisibleLimitCount", "homepageVisibleLimitCount", "homepageInvisibleLimitCount",
            "isShowFixView", "startupCountLimit", "protectionDuringTime", "degradeDuringTime")
            .forEach { StartupProtectionManager::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        // the requests still in flight (the home's, the start's) end here, with what their failure posts to the main looper:
        // a late failure's server reset (NetworkingProvider.onUrlTestFailed) would undo the server a later test's gateway set
        val calls = FetchProxy.okHttpClient.dispatcher()
        await { calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    /** The runner of the actions queued for after the home, once the actions it runs are done. */
    fun endTheHomesActionRunner() {
        val runners = ActionTrigger::class.java.getDeclaredField("RUNNERS").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        runners.remove(AfterHomeFinishTrigger.NAME)?.let { runner ->
            val workers = BasicActionRunner::class.java.getDeclaredField("activeWorkers").apply { isAccessible = true }.get(runner) as AtomicInteger
            await { workers.get() <= 0 }
        }
    }

    /** What the start keeps of its application in the process, for none of it to reach a later test. */
    fun dropTheStartsApplication() {
        // the start tasks and the privacy check keep the application (its preferences) they first see
        TaskDispatcher::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        SystemUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
        PrivacyMeta::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
        // its receivers (UserModule's login receiver, ...) and the account service's login observers (Bifrost's binds the user through the
        // application TaskDispatcher keeps) stay in the process-wide broadcast manager and service: a later login would reach them
        val broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        (LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }.get(broadcasts) as Map<*, *>)
            .keys.toList().forEach { broadcasts.unregisterReceiver(it as BroadcastReceiver) }
        (HelloAccountServiceImpl::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(HelloRouter.getService(IAccountService::class.java)) as MutableList<*>).clear()
        // and the data services it registers (the user's, the blocks'), found by name: a later start could be handed this one's
        (PetServiceManager::class.java.getDeclaredField("entries").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // its UBT tracker, made once per process (a later start would keep this one, whose uploader no longer observes the process)
        HiUBT::class.java.getDeclaredField("impl").apply { isAccessible = true }.set(HiUBT.getInstance(), null)
        // the process lifecycle keeps its observers (ActivityLifecycleTask's, the UBT uploader's, ...) and, once attached to its
        // application, the resumed state of its home: a later foreground would reach them, and come from resumed as a pause
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        (LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }.get(process) as Iterable<*>)
            .map { (it as Map.Entry<*, *>).key as LifecycleObserver }.forEach { process.removeObserver(it) }
        if (process.currentState > Lifecycle.State.CREATED) process.currentState = Lifecycle.State.CREATED
        // the start's Lego initializer reads the config centre, which later tests reset
        Class.forName("com.cytavel.library.lego.LegoConfigKt").getDeclaredField("initializer").apply { isAccessible = true }.set(null, null)
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun theHomesLiveBlocksEachGetTheirCatHouseInfo() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible()
        shadowOf(Looper.getMainLooper()).idle()
        (portal.get().supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { System.currentTimeMillis() > settled }
        LocalGateway(BizTypeEnum.PET.bizType).use { gateway ->
            gateway.answersByAction["pet.user.app.getLiveRoomPreloadList"] = """{"code":0,"data":[
                {"type":1,"catHouseId":"house-1","catHouseName":"橘猫之家","subscribeFlag":false},
                {"type":1,"catHouseId":"house-2","catHouseName":"三花之家","subscribeFlag":true}]}"""
            gateway.answersByAction["pet.user.app.home.getCatHouseDetail"] = """{"code":0,"data":{"subscribeCount":3}}"""
            gateway.answersByBody["pet.user.app.home.getUserInfoAboutCatHouse"] = {
                """{"code":0,"data":{"id":"${it.getString("catHouseId")}","isSubscribe":${it.getString("catHouseId") == "house-1"},"userSubsCount":5}}"""
            }
            // the 首页 tab's 推荐 blocks, pulled down to reload
            val recommend = portal.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<PetRecommendFragment>().first()
            recommend.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            val rooms = { listOf(0, 1).mapNotNull { recommend.fetchAdapter()?.getRoomDataAt(it) } }
            await { rooms().size == 2 && rooms().all { it.catHouseDetail?.liteInfo != null } }
            val (first, second) = rooms()
            assertEquals(listOf("house-1", "house-2"), listOf(first.catHouseId, second.catHouseId))
            assertEquals(5, second.catHouseDetail!!.liteInfo!!.userSubsCount)
            // each block shows its own room's state: house-1 is subscribed, house-2 is not
            fun subscribeButtonOf(house: String) = recommend.childFragmentManager.fragments.filterIsInstance<PetLiveBlockFragmentV2>()
                .firstOrNull { it.loadRoomData()?.catHouseId == house }?.view?.findViewById<View>(R.id.tv_live_subscribe)
            await { subscribeButtonOf("house-1")?.visibility == View.GONE }
            recommend.requireView().findViewById<ViewPager2>(R.id.pet_recommend_view_page).currentItem = 1
            await { subscribeButtonOf("house-2")?.visibility == View.VISIBLE }
        }
        assertEquals(listOf<Throwable>(), uncaught)
    }
}
