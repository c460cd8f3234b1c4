package com.cytavel.bundlelibrary.business.view

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadingDialogTest {

    private fun frameOf(image: ImageView): Int = shadowOf(image.drawable).createdFromResId

    @Test
    fun theDialogShowsItsMessageAndLoopsTheLoadingFramesUntilDismissed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoadingDialog(activity).setMessage("loading").init()
        dialog.show()
        val image = dialog.findViewById<ImageView>(R.id.loading_img)
        val looper = shadowOf(Looper.getMainLooper())

        assertEquals("loading", dialog.findViewById<TextView>(R.id.loading_msg_tv).text.toString())
        val seen = ArrayList<Int>()
        repeat(5) {
            seen.add(frameOf(image))
            looper.idleFor(Duration.ofMillis(150))
        }
        // frame 1, frame 2, then the loop starts over
        assertEquals(listOf(R.drawable.bl_loading_frame_1, R.drawable.bl_loading_frame_2,
            R.drawable.bl_loading_frame_1, R.drawable.bl_loading_frame_2, R.drawable.bl_loading_frame_1), seen)

        dialog.dismiss()
        val last = frameOf(image)
        looper.idleFor(Duration.ofMillis(600))
        assertFalse(dialog.isShowing)
        assertEquals(last, frameOf(image))
    }
}
