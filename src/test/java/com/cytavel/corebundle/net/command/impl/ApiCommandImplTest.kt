package com.cytavel.corebundle.net.command.impl

import android.app.Application
import android.os.Looper
import com.cytavel.corebundle.net.command.inter.ApiCallback
import com.cytavel.corebundle.net.model.api.ApiRequest
import com.cytavel.corebundle.net.model.api.EmptyApiRequest
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.talrelia.cknetworking.socketmanager.CKNetworking
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class Item {
    var name: String? = null
}

class ItemRequest(url: String) : ApiRequest<Item>("item.get", url) {
    override fun getDataClazz(): Class<Item> = Item::class.java
}

// An API command posts its request as JSON to the gateway and answers its callback on the main thread
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiCommandImplTest {
    private lateinit var server: ServerSocket
    private val bodies = LinkedBlockingQueue<String>()
    private lateinit var url: String

    private class Result(val data: Any?, val code: Int?, val failed: Boolean)

    private fun serve(vararg responses: String) {
        server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        url = "http://${server.inetAddress.hostAddress}:${server.localPort}/api"
        Thread {
            for (response in responses) {
                server.accept().use { socket ->
                    val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                    var length = 0
                    while (true) {
                        val line = reader.readLine() ?: break
                        if (line.isEmpty()) break
                        if (line.lowercase().startsWith("content-length:")) length = line.substring(15).trim().toInt()
                    }
                    val body = CharArray(length)
                    var read = 0
                    while (read < length) read += reader.read(body, read, length - read)
                    bodies.add(String(body))
                    val bytes = response.toByteArray()
                    socket.getOutputStream().write(
                        ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\n" +
                            "Content-Length: ${bytes.size}\r\n\r\n").toByteArray() + bytes
                    )
                    socket.getOutputStream().flush()
                }
            }
        }.start()
    }

    private fun <T> run(request: ApiRequest<T>): Result {
        val results = LinkedBlockingQueue<Result>()
        request.buildCmd(RuntimeEnvironment.getApplication(), object : ApiCallback<T> {
            override fun onSuccess(t: T) { results.add(Result(t, null, false)) }
            override fun onFailed(errCode: Int, errMsg: String?) { results.add(Result(null, errCode, true)) }
            override fun onCanceled() {}
            override fun isDestroy() = false
        }).execute()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    @Before
    fun openDatabase() {
        DBHelper.init(RuntimeEnvironment.getApplication())
        // a plain client: an app start earlier in the run leaves the shared one encrypting its requests
        CKNetworking.getInstance().buildClient(OkHttpClient())
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun signedInRequestCarriesTheStoredTicketAndItsDataIsParsed() {
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "tk1").toString()
        )
        serve("""{"code":0,"msg":"","data":{"name":"cat house"}}""")
        val request = ItemRequest(url).setToken("tok") as ItemRequest

        val result = run(request)

        assertEquals("cat house", (result.data as Item).name)
        val sent = JSONObject(bodies.take())
        assertEquals("item.get", sent.getString("action"))
        assertEquals("tok", sent.getString("token"))
        assertEquals("tk1", sent.getString("ticket"))
    }

    @Test
    fun missingDataFailsARequestButNotAnEmptyOne() {
        serve("""{"code":0,"msg":""}""", """{"code":0,"msg":""}""")

        assertEquals(true, run(ItemRequest(url)).failed)
        val empty = run(EmptyApiRequest("item.touch", url))
        assertEquals(false, empty.failed)
        assertNull(empty.data)
    }

    @Test
    fun serverErrorCodeReachesTheCallback() {
        serve("""{"code":103,"msg":"login expired"}""")

        assertEquals(103, run(ItemRequest(url)).code)
    }
}
