/*
 * Sends action requests over Retrofit instances obtained from FetchManager, one per module name.
 * requestMap and requestObject stamp the caller's parameter map with the action and five values
 * from a fresh MagicRequest. They then create an ApiService on the module's Retrofit and suspend
 * until the response arrives. createService instead uses a default instance fixed to the marketing
 * business type.
 */
package com.cytavel.magiccube.v2.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.magiccube.v2.net.request.MagicRequest
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import retrofit2.Retrofit

object MagicNetClient {
    /**
     * Resolved on first access for the marketing business type, then reused.
     */
    private val defaultRetrofit: Retrofit by lazy { FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.MARKETING.name) }

    // One Retrofit instance per module name, created on first use.
    private val netClientMap: HashMap<String, Retrofit> by lazy { HashMap<String, Retrofit>() }

    fun <T> createService(serviceClass: Class<T>):T {
        return defaultRetrofit.create(serviceClass)
    }

    fun getRetrofit(moduleName: String):Retrofit {
        // On a miss, such as the first call with a module name not seen before, FetchManager is
        // asked for that module's Retrofit and the result is stored, so later calls with that name
        // skip the lookup.
        return netClientMap[moduleName] ?: let {
            val baseUrl = FetchManager.getInstance().getRetrofitForBizType(moduleName)
            netClientMap[moduleName] = baseUrl
            baseUrl
        }
    }

    suspend fun requestMap(
        moduleName: String,
        action: String,
        params: HashMap<String, Any>
    ): HiResponse<HashMap<String, Any>> {
        val request = MagicRequest()
        // Writes into the caller's own map, so these keys stay in it afterwards and replace any
        // value the caller put under them; for example, params holding action "a" with a call
        // action of "b" sends "b".
        params["action"] = action
        params["__sysTag"] = request.get__sysTag()
        params["clientId"] = request.getClientId()
        params["systemCode"] = request.getSystemCode()
        params["version"] = request.getVersion()
        params["ticket"] = request.getTicket()
        // A new service proxy is created on every call.
        return getRetrofit(moduleName).create(ApiService::class.java).requestMap(params).await()
    }

    suspend fun requestObject(
        moduleName: String,
        action: String,
        params: HashMap<String, Any>
    ): HiResponse<Any> {
        val request = MagicRequest()
        // Same stamping as requestMap, changing the passed map in place.
        params["action"] = action
        params["__sysTag"] = request.get__sysTag()
        params["clientId"] = request.getClientId()
        params["systemCode"] = request.getSystemCode()
        params["version"] = request.getVersion()
        params["ticket"] = request.getTicket()
        // Only the declared response type differs from requestMap.
        return getRetrofit(moduleName).create(ApiService::class.java).requestObject(params).await()
    }
}
