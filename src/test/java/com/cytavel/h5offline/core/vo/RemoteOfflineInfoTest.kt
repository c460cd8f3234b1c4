package com.cytavel.h5offline.core.vo

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteOfflineInfoTest {
    @Test
    fun storedPatchIsReadBack() {
        val patch = RemoteOfflineInfo.Patch("g-1", "g-2", "https://cdn.example/hitch.patch", "p-sum")
        val info = RemoteOfflineInfo("g-2", "hitch", "2", "https://cdn.example/hitch.zip", "z-sum", true, patch)

        val read = RemoteOfflineInfo.fromJson(info.toJson())

        assertEquals("g-1", read.patch!!.fromGuid)
        assertEquals("https://cdn.example/hitch.patch", read.patch!!.patchUrl)
    }
}
