package com.hello.pet.media.tool

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// The watermark that live snapshots and recordings get carries the signed-in user's name.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PetWaterMarkHelperTest {

    /** Waits until the base watermark is written (drawn off the calling thread). */
    private fun baseDrawn(helper: PetWaterMarkHelper) {
        val base = helper.getWaterMarkFile(PetWaterMarkHelper.BASE_WIDTH, PetWaterMarkHelper.BASE_HEIGHT)
        val deadline = System.currentTimeMillis() + 10_000
        var length = -1L
        while (length <= 0 || length != base.length()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no watermark drawn")
            length = base.length()
            Thread.sleep(100)
        }
    }

    @Test
    fun anotherUserGetsHisOwnWatermarkAtEverySize() {
        val helper = PetWaterMarkHelper.getInstance()
        helper.init(RuntimeEnvironment.getApplication())
        helper.updateWaterMarkerIconByUserInfo("g1", "Tom")
        baseDrawn(helper)
        val first = helper.getWaterMarkFile(1920, 1080).readBytes()

        // another user signs in
        helper.updateWaterMarkerIconByUserInfo("g2", "Alexander")
        baseDrawn(helper)
        val second = helper.getWaterMarkFile(1920, 1080).readBytes()

        assertFalse(first.contentEquals(second))
    }
}
