package com.cytavel.bundlelibrary.business.view

import android.app.Activity
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "xhdpi")
class InputGroupTest {

    @Test
    fun theBoxesShowTheTextSizeTheLayoutSets() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ig_inputCount, "4")
            .addAttribute(R.attr.ig_inputSize, "16sp")
            .build()
        val group = InputGroup(activity, attrs)
        // 16sp on a 2x screen is 32px
        assertEquals(32f, (group.getChildAt(1) as TextView).textSize, 0.01f)
    }
}
