package com.cytavel.platform.generated

import android.app.Application
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration
import com.cytavel.advflowbundle.ChannelAction
import com.cytavel.bifrost.jsbridge.hybrid.HybridLocationService
import com.cytavel.h5offline.gray.OfflineUpdateAction
import com.cytavel.platform.scan.internal.hybrid.ScanHybridService
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader
import com.cytavel.platform.services.HelloAccountServiceImpl
import com.cytavel.router.HelloRouter
import com.cytavel.router.register.HelloRegisterConfig
import com.cytavel.router.register.HelloRouterRegister
import com.cytavel.router.register.RouterHost
import com.cytavel.userbundle.business.deleteaccount.success.DeleteAccountSuccessActivity
import com.dalbelio.hybrid.core.HybridServiceInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// P06: the generated registration tables fill the registries that the app's start and its pages read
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
        assertNull(inflater.createHybridService("no-such-service"))
    }

    @Test
    fun routerServicesComeFromTheServiceTables() {
        assertTrue(HelloRouter.getService(IAccountService::class.java) is HelloAccountServiceImpl)
        val actions = HelloRouter.getServices(IActionUpdateConfiguration::class.java).map { it.javaClass }
        assertTrue(actions.containsAll(listOf(OfflineUpdateAction::class.java, ChannelAction::class.java)))
    }

    @Test
    fun aPathOfTheRouteTablesOpensItsActivity() {
        val app = RuntimeEnvironment.getApplication()
        HelloRouterRegister.register(app, HelloRegisterConfig().apply {
            routerHost = object : RouterHost {
                override fun getScheme() = "cynorex"
                override fun getHost() = "cytavel.com"
            }
        })
        HelloRouter.openPath(app, "/user/cancellationComplete")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DeleteAccountSuccessActivity::class.java.name, started.component!!.className)
    }
}
