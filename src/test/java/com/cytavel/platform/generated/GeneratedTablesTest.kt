package com.cytavel.platform.generated

import android.app.Application
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.dbbundle.DBHelper
import com.cytavel.advflowbundle.ChannelAction
import com.cytavel.bifrost.jsbridge.hybrid.HybridLocationService
import com.cytavel.h5offline.gray.OfflineUpdateAction
import com.cytavel.platform.scan.internal.hybrid.ScanHybridService
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader
import com.cytavel.platform.services.HelloAccountServiceImpl
import com.cytavel.router.HelloRouter
import com.cytavel.router.HelloUriRequest
import com.cytavel.router.listener.OnCompleteListener
import com.cytavel.router.register.HelloRegisterConfig
import com.cytavel.router.register.HelloRouterRegister
import com.cytavel.router.register.RouterHost
import com.cytavel.userbundle.business.deleteaccount.success.DeleteAccountSuccessActivity
import com.cytavel.userbundle.business.medal.home.MedalHomeActivity
import com.dalbelio.hybrid.core.HybridServiceInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The generated registration tables fill the registries that the app's start and its pages read
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeneratedTablesTest {

    @Test
    fun bridgeCallsFindTheHybridServiceRegisteredUnderTheirName() {
        // as CytaVelApp does at start
        HLPlatformServiceLoader.initialize(RuntimeEnvironment.getApplication(), true)
        val inflater = HybridServiceInflater.getInstance()
        assertTrue(inflater.createHybridService("business/scan") is ScanHybridService)
        assertTrue(inflater.createHybridService("location") is HybridLocationService)
        // "Third" stands twice in the table, so every name comes from the services file
        assertTrue(inflater.createHybridService("Third") is com.cytavel.bifrost.jsbridge.hybrid.HybridThirdServiceV2)
        assertTrue(inflater.createHybridService("allpay") is com.cytavel.payservice.HybridAllPayService)
        assertTrue(inflater.createHybridService("ThirdPay") is com.cytavel.bundlelibrary.web.hybrid.service.HybridThirdPayServie)
        assertTrue(inflater.createHybridService("safeCenter") is com.cytavel.middle.securitycenter.birdge.SecurityCenterBridge)
        assertTrue(inflater.createHybridService("ui") is com.cytavel.bifrost.jsbridge.hybrid.HybridUIService)
        assertNull(inflater.createHybridService("no-such-service"))
    }

    @Test
    fun routerServicesComeFromTheServiceTables() {
        assertTrue(HelloRouter.getService(IAccountService::class.java) is HelloAccountServiceImpl)
        val actions = HelloRouter.getServices(IActionUpdateConfiguration::class.java).map { it.javaClass }
        assertTrue(actions.containsAll(listOf(OfflineUpdateAction::class.java, ChannelAction::class.java)))
    }

    private fun registerRoutes(): MutableList<String> {
        val outcomes = ArrayList<String>()
        HelloRouterRegister.register(RuntimeEnvironment.getApplication(), HelloRegisterConfig().apply {
            routerHost = object : RouterHost {
                override fun getScheme() = "cynorex"
                override fun getHost() = "cytavel.com"
            }
            listener = object : OnCompleteListener {
                override fun onSuccess(request: HelloUriRequest) {
                    outcomes.add("ok " + request.uri.path)
                }

                override fun onError(request: HelloUriRequest, resultCode: Int) {
                    outcomes.add("$resultCode " + request.uri.path)
                }
            }
        })
        return outcomes
    }

    private fun startedActivities(): List<String> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.map { it.component?.className ?: "" }.toList()
    }

    @Test
    fun aPathOfTheRouteTablesOpensItsActivity() {
        registerRoutes()
        HelloRouter.openPath(RuntimeEnvironment.getApplication(), "/user/cancellationComplete")
        assertEquals(listOf(DeleteAccountSuccessActivity::class.java.name), startedActivities())
    }

    @Test
    fun aSignedInPathWaitsForTheLoginAndEndsWhenItIsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        DBHelper.init(app)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        val outcomes = registerRoutes()
        val account = HelloRouter.getService(IAccountService::class.java)!!

        HelloRouter.openPath(app, "/medal_home")
        assertFalse(startedActivities().contains(MedalHomeActivity::class.java.name))
        account.notifyLoginSuccess()
        assertEquals(listOf(MedalHomeActivity::class.java.name), startedActivities())

        HelloRouter.openPath(app, "/medal_home")
        account.notifyLoginCancel()
        assertFalse(startedActivities().contains(MedalHomeActivity::class.java.name))
        assertEquals("-100 /medal_home", outcomes.last())
    }
}
