package com.alibaba.ariver.commonability.map.app.storage

import android.app.Application
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.commonability.core.ipc.RVRemoteContext
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Map: the map keeps the last location for every page through the container's remote calls; a
// call goes as a "common-ability" message to the server handler, which makes the named handler, and
// its answer comes back under the call's token to the caller's callback.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapStorageClientTest {

    @Test
    fun aLocationPostedIsTheOneRequestedBack() {
        MapStorageClient.INSTANCE.postLocation(null as App?, RVDPoint().apply { x = 120.15; y = 30.28 })

        var answer: RVDPoint? = null
        MapStorageClient.INSTANCE.requestLocation(null as App?, H5DataCallback { answer = it })

        assertEquals(120.15, answer!!.x, 0.0)
        assertEquals(30.28, answer!!.y, 0.0)
        assertTrue(RVRemoteContext.INSTANCE.remoteCallbackMap.isEmpty())
    }
}
