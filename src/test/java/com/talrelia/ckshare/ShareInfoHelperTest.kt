package com.talrelia.ckshare

import android.app.Application
import android.graphics.Bitmap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareInfoHelperTest {

    /** A mini-program card's cover (600 wide, at most 128 KB) from an image already under the limit is kept, not left empty. */
    @Test
    fun smallImageGivesMiniProgramCoverBytes() {
        val shareInfo = ShareInfo().apply { shareImageBtmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888) }

        val bytes = ShareInfoHelper.loadThumbByteFromShareInfo(RuntimeEnvironment.getApplication(), shareInfo, 600, -1, 128L * 1024).blockingFirst()

        assertTrue(bytes.isNotEmpty())
    }
}
