package com.cytavel.bundlelibrary.permission

import android.Manifest
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionRationaleUtilTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun linesFollowTheFixedOrderAndCameraHasNone() {
        val message = PermissionRationaleUtil.buildRationaleMessage(context,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)

        assertEquals(context.getString(R.string.app_permission_read_storage_hint_1) + "\n" +
            context.getString(R.string.app_permission_read_phone_state_hint_1) + "\n", message)
        assertEquals("", PermissionRationaleUtil.buildRationaleMessage(context, Manifest.permission.CAMERA))
    }
}
