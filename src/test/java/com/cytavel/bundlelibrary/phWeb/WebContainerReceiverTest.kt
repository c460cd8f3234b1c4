package com.cytavel.bundlelibrary.phWeb

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebContainerReceiverTest {

    @Test
    fun configChangeNotifyWithoutABodyIsIgnored() {
        val intent = Intent("com.talrelia.cksocketkit.socketmanager.action_tcp_notify")
            .putExtra("com.talrelia.cksocketkit.socketmanager.notifyCode", "9000")

        WebContainerReceiver().onReceive(RuntimeEnvironment.getApplication(), intent)
    }
}
