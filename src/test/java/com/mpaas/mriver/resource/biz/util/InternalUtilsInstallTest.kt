package com.mpaas.mriver.resource.biz.util

import android.app.Application
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.ariver.resource.api.models.AppInfoModel
import com.alibaba.ariver.resource.api.models.AppModel
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// App packages: a downloaded package is unpacked into the app's install directory, recorded
// as installed and its download removed; a package without the app's tar isn't taken as installed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InternalUtilsInstallTest {

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(RVAccountService::class.java, RVAccountService { "2088000000000011" })
    }

    @After
    fun tearDown() {
        RVProxy.set(RVConfigService::class.java, null)
        RVProxy.set(RVAccountService::class.java, null)
        MRSetupComposer.current().setApplication(null)
    }

    private fun app(appId: String, version: String) = AppModel().apply {
        appInfoModel = AppInfoModel().apply {
            this.appId = appId
            this.version = version
            packageUrl = "https://cdn.example.invalid/$appId-$version.amr"
        }
    }

    // the downloaded package, as the download manager leaves it
    private fun download(app: AppModel, vararg entries: String): File {
        val file = InternalUtils.getDownloadFile(app)
        file.parentFile!!.mkdirs()
        ZipOutputStream(FileOutputStream(file)).use { zip ->
            for (name in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(name.toByteArray())
                zip.closeEntry()
            }
        }
        return file
    }

    @Test
    fun downloadedPackageIsInstalled() {
        val app = app("2021000000000031", "1.0.0")
        val downloaded = download(app, "2021000000000031.tar", "CERT.json")
        assertTrue(InternalUtils.isDownloaded(app))

        assertTrue(InternalUtils.installApp(app, null))

        val installed = File(InternalUtils.getInstalledPath(app))
        assertEquals("2021000000000031.tar", File(installed, "2021000000000031.tar").readText())
        assertTrue(installed.path.contains("2021000000000031"))
        assertFalse(downloaded.exists())
        assertEquals(installed.path, AppStatusStorage.getInstance().getInstalledPath("2021000000000031"))
        assertTrue(InternalUtils.installPathExist(app))
    }

    @Test
    fun packageWithoutTheAppTarIsNotInstalled() {
        val app = app("2021000000000032", "1.0.0")
        download(app, "index.js", "CERT.json")

        assertFalse(InternalUtils.installApp(app, null))
        assertFalse(InternalUtils.installPathExist(app))
    }
}
