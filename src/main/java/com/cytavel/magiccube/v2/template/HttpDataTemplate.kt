/*
 * Turns an HTTP response into data with code, msg and data keys, then judges success and prepares
 * the sync-data template against it. Construction resolves the success template and, only when the
 * response counts as successful, the sync-data strings. applyConfig later writes the resolved
 * sync-data values into the whole data, or into the scope data for keys that carry the item alias.
 * isSuccessful uses the success template's boolean when one is configured and otherwise falls back
 * to response.isSuccess().
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.utils.MapUtils
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.template.config.HttpTemplateResult
import com.cytavel.networking.http.core.HiResponse

class HttpDataTemplate(
    cardContext: CardContext?,
    val response: HiResponse<HashMap<String, Any>>,
    private val http: HttpTemplateResult
) : BaseTemplate() {

    init {
        val map = HashMap<String, Any?>()
        map["code"] = response.code
        // A null message becomes an empty string, so bindings to msg resolve to text.
        map["msg"] = response.msg ?: ""
        map["data"] = response.data

        if (cardContext != null) {
            setCardContext(cardContext)
        }
        setData(Data(map))
        // Runs last so the card context, which supplies the JS engine, and the data are in place
        // before any expression is evaluated.
        loadConfig()
    }

    private fun loadConfig() {
        val config = http.config
        val syncData = config?.syncDataTemplate
        val successTemplate = config?.successTemplate
        if (!successTemplate.isNullOrBlank()) {
            resolveText(successTemplate)
        }
        if (isSuccessful()) {
            if (syncData.isNullOrEmpty()) {
                return
            }
            processValue(syncData)
        }
    }

    /**
     * Returns false when the sync-data template resolves to no map or an empty one; a string
     * template is only looked up, never resolved, here.
     */
    fun applyConfig(wholeData: Data, data: ScopeData?): Boolean {
        val config = http.config
        val syncData = config?.syncDataTemplate
        val json = toSafeMap(syncData).asMap()
        if (json.isNullOrEmpty()) {
            return false
        }
        putValues(json, wholeData, data)
        return true
    }

    fun isSuccessful(): Boolean {
        val config = http.config
        val template = config?.successTemplate
        if (!template.isNullOrBlank()) {
            // A success template that does not resolve to a boolean counts as failure.
            return getSafeMap(template).asBoolean() ?: false
        }
        return response.isSuccess()
    }

    private fun putValues(json: Map<*, *>, wholeData: Data, data: ScopeData?) {
        json.forEach {
            val key = it.key
            if (key !is String) {
                return@forEach
            }
            val value = it.value
            val itemAlias = data?.itemAlias
            val targetMap: MutableMap<*, *>
            val targetKey: String
            // A key that Grammar.removeAlias changes targets the scope data under the stripped
            // key; every other key targets the whole data unchanged.
            if (data != null && !itemAlias.isNullOrBlank() && Grammar.removeAlias(key, itemAlias) != key) {
                targetKey = Grammar.removeAlias(key, itemAlias)
                if (data.data !is MutableMap<*, *>) {
                    return@forEach
                }
                targetMap = data.data as MutableMap<*, *>
            } else {
                targetKey = key
                if (wholeData.data !is MutableMap<*, *>) {
                    return@forEach
                }
                targetMap = wholeData.data as MutableMap<*, *>
            }

            // Writes the value along the key path; entries whose target data is not a mutable map
            // were already skipped.
            MapUtils.putByKeyPath(
                targetMap as MutableMap<String, Any?>,
                targetKey,
                value
            )
        }
    }
}
