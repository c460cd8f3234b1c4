package com.cytavel.rewardad

import android.app.Application
import android.os.Looper
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.loader.IRewardVideoAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardAdTest {

    private class Recorder : IRewardVideoAdListener {
        val failures = mutableListOf<Int>()
        var loaded = 0
        override fun onAdLoadFailed(code: Int, message: String?) {
            failures.add(code)
        }

        override fun onAdLoaded() {
            loaded++
        }

        override fun onRewardVerify(value: Boolean) {}
        override fun onAdLoadFinished() {}
        override fun onAdShown() {}
        override fun onAdClicked() {}
        override fun onAdClosed() {}
    }

    private fun slot(slotId: String) = AdSlot.Builder()
        .taskCode("daily_video")
        .sceneNameEn("task_center")
        .slotId(slotId)
        .type(SDKType.TYPE_CSJ)
        .build()

    @Test
    fun aRewardVideoRequestWithNoAdServiceEndsInALoadFailure() {
        val context = RuntimeEnvironment.getApplication()
        val loader = RewardAd.createRewardVideoAdLoader(context, slot("945123"))
        val recorder = Recorder()

        loader.loadAd(recorder)
        shadowOf(Looper.getMainLooper()).idle()

        // the ad network answers with an error, which the loader reports as a failed pull (-3003)
        assertEquals(listOf(-3003), recorder.failures)
        assertEquals(0, recorder.loaded)
        assertFalse(loader.isReady())
    }

    @Test
    fun aSlotWithoutSlotIdFailsBeforeAnyRequest() {
        val loader = RewardAd.createRewardVideoAdLoader(RuntimeEnvironment.getApplication(), slot(""))
        val recorder = Recorder()

        loader.loadAd(recorder)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(-3001), recorder.failures)
    }
}
