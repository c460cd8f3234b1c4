package com.cytavel.allpay.sign.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.cytavel.allpay.sign.model.HBSignType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A sign link that opens the balance signing with a sign string the page cannot read closes the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformSignUrlActivityTest {

    @Test
    fun balanceSignWithASignStringThatIsNotJsonClosesThePage() {
        val uri = Uri.parse("cytavel://cytavel.com${PlatformSignUrlActivity.PATH_SIGN}")
            .buildUpon()
            .appendQueryParameter(PlatformSignUrlActivity.PARAM_TYPE, HBSignType.BALANCE.type)
            .appendQueryParameter(PlatformSignUrlActivity.PARAM_SIGN_STR, "balance")
            .build()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlatformSignUrlActivity::class.java).setData(uri)
        val page = Robolectric.buildActivity(PlatformSignUrlActivity::class.java, intent).create().get()
        assertTrue(page.isFinishing)
    }
}
