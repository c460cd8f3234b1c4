package com.cytavel.sync

import android.app.Application
import android.os.Bundle
import com.cytavel.sync.service.ISyncCallback
import com.cytavel.sync.service.SyncConnectListener
import com.cytavel.sync.service.SyncConnectionEvent
import com.cytavel.sync.service.SyncManagerService
import com.mpaas.mobile.rome.longlinkservice.LongLinkSyncService
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncData
import com.mpaas.msync.core.model.spcode.pb.ProtoOplog
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode1001
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode2001
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode2002
import com.mpaas.thirdparty.okio.ByteString
import com.squareup.wire.Message
import com.squareup.wire.Wire
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import com.cytavel.sync.service.model.SyncMessage as AppSyncMessage

// P11: the sync server's message for a registered business comes over the long link, reaches the
// business's callback through SyncManagerService (as the start task sets it up), and is acknowledged
// back over the link.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncLinkTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    private var link: Socket? = null
    private val linkEvents = LinkedBlockingQueue<SyncConnectionEvent.Type>()
    private val linkListener = SyncConnectListener { linkEvents.add(it.type) }

    @After
    fun tearDown() {
        context.applicationInfo.metaData?.remove(LongLinkSyncService.SERVER_META_DATA)
        link?.close()
        server.close()
        // the link is down (and has said so) before the next test starts
        if (link != null) {
            while (linkEvents.poll(5, TimeUnit.SECONDS).let { it != null && it != SyncConnectionEvent.Type.Disconnected }) {
            }
        }
        SyncManagerService.getInstance().removeConnectionListener(linkListener)
    }

    private fun DataInputStream.frame(): Pair<Int, ByteArray> {
        val length = readInt()
        val opcode = readUnsignedShort()
        return opcode to ByteArray(length - 2).also { readFully(it) }
    }

    private fun DataOutputStream.frame(opcode: Int, message: Message) {
        val body = message.toByteArray()
        writeInt(body.size + 2)
        writeShort(opcode)
        write(body)
        flush()
    }

    @Test
    fun serverMessageReachesRegisteredBizAndIsAcknowledged() {
        context.applicationInfo.metaData = (context.applicationInfo.metaData ?: Bundle()).apply {
            putString(LongLinkSyncService.SERVER_META_DATA, "127.0.0.1:${server.localPort}")
        }
        val received = LinkedBlockingQueue<Pair<AppSyncMessage, List<String>>>()
        SyncManagerService.getInstance().setup(context)
        SyncManagerService.getInstance().addConnectionListener(linkListener)
        SyncManagerService.getInstance().initialize(context)
        SyncManagerService.getInstance().registerBiz("PET_LINK", ISyncCallback { m, p -> received.add(m to p) })

        server.soTimeout = 10000
        val socket = server.accept().also { link = it }
        socket.soTimeout = 10000
        val input = DataInputStream(socket.getInputStream())
        val output = DataOutputStream(socket.getOutputStream())
        var bizIndex = -1
        while (bizIndex < 0) {
            val (opcode, body) = input.frame()
            assertEquals(1001, opcode)
            bizIndex = Wire().parseFrom(body, ProtoSyncOpCode1001::class.java).infos?.indexOfFirst { it.bizKey == "PET_LINK" } ?: -1
        }

        output.frame(2001, ProtoSyncOpCode2001().apply {
            code = 0
            message = "ok"
            items = listOf(ProtoBizSyncData().apply {
                bizCode = bizIndex
                oplogs = listOf(ProtoOplog().apply {
                    seqNo = 7
                    timestamp = 1L
                    version = 1L
                    payload = ByteString.of(*"feed the cat".toByteArray())
                })
            })
        })

        val (message, payloads) = received.poll(10, TimeUnit.SECONDS)!!
        assertEquals("PET_LINK", message.biz)
        assertEquals("7", message.id)
        assertEquals(listOf("feed the cat"), payloads)

        val (opcode, body) = input.frame()
        assertEquals(2002, opcode)
        val ack = Wire().parseFrom(body, ProtoSyncOpCode2002::class.java).items.single()
        assertEquals("PET_LINK", ack.bizKey)
        assertEquals(7, ack.version)
    }
}
