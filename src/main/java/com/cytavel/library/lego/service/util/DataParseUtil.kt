/*
 * Turns a loosely typed module list, such as decoded JSON, into ModuleEntity objects, each
 * wrapping its code, msg and data in a HiResponse. findModuleData looks up one module's data by
 * key and reparses the whole list on every call.
 */
package com.cytavel.library.lego.service.util

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.networking.http.core.HiResponse

class DataParseUtil {
    companion object {
        // code 可能是整数或小数形式的字符串
        private fun parseCode(code: String?): Int {
            if ("0.0" == code) {
                return 0
            }
            return try {
                code?.toInt() ?: -1
            } catch (e: Exception) {
                code?.toDouble()?.toInt() ?: -1
            }
        }

        /**
         * Data that is not a list gives an empty result; an element that is not a map still yields
         * an entity, with key "", code -1 and null msg and data.
         */
        fun parseModules(data: Any?, needCache: Boolean): MutableList<ModuleEntity> {
            val modules: List<*>? = data as? List<*>
            val moduleList = mutableListOf<ModuleEntity>()
            if (modules != null) {
                for (module in modules) {
                    val dataMap = module as? Map<*, *>
                    moduleList.add(
                        ModuleEntity().also {
                            it.moduleKey = dataMap?.get("key")?.toString() ?: ""
                            val httpResponse = HiResponse<Any>()
                            httpResponse.code = parseCode(dataMap?.get("code")?.toString())
                            it.needCache = needCache
                            httpResponse.msg = dataMap?.get("msg")?.toString()
                            val moduleData = dataMap?.get("data")
                            httpResponse.data = moduleData
                            it.moduleData = httpResponse
                        }
                    )
                }
            }

            return moduleList
        }

        fun findModuleData(subModuleKey: String, data: Any?, needCache: Boolean): Any? {
            val moduleEntity: ModuleEntity? =
                parseModules(data, needCache).firstOrNull { subModuleKey == it.moduleKey }
            return moduleEntity?.run {
                val httpResponse = moduleData as? HiResponse<*>
                // Data is returned only for a successful response; a missing key and a failed code
                // both give null, so callers cannot tell them apart.
                if (httpResponse?.isSuccess == true) {
                    httpResponse.data
                } else {
                null
                }
            }
        }
    }
}
