package com.cytavel.bifrost.provider.filechooser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BifrostImageChooserInitializerTest {

    @Test
    fun pickedImageReachesThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<List<Uri>?>()
        val chooser = BifrostImageChooserInitializer(activity)
        chooser.openFileChooserActivity(null, ValueCallback { answers.add(it?.toList()) })
        val picked = Uri.parse("content://media/external/images/media/7")

        chooser.onActivityResult(BifrostImageChooserInitializer.FILE_CHOOSER_RESULT_CODE, Activity.RESULT_OK, Intent().setData(picked))

        assertEquals(listOf(listOf(picked)), answers)
    }
}
