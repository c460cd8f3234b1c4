/*
 * Evaluates JavaScript expressions on one lazily created JSEngine and returns typed results. The
 * string, integer, float and boolean evaluators share one cache keyed by expression text, storing
 * results as strings, so the same expression read with another type reuses or reparses the cached
 * text. The object, array, map and list evaluators never cache, and return null on any Throwable.
 */
package com.cytavel.magiccube.parser

import android.util.LruCache
import com.cytavel.magiccube.v2.js.JSEngine
import com.quickjs.JSArray
import org.json.JSONArray
import org.json.JSONObject

object JSExcutor {

    /**
     * javascript 执行引擎
     */
    private val engineLazy: Lazy<JSEngine> = lazy {
        // init() runs once, on the first evaluation.
        JSEngine.instance.apply { init() }
    }

    /**
     * javascript 执行结果的缓存，相同的语句直接取缓存结果
     */
    private val lruCacheLazy: Lazy<LruCache<String, String>> = lazy {
        // Android's LruCache counts each entry as 1 by default, so this keeps at most 1000
        // expressions.
        LruCache(1000)
    }

    /**
     * 初始化缓存器
     */
    private fun getLruCache(): LruCache<String, String> {
        return lruCacheLazy.value
    }

    /**
     * 初始化js执行引擎
     */
    private fun getContext(): JSEngine {
        return engineLazy.value
    }

    fun evalString(jsExpression: String) : String {
        // On a miss the result is cached, so a cached "5" from evalInt is returned here as is.
        return getLruCache().get(jsExpression)
                ?: getContext().evaluateString(jsExpression).apply {
                    getLruCache().put(jsExpression, this)
                }
    }

    fun evalInt(jsExpression: String) : Int {
        // Every typed eval shares one cache; a cached value that is not an integer
        // is evaluated again here and stays cached as it was.
        return getLruCache().get(jsExpression)?.toIntOrNull()
                ?: getContext().evaluateInt(jsExpression).apply {
                    if (getLruCache().get(jsExpression) == null) getLruCache().put(jsExpression, this.toString())
                }
    }

    fun evalFloat(jsExpression: String) : Float {
        // The cached text is parsed with toFloat, which throws for text that is not a number; a
        // fresh double is narrowed to Float and then overwrites any cached entry.
        return getLruCache().get(jsExpression)?.toFloat()
                ?: getContext().evaluateDouble(jsExpression).toFloat().apply {
                    getLruCache().put(jsExpression, this.toString())
                }
    }

    fun evalBoolean(jsExpression: String) : Boolean {
        // Only the exact cached text "true" or "false" counts as a hit.
        return (getLruCache().get(jsExpression)?.takeIf { it == "true" || it == "false" }?.toBoolean()
                ?: getContext().evaluateBoolean(jsExpression).apply {
                    if (getLruCache().get(jsExpression) == null) getLruCache().put(jsExpression, this.toString())
                })
    }

    fun evalJsonObject(jsExpression: String) : JSONObject? {
        return try {
            return getContext().evaluateObject(jsExpression)?.toJSONObject()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


    fun evalJsonArray(jsExpression: String) : JSONArray? {
        return try {
            // A result that is not a JSArray gives null.
            return (getContext().evaluateObject(jsExpression) as? JSArray)?.toJSONArray()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun evalMap(jsExpression: String) : HashMap<*, *>? {
        try {
            return getContext().evaluateObject(jsExpression)?.let {
                // The engine object goes to org.json text, then fastjson parses it into a HashMap;
                // a null result skips this and returns null.
                return com.alibaba.fastjson.JSONObject.parseObject(it.toJSONObject().toString(0), HashMap::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun evalList(jsExpression: String) : List<*>? {
        try {
            return (getContext().evaluateObject(jsExpression) as? JSArray)?.let {
                return com.alibaba.fastjson.JSONArray.parseArray(it.toJSONArray().toString(0), Any::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
