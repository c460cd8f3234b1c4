/*
 * Retrofit converter factory that turns request objects into JSON bodies filled with common
 * parameters, and turns JSON responses into typed results. On the request side, a method's
 * MustLogin annotation sets needLogin. The body converter merges extension params, fills missing
 * action, systemCode, version, token, clientId, ticket and __sysTag, then wraps the JSON in a
 * RequestBodyProxy. On the response side, Jackson parses the body into the return type, which must
 * be a HiResponse. Each FetchProxy call listener is told of success or parse failure, with the
 * time elapsed since the inner_start_time header.
 */
package com.cytavel.networking.http.core

import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.networking.http.exception.DataErrorException
import com.cytavel.networking.utils.JacksonU
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.codehaus.jackson.map.DeserializationConfig
import org.codehaus.jackson.map.ObjectMapper
import org.codehaus.jackson.map.annotate.JsonSerialize
import org.codehaus.jackson.type.TypeReference
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.support.MustLogin

class SignConverter(private val provider: NetworkingProvider,
                    private val authInfoProvider: AuthInfoProvider, private val config: Config) : Converter.Factory() {

    companion object {
        fun create(provider: NetworkingProvider,
                   authInfoProvider: AuthInfoProvider, config: Config): Converter.Factory {
            return SignConverter(provider, authInfoProvider, config)
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        // Without MustLogin, needLogin is false; with it, the annotation's value decides.
        val mustLogin = methodAnnotations.firstOrNull {
            it is MustLogin
        } as? MustLogin
        val needLogin = mustLogin?.let { return@let it.value } ?: false
        return JacksonRequestBodyConverter<Any>(provider, authInfoProvider, needLogin, config)
    }

    /**
     * Created by requestBodyConverter, so needLogin reflects the annotations of the method it was
     * created for.
     */
    class JacksonRequestBodyConverter<T : Any>(private val provider: NetworkingProvider,
                                               private val authInfoProvider: AuthInfoProvider,
                                               private val needLogin: Boolean, private val config: Config) : Converter<T, RequestBody> {
        /**
         * Nulls are dropped when a plain object is serialized, so unset properties never reach the
         * JSON as nulls, and basic keys among them get auto-wired later.
         */
        private val mapper = ObjectMapper().apply {
            setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL)
            configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        }

        override fun convert(value: T): RequestBody {
            return toRequestBody(value)
        }

        /**
         * 构建 RequestBody
         */
        @Throws(IOException::class)
        fun toRequestBody(value: T): RequestBody {
            try {
                // A JSONObject argument is used directly rather than copied, a String is parsed,
                // and anything else goes through Jackson. Malformed String input throws org.json's
                // JSONException, which this catch does not handle.
                var content: JSONObject = when (value) {
                    is JSONObject -> value
                    is String -> JSONObject(value)
                    else -> JSONObject(mapper.writeValueAsString(value))
                }

                // Merged before auto-wiring, so keys that are present and non-empty after the
                // merge are kept as they are.
                if (null != config.extensionParamProvider) {
                    content = JacksonU.mergeJson(content, config.extensionParamProvider!!.getExtensionParams())
                }

                autoWireBasicParameter(content, value)

                // Read after auto-wiring; a missing systemCode reads as an empty string through
                // optString.
                val systemCode = content.optString("systemCode")
                // 设置 token,clientId,ticket,requestBody,action
                val token = if (content.has("token")) content.getString("token") else authInfoProvider.userId
                val clientId = if (content.has("clientId")) content.getString("clientId") else authInfoProvider.deviceId
                val ticket = if (content.has("ticket")) content.getString("ticket") else ""
                return RequestBodyProxy(provider, token, clientId, ticket, systemCode, content.toString(), content.optString("action"), needLogin)
            } catch (e: IOException) {
                // Only IOExceptions, such as Jackson serialization errors, become
                // DataErrorException with the same message.
                throw DataErrorException(e.message)
            }

        }

        /**
         * 自动设置基本参数
         */
        private fun autoWireBasicParameter(requestJson: JSONObject, value: T) {
            //添加action
            HiLogger.info("SignConverter,autoWireBasicParameter,before ", "requestJson == $requestJson")
            // action comes from the ActionValue annotation on the value's runtime class, which
            // JSONObject or String input does not carry.
            autoWireAction(requestJson, value)

            // Each key is filled only when absent or empty: {"version":""} gets
            // FetchProxy.getVersionName(), while {"version":"2"} keeps "2".
            var parameterKey = "systemCode"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val systemCode = config.clientType
                HiLogger.info("SignConverter,autoWireBasicParameter,", "systemCode == $systemCode")
                requestJson.put(parameterKey, systemCode)
            }

            parameterKey = "version"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val version = FetchProxy.getVersionName()
                HiLogger.info("SignConverter,autoWireBasicParameter, ", "version == $version")
                requestJson.put(parameterKey, version)
            }

            parameterKey = "token"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val token = authInfoProvider.userId
                HiLogger.info("SignConverter,autoWireBasicParameter,", "token ==  $token")
                requestJson.put(parameterKey, token)
            }

            parameterKey = "clientId"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val clientId = authInfoProvider.deviceId
                HiLogger.info("SignConverter,autoWireBasicParameter,", "clientId ==  $clientId")
                requestJson.put(parameterKey, clientId)
            }

            parameterKey = "ticket"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val ticket = authInfoProvider.deviceId
                HiLogger.info("SignConverter,autoWireBasicParameter ", "ticket == $ticket")
                requestJson.put(parameterKey, ticket)
            }

            parameterKey = "__sysTag"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val url = config.baseUrl
                HiLogger.info("SignConverter,autoWireBasicParameter, ", "__sysTag == $url")
                requestJson.put(parameterKey, url)
            }

            HiLogger.info("NetClient,SignConverter,autoWireBasicParameter,after ", "requestJson == $requestJson")
        }

        /**
         * 添加 action 到 json
         */
        private fun autoWireAction(requestJson: JSONObject, value: T) {
            val parameterKey = "action"
            if (checkJsonParameter(parameterKey, requestJson)) {
                val action: String?
                val actionValue = value!!.javaClass.getAnnotation(ActionValue::class.java)
                // Without the annotation, action is null and put then removes the key, so
                // optString("action") later yields an empty action.
                action = actionValue?.value
                HiLogger.info("SignConverter,autoWireBasicParameter,", "action == $action")
                requestJson.put(parameterKey, action)
            }
        }

        /**
         * 检查 json 中某个参数是否需要自动设置
         * @param parameterKey 参数名
         * @return true表示没有或为空,即将需要自动设置; false表示已包含用户自己传入的值
         */
        private fun checkJsonParameter(parameterKey: String, requestJson: JSONObject): Boolean {
            // Only a zero-length string counts as empty; a value of a single space is kept as
            // given.
            val isNeed2WireAction = !requestJson.has(parameterKey) || requestJson.optString(parameterKey).isEmpty()
            if (!isNeed2WireAction) {
                HiLogger.info("SignConverter,checkJsonParameter ", "parameterKey is $parameterKey,value is ${requestJson.optString(parameterKey)}")
            }
            return isNeed2WireAction
        }
    }

    /**
     * Made by responseBodyConverter for each return type. The parsed value must be a HiResponse,
     * or the casts below throw ClassCastException, which the IOException catch does not handle.
     */
    class JacksonResponseBodyConverter<T>(private val returnType: Type,
                                          private val provider: NetworkingProvider) : Converter<ResponseBody, T> {

        private val mapper: ObjectMapper = ObjectMapper().apply {
            //序列化时忽略 null 字段
            setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL)
            //忽略在json字符串中存在，但是在java对象中不存在对应属性的情况
            configure(org.codehaus.jackson.map.DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            //反序列化时空字符串按 null 对象处理
            configure(org.codehaus.jackson.map.DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
            //允许未转义的控制字符
            configure(org.codehaus.jackson.JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true)
        }

        override fun convert(value: ResponseBody): T {
            return readBody(value)
        }

        fun readBody(value: ResponseBody): T {
            // The body must come from CytavelInterceptor (RawResponseBody). The inner_action
            // and inner_start_time headers must be set earlier, or the non-null assertion throws.
            val response = RawResponseBody.responseOf(value)
            val action = response.header("inner_action")!!
            // start holds milliseconds as text: with start "1000" and a parse that finishes at
            // 1250, listeners get 250. A non-numeric value throws NumberFormatException.
            val start = response.header("inner_start_time")!!

            val t: T
            try {
                // The anonymous TypeReference overrides getType so that Jackson targets the
                // runtime returnType instead of the erased T. charStream decodes with the content
                // type's charset, or UTF-8 if none is given.
                t = mapper.readValue(value.charStream(), object : TypeReference<T>() {
                    override fun getType(): Type {
                        return returnType
                    }
                })
                (t as HiResponse<*>).isCache = response.header("cacheResponse")?.let {
                    return@let it.equals("true")
                } ?: false
                /**
                 * 数据解析通知
                 */
                for (listener in FetchProxy.callListeners) {
                    // Listeners get the response, the provider's current url(), the action, the
                    // parsed code as text, msg and the elapsed time; null entries are skipped.
                    listener?.onResponse(response, provider.url(), action,
                        (t as HiResponse<*>).code.toString(),
                        (t as HiResponse<*>).msg,
                        System.currentTimeMillis() - start.toLong())
                }

            } catch (e: IOException) {
                /**
                 * 数据解析异常通知
                 */
                for (listener in FetchProxy.callListeners) {
                    // Parse and mapping failures arrive here; each listener sees the original
                    // request and the exception before it is rethrown as DataErrorException.
                    listener?.onException(response.request(), response, provider.url(), action, System.currentTimeMillis() - start.toLong(), e)
                }
                HiLogger.debug("NetClient", "action -> $action 数据解析失败")
                throw DataErrorException(e.message)
            }

            return t
        }
    }

    /**
     * Ignores the annotations, so every return type, including non-HiResponse ones, gets the same
     * Jackson converter.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return SignConverter.JacksonResponseBodyConverter<Any>(type, provider)
    }
}
