package com.cytavel.gateway

import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.bundlelibrary.environment.UpdateEnvironmentManager
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager
import com.cytavel.networking.http.core.FetchProxy
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

// A gateway on this machine for tests: the business's server and auth addresses are switched to it
// as the environment switch does (UpdateGateWayEnvManager), and with them the address that the
// modules' own requests read (UpdateEnvironmentManager), as the app's server list points both
// (InitConfigUtils.applyServerEnvs); each posted body is kept and answered with the answer set for
// its action, else the next queued answer (then `{"code":0}`).
class LocalGateway(private val bizType: String, vararg answers: String) : AutoCloseable {
    val posted = LinkedBlockingQueue<String>()
    // for screens whose requests go out in no fixed order
    val answersByAction = ConcurrentHashMap<String, String>()
    // for an action whose answer depends on its body (one per cat house, ...)
    val answersByBody = ConcurrentHashMap<String, (JSONObject) -> String>()
    private val answers = ArrayDeque(answers.toList())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val businesses = mutableListOf<String>()

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            posted.add(body)
            val action = runCatching { JSONObject(body).optString("action") }.getOrNull()
            val answer = answersByBody[action ?: ""]?.invoke(JSONObject(body)) ?: answersByAction[action ?: ""]
                ?: synchronized(this.answers) { this.answers.removeFirstOrNull() } ?: """{"code":0,"msg":""}"""
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        HLEnvironmentDBHelper.init(RuntimeEnvironment.getApplication())
        serve(bizType)
    }

    /** Points this business's server at this gateway too (again, after the app reset it). */
    fun serve(bizType: String): LocalGateway {
        val url = "http://127.0.0.1:${server.address.port}/api"
        EnvironmentManger.getInstance().getEnvironment(bizType).setApiServerUrl(url).save()
        UpdateGateWayEnvManager.getInstance().updateEnvironment(UpdateGateWayEnvManager.UpdateBuilder().setApiServerUrl(url).setAuthServerUrl(url), bizType)
        UpdateEnvironmentManager.getInstance().updateBusiness(UpdateEnvironmentManager.UpdateBuilder().setDefaultServerUrl(url), bizType)
        // a Retrofit kept from an earlier Fetch.init holds that init's client
        FetchProxy.retrofitCache.remove(bizType)
        if (bizType !in businesses) businesses += bizType
        return this
    }

    override fun close() {
        businesses.forEach {
            UpdateGateWayEnvManager.getInstance().refreshEnvironment(it)
            UpdateEnvironmentManager.getInstance().refreshBusiness(it)
        }
        server.stop(0)
    }
}
