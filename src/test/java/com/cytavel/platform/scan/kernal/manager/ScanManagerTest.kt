package com.cytavel.platform.scan.kernal.manager

import android.app.Application
import com.cytavel.platform.scan.kernal.intes.IAutoScanView
import com.cytavel.platform.scan.kernal.intes.IManualScanView
import com.cytavel.platform.scan.kernal.result.ScanResultService
import com.cytavel.platform.scan.kernal.whatcher.AbstractScanObserver
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanManagerTest {

    /** Keys and mode are constants: the base class reads them while it is still being built. */
    open class BikeObserver : AbstractScanObserver() {
        override fun handleManualScan(
            isInstantResult: Boolean, scanId: String?, unlockTimeout: Int, carryBiz: Boolean,
            view: IManualScanView?, service: ScanResultService?, isSimpleScanMode: Boolean
        ) {}

        override fun handleAutoScan(
            isInstantResult: Boolean, type: String?, scanResult: String?, view: IAutoScanView?,
            service: ScanResultService?, isSimpleScanMode: Boolean
        ) {}

        override fun getDefaultType() = 1
        override fun getDefaultKeys() = arrayOf("scan-manager-test-bike", "scan-manager-test-ebike")
        override fun getDefaultMode() = 9101
    }

    /** Claims one of the same keys and the same mode. */
    class LateObserver : BikeObserver() {
        override fun getDefaultKeys() = arrayOf("scan-manager-test-ebike")
    }

    @After
    fun tearDown() {
        ScanManager.registerTask(null)
    }

    @Test
    fun anObserverIsFoundByEachKeyAndItsModeAndTheFirstOneKeepsThem() {
        val first = BikeObserver()
        ScanManager.registerObserver(first)
        ScanManager.registerObserver(LateObserver())

        assertSame(first, ScanManager.getAutoObserver("scan-manager-test-bike"))
        assertSame(first, ScanManager.getAutoObserver("scan-manager-test-ebike"))
        assertSame(first, ScanManager.getManualObserver(9101))
        assertNull(ScanManager.getAutoObserver(""))
        assertNull(ScanManager.getManualObserver(9102))
    }

    @Test
    fun onlyTheLatestTaskIsKept() {
        val older = ScanTask(arrayOf("bike"), 1)
        val newer = ScanTask(arrayOf("bike"), 1)
        ScanManager.registerTask(older)
        ScanManager.registerTask(newer)

        assertNull(ScanManager.getTask(older.taskId))
        assertSame(newer, ScanManager.getTask(newer.taskId))
        assertNull(ScanManager.getTask(null))
    }
}
