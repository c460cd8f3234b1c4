package com.cytavel.sync

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage
import com.cytavel.atlas.application.task.delaytask.SyncManagerAction
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2002
import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpMsg
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.storage.ExperimentStorage
import com.cytavel.bifrost.manager.BifrostAppsManager
import com.cytavel.bifrost.manager.BifrostSyncManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.sync.service.ISyncCallback
import com.cytavel.sync.service.SyncConnectListener
import com.cytavel.sync.service.SyncConnectionEvent
import com.cytavel.sync.service.SyncManagerService
import com.mpaas.mobile.rome.longlinkservice.LongLinkSyncService
import com.squareup.wire.Message
import com.squareup.wire.Wire
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlin.concurrent.thread
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import com.cytavel.sync.service.model.SyncMessage as AppSyncMessage

// The sync server's message for a registered business comes over the long link, goes through the
// tree's sync engine (MPaaSLongLinkSyncServiceImpl, reached through the mPaaS bridge SyncMpaasApi),
// reaches the business's callback through SyncManagerService (as the start task sets it up), and is
// acknowledged back over the link with the business's new sync key.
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

    // a frame: length, channel 2 (sync), then the packet: version, opcode, pb body
    private fun DataInputStream.packet(): Pair<Int, ByteArray> {
        val length = readInt()
        assertEquals(2, readByte().toInt())
        readByte()
        val opcode = readUnsignedShort()
        return opcode to ByteArray(length - 4).also { readFully(it) }
    }

    private fun DataOutputStream.packet(opcode: Int, message: Message) {
        val body = message.toByteArray()
        writeInt(body.size + 4)
        writeByte(2)
        writeByte(2)
        writeShort(opcode)
        write(body)
        flush()
    }

    // the app's sync set up as the start task does it, with the link up to this server (the engine has
    // asked for what is newer than the keys it holds)
    private fun linkUp(onMessage: ISyncCallback) = linkUp { SyncManagerService.getInstance().registerBiz("PET_LINK", onMessage) }

    private fun linkUp(register: () -> Unit): Pair<DataInputStream, DataOutputStream> {
        context.applicationInfo.metaData = (context.applicationInfo.metaData ?: Bundle()).apply {
            putString(LongLinkSyncService.SERVER_META_DATA, "127.0.0.1:${server.localPort}")
        }
        SyncManagerService.getInstance().setup(context)
        SyncManagerService.getInstance().addConnectionListener(linkListener)
        SyncManagerService.getInstance().initialize(context)
        register()

        server.soTimeout = 10000
        val socket = server.accept().also { link = it }
        socket.soTimeout = 10000
        val input = DataInputStream(socket.getInputStream())
        while (input.packet().first != 1001) {
        }
        return input to DataOutputStream(socket.getOutputStream())
    }

    @Test
    fun serverMessageReachesRegisteredBizThroughEngineAndIsAcknowledged() {
        val received = LinkedBlockingQueue<Pair<AppSyncMessage, List<String>>>()
        val (input, output) = linkUp(ISyncCallback { m, p -> received.add(m to p) })

        output.packet(2001, ProtoSyncOpCode2001().apply {
            principal_id = "u1"
            biz_sync_data = listOf(ProtoBizSyncData().apply {
                biz_type = 7
                biz_name = "PET_LINK"
                sync_key = 42L
                oplog = listOf(ProtoOplog().apply { payload = "feed the cat" })
            })
        })

        val (message, payloads) = received.poll(10, TimeUnit.SECONDS)!!
        assertEquals("PET_LINK", message.biz)
        assertEquals("42", message.id)
        assertEquals(listOf("feed the cat"), payloads)

        var ack: Pair<Int, ByteArray>
        do {
            ack = input.packet()
        } while (ack.first != 2002)
        val info = Wire().parseFrom(ack.second, ProtoSyncOpCode2002::class.java).biz_sync_info.single()
        assertEquals(7, info.biz_type)
        assertEquals(42L, info.sync_key)
    }

    // the A/B client as the start leaves it, holding the server's answer: sync on
    private fun syncSwitchedOn() {
        val abTest = CytaVelAbTest.getInstance()
        val storage = ExperimentStorage(context, "fat").apply {
            saveExperiments(listOf(Experiment(experimentId = "202111091632572558", versionId = "202111091632579012", timeToLive = 60_000L)))
        }
        CytaVelAbTest::class.java.getDeclaredField("storage").apply { isAccessible = true }.set(abTest, storage)
        CytaVelAbTest::class.java.getDeclaredField("ready").apply { isAccessible = true }.set(abTest, true)
    }

    // The start's sync action runs on the action queue's worker; its connection listener and
    // foreground/background hooks still join the process lifecycle, which takes observers on the main thread
    @Test
    fun startsSyncActionJoinsTheProcessLifecycle() {
        syncSwitchedOn()
        DBHelper.init(context)
        context.applicationInfo.metaData = (context.applicationInfo.metaData ?: Bundle()).apply {
            putString(LongLinkSyncService.SERVER_META_DATA, "127.0.0.1:${server.localPort}")
        }
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        thread { SyncManagerAction().asyncUpdateConfiguration(context) }.join()
        ShadowLooper.idleMainLooper()
        assertEquals(observers + 1, lifecycle.observerCount)
    }

    // the mPaaS start registers the two bifrost businesses (BifrostSyncManager.register) when the A/B
    // test switches sync on; a message for each reaches the bifrost handler, which acknowledges it
    @Test
    fun bifrostBusinessesRegisteredAtTheMpaasStartGetTheirMessages() {
        syncSwitchedOn()
        // the preload list the app keeps, so that the handler's preload asks no server
        BifrostAppsManager.instance.appList = listOf("77700001")
        val (input, output) = linkUp { BifrostSyncManager.register() }

        output.packet(2001, ProtoSyncOpCode2001().apply {
            principal_id = "u1"
            biz_sync_data = listOf("global_user_bifrost" to 11, "single_user_bifrost" to 12).map { (biz, type) ->
                ProtoBizSyncData().apply {
                    biz_type = type
                    biz_name = biz
                    sync_key = 5L
                    oplog = listOf(ProtoOplog().apply { payload = "{\"appIds\":[]}" })
                }
            }
        })

        val acknowledged = mutableSetOf<Int>()
        while (acknowledged.size < 2) {
            val (opcode, body) = input.packet()
            if (opcode == 2002) Wire().parseFrom(body, ProtoSyncOpCode2002::class.java).biz_sync_info.forEach { acknowledged += it.biz_type }
        }
        assertEquals(setOf(11, 12), acknowledged)
        BifrostAppsManager.instance.appList = null
    }

    // an uplink message handed to the engine goes up the link as 2004 through the uplink handler's
    // executor helper
    @Test
    fun uplinkMessageGoesUpTheLink() {
        val (input, _) = linkUp(ISyncCallback { _, _ -> })
        val msgId = MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(SyncUpMessage().apply {
            biz = "PET_LINK"
            userId = "u1"
            msgData = "the cat ate"
        })

        var up: Pair<Int, ByteArray>
        do {
            up = input.packet()
        } while (up.first != 2004)
        val message = Wire().parseFrom(up.second, ProtoUpMsg::class.java)
        assertEquals(msgId, message.m_id)
        assertEquals("PET_LINK", message.app_id)
        assertEquals("the cat ate", message.payload)
        assertEquals("u1", message.to_id)
    }
}
