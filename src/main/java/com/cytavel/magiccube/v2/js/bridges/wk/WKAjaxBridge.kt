/*
 * Implements the "ajax" bridge for script requests. The handler reads the first argument's "type"
 * and "data" and sends the request on an IO coroutine from the config's coroutine support. It then
 * posts the result back through the argument's event queue to its "success" or "error" callback.
 * Nothing is sent when config, scope, a live context or the first argument is missing.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.ext.e
import com.cytavel.magiccube.v2.js.JSHelper
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject
import com.cytavel.magiccube.v2.js.wrapper.WKJSArray
import com.cytavel.magiccube.v2.net.MagicNetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WKAjaxBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String {
        return "ajax"
    }

    override fun handle(main: MainJsObject, obj: IWKJSObject?, array: IWKJSArray?) {
        val config = getMagicConfig() ?: return
        val scope = config.coroutineSupport ?: return
        if (!isContextAlive()) return

        val first = array?.getObject(0) ?: return
        if (first.isUndefined() || first.isNull()) return
        // A missing "type" counts as "POST".
        val method = first.getString("type") ?: "POST"
        // The "data" map is later changed by the removals below, so only entries other than action
        // and module reach the request as params.
        val args = first.getObjectMap("data") ?: return
        scope.launch(Dispatchers.IO) {
            try {
                //先提取出action和module，其他的作为data参数
                val action = args.remove("action") as? String
                val module = args.remove("module") as? String
                // A blank action or module is logged and ends the call with neither callback
                // invoked.
                if (action.isNullOrBlank() || module.isNullOrBlank()) {
                    "action 和 module 不能为空！action: $action module: $module".e()
                    return@launch
                }
                // Only "POST" issues a request; any other type ends the coroutine without calling
                // back.
                if (method == "POST") {
                    val response = MagicNetClient.requestObject(
                        moduleName = module,
                        action = action,
                        params = args
                    )
                    val retMap = HashMap<String, Any?>()
                    retMap["code"] = response.code
                    retMap["msg"] = response.msg
                    retMap["data"] = response.data
                    // The response arrives on an IO thread, so the callback is queued on the JS
                    // object's event queue rather than called directly. "success" gets one object
                    // with code, msg and data.
                    first.postToEventQueue {
                        if (first.isFunction("success")) {
                            first.callVoidFunction("success", array = WKJSArray(main.getJsContext()).addJSValue(
                                JSHelper.toJSObject(retMap, main.getJsContext())
                            ))
                        }
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // Any failure, including from the request itself, ends up here. "error" is called
                // with no arguments, and runSafely wraps the posting.
                runSafely {
                    first.postToEventQueue {
                        if (first.isFunction("error")) {
                            first.callVoidFunction("error", null)
                        }
                    }
                }
            }
        }
    }
}
