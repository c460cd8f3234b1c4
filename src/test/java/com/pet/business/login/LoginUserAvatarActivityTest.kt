package com.pet.business.login

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// On the new user's profile page the avatar shows at a size one can tap, and its tap offers
// the camera or the album; choosing the album opens the system picture picker.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginUserAvatarActivityTest {

    @Test
    fun avatarIsShownAndItsTapOpensThePicturePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(LoginUserAvatarActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val avatar = activity.findViewById<View>(R.id.userHeadImg)
        assertTrue(avatar.width > 0 && avatar.height > 0)

        avatar.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // the choice comes after the popup's own double-tap guard
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        popup.contentView.findViewById<View>(R.id.tv_photo).performClick()
        ShadowLooper.idleMainLooper()

        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
    }

    @Test
    fun takingAPhotoGivesTheCameraAFileOfTheAppsProvider() {
        // FileProvider keeps the folders of the first test that asked for them, and each test has folders of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(LoginUserAvatarActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.userHeadImg).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        popup.contentView.findViewById<View>(R.id.tv_camera).performClick()
        ShadowLooper.idleMainLooper()

        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        assertEquals("content", output?.scheme)
        assertEquals("com.hello.pet", output?.authority)
    }
}
