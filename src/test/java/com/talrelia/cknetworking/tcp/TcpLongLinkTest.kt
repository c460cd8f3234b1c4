package com.talrelia.cknetworking.tcp

import android.app.Application
import android.content.Context
import com.talrelia.cknetworking.data.ConnectionInfo
import com.talrelia.cknetworking.data.HostAddress
import com.talrelia.cknetworking.tcp.channel.ChannelStateListener
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager
import com.talrelia.cknetworking.utils.WakeLockHelper
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager

/**
 * The long link against a server on this machine: frames are an 8-byte length and a body that
 * starts with the 4-character command.
 */
// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TcpLongLinkTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val userId = "u".repeat(32)
    private lateinit var server: ServerSocket
    private lateinit var channel: SocketChannelManager

    @Before
    fun setUp() {
        ConnectionInfo.getInstance().clear()
        ConnectionInfo.getInstance().setUserId(userId)
        ConnectionInfo.getInstance().setAccessToken("t".repeat(32))
        server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        channel = SocketChannelManager(context)
        channel.setHostAddress(HostAddress(server.inetAddress.hostAddress, server.localPort))
    }

    @After
    fun tearDown() {
        channel.close()
        server.close()
    }

    private fun readFrame(input: DataInputStream): ByteArray {
        val body = ByteArray(input.readLong().toInt())
        input.readFully(body)
        return body
    }

    private fun writeFrame(output: DataOutputStream, body: ByteArray) {
        output.writeLong(body.size.toLong())
        output.write(body)
        output.flush()
    }

    /** Answers register (0005) and heartbeat (0000) frames with an echo; other frames go to [onFrame]. */
    private fun serve(socket: Socket, onFrame: (ByteArray, DataOutputStream) -> Unit) {
        Thread {
            try {
                val input = DataInputStream(socket.getInputStream())
                val output = DataOutputStream(socket.getOutputStream())
                while (true) {
                    val frame = readFrame(input)
                    when (String(frame, 0, 4)) {
                        "0005", "0000" -> writeFrame(output, frame)
                        else -> onFrame(frame, output)
                    }
                }
            } catch (e: Exception) {
                // connection closed by the test or the client
            }
        }.start()
    }

    @Test
    fun requestIsFramedSentAfterRegisterAndAnsweredBySequence() {
        val requests = LinkedBlockingQueue<ByteArray>()
        Thread {
            serve(server.accept()) { request, output ->
                requests.add(request)
                // 0002 + encode + compression + code(4) + service code(6) + token(32) + client id(20)
                // + sequence(4) + isLast(1) + body, service code and sequence taken from the request
                val body = "{\"code\":0,\"data\":\"pong\"}".toByteArray()
                val response = ByteBuffer.allocate(4 + 2 + 4 + 6 + 32 + 20 + 4 + 1 + body.size)
                    .put("000210".toByteArray()).putInt(0)
                    .put(request, 104, 6).put(request, 6, 32).put(request, 80, 20).put(request, 110, 4)
                    .put(0.toByte()).put(body)
                writeFrame(output, response.array())
            }
        }.start()
        channel.open()

        val done = CountDownLatch(1)
        var answer: String? = null
        var encrypted = false
        ApiTcpClient(channel).createRequest("123456", "{\"action\":\"ping\"}", 10_000L, 0)
            .enqueue(object : IRequestTask.RequestTaskCallback {
                override fun onFailed(errorCode: Int, err: String?) = done.countDown()
                override fun onCancel() = done.countDown()
                override fun onSuccess(isEncrypt: Boolean, responseJson: String?) {
                    encrypted = isEncrypt
                    answer = responseJson
                    done.countDown()
                }
            })

        assertTrue(done.await(15, TimeUnit.SECONDS))
        assertEquals("{\"code\":0,\"data\":\"pong\"}", answer)
        assertTrue(encrypted)
        val request = requests.poll(1, TimeUnit.SECONDS)
        assertNotNull(request)
        assertEquals("000110", String(request!!, 0, 6))
        assertEquals(userId, String(request, 48, 32))
        assertEquals("123456", String(request, 104, 6))
        assertTrue(ByteBuffer.wrap(request, 110, 4).int > 0)
        assertEquals("{\"action\":\"ping\"}", String(request, 114, request.size - 114))
    }

    @Test
    fun serverClosingTheLinkMakesTheChannelReconnectAndRegisterAgain() {
        val states = CopyOnWriteArrayList<String>()
        val runningTwice = CountDownLatch(2)
        channel.addChannelStateListener(object : ChannelStateListener {
            override fun onChannelStateChange(state: String) {
                states.add(state)
                if (state == "channel_running") runningTwice.countDown()
            }
        })
        val secondRegister = LinkedBlockingQueue<ByteArray>()
        Thread {
            // first connection: registered, then closed by the server
            val first = server.accept()
            val input = DataInputStream(first.getInputStream())
            val register = readFrame(input)
            writeFrame(DataOutputStream(first.getOutputStream()), register)
            Thread.sleep(500)
            first.close()
            val second = server.accept()
            val again = readFrame(DataInputStream(second.getInputStream()))
            secondRegister.add(again)
            writeFrame(DataOutputStream(second.getOutputStream()), again)
            serve(second) { _, _ -> }
        }.start()
        channel.open()

        // at once, not only after heartbeats fail (10 s and more)
        val register = secondRegister.poll(6, TimeUnit.SECONDS)
        assertNotNull(register)
        assertEquals("0005", String(register!!, 0, 4))
        assertEquals(userId, String(register, 4, 32))
        assertTrue(runningTwice.await(10, TimeUnit.SECONDS))
        assertTrue(states.indexOf("channel_suspended") in 1 until states.lastIndexOf("channel_running"))
    }

    @Test
    fun aRunningLinkLetsTheDeviceSleepBetweenSends() {
        val running = CountDownLatch(1)
        channel.addChannelStateListener(object : ChannelStateListener {
            override fun onChannelStateChange(state: String) {
                if (state == "channel_running") running.countDown()
            }
        })
        // a link closed by an earlier case can still take the process-wide lock after its close
        WakeLockHelper.getInstance().releaseAll()
        Thread { serve(server.accept()) { _, _ -> } }.start()
        channel.open()

        assertTrue(running.await(10, TimeUnit.SECONDS))
        // connect, register and the first heartbeat each took the wake lock once and gave it back once
        val deadline = System.currentTimeMillis() + 3_000
        while (ShadowPowerManager.getLatestWakeLock().isHeld && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun aLinkTheServerEndsIsClosedByTheClientBeforeItReconnects() {
        val firstClosed = CountDownLatch(1)
        Thread {
            // first connection: registered, then the server ends its side and waits for the client's
            val first = server.accept()
            val input = DataInputStream(first.getInputStream())
            writeFrame(DataOutputStream(first.getOutputStream()), readFrame(input))
            Thread.sleep(500)
            first.shutdownOutput()
            first.soTimeout = 8_000
            try {
                while (input.read() != -1) continue
                firstClosed.countDown()
            } catch (e: Exception) {
                // no end from the client in time
            }
            first.close()
        }.start()
        channel.open()

        assertTrue(firstClosed.await(10, TimeUnit.SECONDS))
    }
}
