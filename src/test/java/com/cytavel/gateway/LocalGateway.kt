package com.cytavel.gateway

import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager
import com.cytavel.networking.http.core.FetchProxy
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import org.robolectric.RuntimeEnvironment

// A gateway on this machine for tests: the business's server address is switched to it as the
// environment switch does (UpdateGateWayEnvManager); each posted body is kept and answered with the
// next queued answer (then `{"code":0}`), or with the answer kept for its action in [byAction].
class LocalGateway(private val bizType: String, vararg answers: String) : AutoCloseable {
    val posted = LinkedBlockingQueue<String>()
    val byAction = ConcurrentHashMap<String, String>()
    private val answers = ArrayDeque(answers.toList())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            posted.add(body)
            val action = Regex("\"action\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.get(1)
            val answer = action?.let { byAction[it] }
                ?: synchronized(this.answers) { this.answers.removeFirstOrNull() } ?: """{"code":0,"msg":""}"""
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        HLEnvironmentDBHelper.init(RuntimeEnvironment.getApplication())
        EnvironmentManger.getInstance().getEnvironment(bizType)
        UpdateGateWayEnvManager.getInstance().updateEnvironment(
            UpdateGateWayEnvManager.UpdateBuilder().setAppName("http://127.0.0.1:${server.address.port}/api"), bizType)
        // a Retrofit kept from an earlier Fetch.init holds that init's client
        FetchProxy.retrofitCache.remove(bizType)
    }

    override fun close() {
        UpdateGateWayEnvManager.getInstance().refreshEnvironment(bizType)
        server.stop(0)
    }
}
