package com.mpaas.mriver.resource.extensions

import android.app.Application
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy
import com.alibaba.ariver.resource.api.content.OfflineResource
import com.alibaba.ariver.resource.api.content.ResourceQuery
import com.mpaas.mriver.integration.proxy.MultimediaProxyImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

// Local images: a page's https://resource/<localId>.image request is answered with the bytes
// of the device file that local id stands for.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceProviderExtensionTest {
    private val paths = mutableMapOf<String, String>()

    @Before
    fun setUp() {
        RVProxy.set(RVMultimediaProxy::class.java, MultimediaProxyImpl())
        RVProxy.set(RVFileAbilityProxy::class.java, object : RVFileAbilityProxy {
            override fun hasFolderPermission(filePath: String?) = true
            override fun getUserId(): String? = null
            override fun saveIdWithPath(localId: String, path: String): Boolean = paths.put(localId, path).let { true }
            override fun queryLocalIdByPath(path: String?): String? = paths.entries.firstOrNull { it.value == path }?.key
            override fun queryPathByLocalId(localId: String?): String? = paths[localId]
        })
    }

    @After
    fun tearDown() {
        RVProxy.set(RVMultimediaProxy::class.java, null)
        RVProxy.set(RVFileAbilityProxy::class.java, null)
    }

    @Test
    fun localImageIsServedFromItsFile() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        RVProxy.get(RVMultimediaProxy::class.java).saveIdWithPath("Lc9Qx2", "file://" + photo.path)

        val resource = ResourceProviderExtension().getResource(ResourceQuery("https://resource/Lc9Qx2.image?w=100"))

        assertEquals("https://resource/Lc9Qx2.image", resource.url)
        assertArrayEquals(byteArrayOf(1, 2, 3), resource.bytes)
        assertEquals("image/jpeg", (resource as OfflineResource).mimeType)
    }

    @Test
    fun unknownIdOrOtherUrlIsNotAnswered() {
        val provider = ResourceProviderExtension()
        assertNull(provider.getResource(ResourceQuery("https://resource/Unknown.image")))
        assertNull(provider.getResource(ResourceQuery("https://resource/Lc9Qx2.video")))
    }
}
