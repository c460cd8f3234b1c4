package com.alipay.mobile.rome.syncservice.sync2.receive

import android.app.Application
import com.alipay.mobile.rome.syncsdk.transport.direct.DirectDataSender
import com.alipay.mobile.rome.syncservice.util.PacketEncoder
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A direct sync packet (2001 on the direct channel) hands each oplog's payload on to the app.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncMsgReceiverDirectTest {
    @Test
    fun everyOplogOfADirectBizIsHandedOn() {
        SyncMsgReceiverDirect.recvDirectMsg(PacketEncoder.encode(ProtoSyncOpCode2001().apply {
            principal_id = "u1"
            biz_sync_data = listOf(ProtoBizSyncData().apply {
                biz_type = 9
                biz_name = "PET_DIRECT"
                sync_key = 3L
                oplog = listOf("cat fed", "cat asleep").map { ProtoOplog().apply { payload = it } }
            })
        }, 2001))

        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .filter { it.action == DirectDataSender.ACTION }
            .map { it.getStringExtra(DirectDataSender.EXTRA_DATA) }
        assertEquals(listOf("cat fed", "cat asleep"), sent)
    }
}
