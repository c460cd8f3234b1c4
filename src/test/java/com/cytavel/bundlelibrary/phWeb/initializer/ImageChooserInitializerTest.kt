package com.cytavel.bundlelibrary.phWeb.initializer

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageChooserInitializerTest {

    @Test
    fun cancelledPickAnswersThePageWithNull() {
        val answers = mutableListOf<Array<Uri>?>()
        val chooser = ImageChooserInitializer(Robolectric.buildActivity(Activity::class.java).get())
        chooser.uploadCallbacks = ValueCallback { answers.add(it) }

        chooser.onActivityResult(ImageChooserInitializer.REQUEST_CODE_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null)

        assertEquals(listOf<Array<Uri>?>(null), answers)
    }
}
