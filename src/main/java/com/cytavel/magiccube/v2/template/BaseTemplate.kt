/*
 * Resolves template strings into SafeMap values cached under the original string, and records
 * whether any cached value changed. Grammar sorts each string into one of three kinds. A binding
 * is queried against the main data or the scope data. An expression has its embedded bindings
 * replaced by their values and is then run by the card context's JS engine. Anything else is kept
 * as a literal. Subclasses run the protected resolve methods first and read results afterwards
 * through getSafeMap or toSafeMap. For that reason, data, scope data and card context should be
 * set before anything is resolved.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.configs.Constants
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.data.SafeMap
import com.cytavel.magiccube.v2.data.ScopeData
import com.cytavel.magiccube.v2.js.IJsEngine
import com.cytavel.magiccube.v2.template.descriptor.JSFuncDescriptor

open class BaseTemplate {

    private var data: Data? = null
    private var scopeData: ScopeData? = null
    private var cardContext: CardContext? = null

    /**
     * Set by putSafeMap when a key is new or its value changed; only setDirty clears it.
     */
    private var dirty = false

    /**
     * Cache keyed by the exact template string, so identical strings share one entry and a later
     * resolution overwrites an earlier one.
     */
    private val safeMaps = HashMap<String, SafeMap>()

    fun isLazy(): Boolean {
        return false
    }

    fun setCardContext(cardContext: CardContext) {
        this.cardContext = cardContext
    }

    fun getCardContext() = cardContext

    fun setData(data: Data) {
        this.data = data
    }

    fun getData() = data

    fun setScopeData(scopeData: ScopeData?) {
        this.scopeData = scopeData
    }

    fun getScopeData(): ScopeData? {
        return scopeData
    }

    fun isDirty(): Boolean {
        return dirty
    }

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    fun getJsEngine(): IJsEngine? {
        return getCardContext()?.jsEngine
    }

    /**
     * Null, blank and never-resolved strings all yield the empty SafeMap from Constants, so a
     * missing entry looks the same as an empty result.
     */
    fun getSafeMap(value: String?): SafeMap {
        if (value.isNullOrBlank()) {
            return Constants.emptySafeMap()
        }
        return safeMaps[value] ?: Constants.emptySafeMap()
    }

    /**
     * A binding with no data source or no query result is cached as the empty SafeMap, and a
     * literal such as center is cached as its own value.
     */
    protected fun resolveString(exp: String?) {
        if (exp.isNullOrBlank()) {
            return
        }
        if (Grammar.isBinding(exp)) {
            val map = selectData(exp)?.query(exp) ?: Constants.emptySafeMap()
            putSafeMap(exp, map)
        } else if (Grammar.isExpression(exp)) {
            evaluateExpression(exp)
        } else {
            putSafeMap(exp, SafeMap(exp))
        }
    }

    protected fun resolveText(exp: String?) {
        if (exp.isNullOrBlank()) {
            return
        }

        if (Grammar.isBinding(exp)) {
            putSafeMap(exp, selectData(exp)?.query(exp) ?: Constants.emptySafeMap())
        } else if (Grammar.isExpression(exp)) {
            evaluateExpression(exp)
        } else {
            putSafeMap(exp, SafeMap(exp))
        }
    }

    /**
     * Each binding matched by bindingPattern is resolved and its text substituted before
     * evaluation. For example, a binding resolving to 3 becomes 3 in the string, and an unresolved
     * one becomes the word null and sets existesNull.
     */
    protected fun evaluateExpression(exp: String?) {
        if (exp == null) {
            return
        }
        if (!Grammar.isExpression(exp)) {
            return
        }
        var existesNull = false

        val matcher = Grammar.bindingPattern().matcher(exp)
        var correctExp: String = exp
        while (matcher.find()) {
            val sub = matcher.toMatchResult().group(0)
            val matched = Grammar.isBinding(sub)
            if (!matched) {
                continue
            }
            // Resolving the inner binding also caches it, so evaluating an expression fills
            // entries for every binding inside it.
            resolveString(sub)
            val value = getSafeMap(sub).value ?: kotlin.run {
                existesNull = true
                "null"
            }
            correctExp = correctExp.replace(sub, value.toString())
        }

        val jsEngine = getJsEngine()
        // With no card context or engine the result stays null, and null is what gets cached.
        var result: Any? = jsEngine?.evaluate(correctExp)
        if (result == "null") { // 表达式中存在null，且表达式spr计算结果为null，则返回空串
            if (existesNull) {
                result = ""
            }
        }
        // Stored under the original expression, not the substituted text, so getSafeMap(exp) finds
        // it.
        putSafeMap(exp, SafeMap(result))
    }

    /**
     * Strips the js: prefix and the final character, then takes the function name and argument
     * list from functionPattern's groups. Each comma-separated argument is resolved like any
     * template string, so a binding argument becomes its data value and a literal stays a string.
     */
    fun parseFuncDescriptor(exp: String?): JSFuncDescriptor? {
        if (!Grammar.isJsFunction(exp)) {
            return null
        }
        val clean = exp!!.trim()
        val sub = clean.substring("js:".length, clean.length - 1)
        val subString = sub.trim()
        val funcMatcher = Grammar.functionPattern().matcher(subString)
        if (!funcMatcher.find()) {
            return null
        }
        val functionName = funcMatcher.group(1)?.trim()
        if (functionName.isNullOrBlank()) {
            return null
        }
        val descriptor = JSFuncDescriptor()
        descriptor.sessionResult = getCardContext()?.config?.sessionResult
        descriptor.functionName = functionName

        val argsValue = funcMatcher.group(2)?.trim()
        // With no arguments, the descriptor is returned without setting args.
        if (argsValue.isNullOrBlank()) {
            return descriptor
        }
        val args = argsValue.split(",")
        val list = ArrayList<Any?>()
        for (arg in args) {
            val viewData = arg.trim()
            resolveString(viewData)
            val value = getSafeMap(viewData).value
            list.add(value)
        }
        descriptor.args = list
        return descriptor
    }

    /**
     * Strings are only looked up, not resolved, so they must already have passed through
     * resolveString or prepareMap; maps are rebuilt from cached values.
     */
    fun toSafeMap(exp: Any?): SafeMap {
        return if (exp is String) {
            getSafeMap(exp)
        } else if (exp is Map<*, *>) {
            val map = toResolvedMap(exp)
            SafeMap(map)
        } else {
            Constants.emptySafeMap()
        }
    }

    /**
     * Non-string keys and values other than strings or maps are dropped. Example: {a: x, b: 1}
     * becomes {a: cached value of x}.
     */
    private fun toResolvedMap(args: Map<*, *>?): HashMap<String, Any?> {
        if (args == null || args.isEmpty()) {
            return hashMapOf()
        }

        val map = hashMapOf<String, Any?>()
        for (arg in args) {
            if (arg.key !is String) {
                continue
            }
            val value = arg.value

            val entryValue = when (value) {
                is String -> {
                    getSafeMap(value).value
                }
                is Map<*, *> -> {
                    toResolvedMap(value)
                }
                else -> {
                    continue
                }
            }
            map[arg.key as String] = entryValue
        }
        return map
    }

    // Bindings that refer to the item or index alias are resolved against the scope data.
    private fun selectData(exp: String): Data? {
        // An item alias match is detected by Grammar.removeAlias changing the view data. The index
        // alias must equal the view data exactly, and without aliases the main data is used.
        val viewData = Grammar.extractViewData(exp)
        val itemAlias = scopeData?.itemAlias
        if (!itemAlias.isNullOrBlank()) {
            if (Grammar.removeAlias(viewData, itemAlias) != viewData) {
                return scopeData
            }
        }
        val indexAlias = scopeData?.indexAlias
        if (indexAlias.isNullOrBlank()) {
            return data
        }
        return if (viewData == scopeData?.indexAlias) {
            scopeData
        } else {
            data
        }
    }

    private fun putSafeMap(key: String, safeMap: SafeMap) {
        val previous = safeMaps.put(key, safeMap)
        // A first insert always marks the template dirty, even when the value matches what
        // getSafeMap returned before.
        if (previous == null || previous.value != safeMap.value) {
            dirty = true
        }
    }

    /**
     * Values that are neither strings nor maps are ignored.
     */
    protected fun processValue(value: Any?) {
        when (value) {
            is String -> {
                resolveString(value)
            }
            is Map<*, *> -> {
                prepareMap(value)
            }
        }
    }

    protected fun resolveMap(map: Any?) {
        (map as? Map<*, *>)?.let { prepareMap(it) }
    }

    /** A condition of a request's success ("succ-judge"): evaluated as an expression. */
    protected fun resolveJudgeExpression(exp: String?) {
        evaluateExpression(exp)
    }

    /**
     * Walks nested maps depth first, resolving string values under string keys; lists and other
     * values are not visited.
     */
    private fun prepareMap(map: Map<*, *>) {
        map.forEach {
            val key = it.key
            if (key !is String) {
                return@forEach
            }
            val value = it.value
            when (value) {
                is Map<*, *> -> {
                    prepareMap(value)
                }
                is String -> {
                    resolveString(value)
                }
            }
        }
    }
}
