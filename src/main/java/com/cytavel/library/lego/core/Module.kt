/*
 * Base class for page modules. It holds what the host page attaches (parent view and its context,
 * fragment, event LiveData, keys) and offers helpers built on them. Loading state is two flags.
 * refresh and markLoadingData set them to loading, and loadEnd, loadNetError and refreshComplete
 * set them to ended; readyToLoadMore reads them. Events reach the host by setting values on
 * eventData. Caching and JSON conversion use Gson with preferences named from pageKey and key,
 * which are reachable only while the context is alive.
 */
package com.cytavel.library.lego.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavel.library.lego.engine.support.IModulePerformance
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.ILifeCircleListener
import com.cytavel.library.lego.protocol.IModule
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.support.ExtensionManager
import com.cytavel.library.lego.utils.GsonUtil
import com.cytavel.publicbundle.sp.SPHandle
import java.util.HashMap

@Suppress("UNCHECKED_CAST")
open class Module : IModule {
	protected var parentFragment: Fragment? = null
	var parent: ViewGroup? = null
	var context: Context? = null
		private set
	override var key: String = ""
	override var dslUrl: String = ""
	override var trackParam: Any? = null
	override var extension: ExtensionManager? = null
	override var eventData: MutableLiveData<ActionEvent>? = null
	override var eventObserver: Observer<ActionEvent>? = null
	override var performance: IModulePerformance? = null
	override var pageKey: String = ""
	override var uiVersion: String = ""
	// 该模块是否需要缓存
	override var needCache: Boolean = false
	override var extraAttribute: ModuleExtraAttribute = ModuleExtraAttribute()
	override var lifeCircleListener: ILifeCircleListener? = null
	override var id: Int = 0

	companion object {
		/**
		 * Preference key used by cacheModuleData and getCachedModuleData, so each module keeps one
		 * cached payload in its own preferences.
		 */
		const val moduleDataCacheKey = "module_data"
	}

	/******* Module 一些状态  ************/
	var isLoading = false//是否正在加载数据
	/**
	 * Both flags start false, so readyToLoadMore stays false until the first load or refresh ends.
	 */
	var isLoadEnd = false//是否结束加载 出错也算结束

	/******* Module 一些状态  ************/
	private fun markIsLoading() {
		// isLoadEnd is cleared here, so readyToLoadMore turns false at once while a load runs.
		isLoadEnd = false //正在加载，设置加载未结束
		isLoading = true // 设置正在加载数据的状态
	}

	/**
	 * 标记正在加载
	 * @param isLoadingData true:正在加载 / false:加载结束
	 */
	fun markLoadingData(isLoadingData: Boolean) {
		if (isLoadingData) {
			markIsLoading()
		} else {
			loadEnd()
		}
	}

	/**
	 * 只有在这时刻，才能说明这个Module加载结束了
	 */
	override fun loadEnd() {
		isLoadEnd = true//加载结束，设置结束的状态
		isLoading = false // 设置不在加载数据的状态
	}

	override fun onCreate() {}

	override fun onAttachPage(parent: ViewGroup) {
		this.parent = parent
		// This is the only place context is set, since its setter is private. validContext and
		// moduleSp return null until this runs.
		context = parent.context
	}

	override fun onAttachFragment(parent: Fragment?) {
		this.parentFragment = parent
	}

	override fun onDetachPage() {
	}

	override fun onDestroy() {
	}

	override fun afterDataRefresh() {
	}

	fun callNative(url: String?, data: Any?) {
		if (url == null || url.isBlank()) {
			return
		}

		// The map carries this module's key together with the url and the payload, and is sent as
		// a legoCallNative data event.
		val mapData = HashMap<String, Any?>().apply {
			this["moduleKey"] = key
			this["url"] = url
			this["data"] = data
		}

		sendDataEvent("legoCallNative", mapData)
	}

	fun callNativeByPath(path: String?, data: Any?) {
		if (path == null || path.isBlank()) {
			return
		}

		// A slash is added only when the path lacks a leading one, so home and /home produce the
		// same URL.
		val targetPath = if (path.startsWith("/")) "legoCallNative://app.example" else "legoCallNative://app.example/"
		callNative("$targetPath$path", data)
	}

	override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
	}

	val validContext: Context?
		get() {
			// Null when the module is unattached or its Activity is finishing, so cache calls made
			// during teardown are skipped.
			val context = context ?: return null
			if (context is Activity) {
				if (context.isFinishing) {
					return null
				}
			}
			return context
		}

	fun inflateView(layoutId: Int): View {
		// Inflates with no parent root, so the layout's root gets no parent LayoutParams; the
		// caller attaches the view itself.
		return LayoutInflater.from(context)
			.inflate(layoutId, null)
	}

	// failure
	fun loadNetError() {
		loadEnd()
	}

	open fun readyToLoadMore(): Boolean {
		// For example, after refreshComplete this is true; after refresh it is false until loadEnd
		// or refreshComplete runs.
		return isLoadEnd && !isLoading
	}

	var mRefreshComplete = false

	/**
	 * 开始刷新
	 *
	 */
	override fun refresh() {
		markIsLoading()  // 标示模块正在加载数据
	}

	/**
	 * 刷新结束
	 */
	override fun refreshComplete() {
		// Sets the same ended state as loadEnd and also marks the refresh as complete until
		// resetRefresh runs.
		mRefreshComplete = true
		isLoadEnd = true
		isLoading = false
	}

	/**
	 * 重置刷新
	 */
	override fun resetRefresh() {
		mRefreshComplete = false
	}

	/**
	 * 恢复状态
	 */
	open fun revertStatus() {
		// Returns all three flags to their initial false values.
		resetRefresh()
		isLoadEnd = false
		isLoading = false
	}

	/**
	 * Converts any object by serialising it to JSON and parsing it back as T. The reified T keeps
	 * generic type arguments in the TypeToken. A null receiver or any Gson exception gives null.
	 */
	inline fun <reified T> Any?.toDataClass(): T? {
		if (this == null) {
			return null
		}

		return try {
			val json = gs.toJson(this)
			gs.fromJson<T>(json, object : TypeToken<T?>() {}.type)
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}

	/**
	 * Created on first use and shared by the JSON and cache helpers of this instance.
	 */
	val gs: Gson by lazy { Gson() }

	protected fun <T> jsonToModuleObj(moduleObj: Any?, clazz: Class<T>): T {
		return GsonUtil.fromObject(moduleObj, clazz)
	}

	protected fun <T> jsonToModuleList(moduleObj: Any?, clazz: Class<T>): ArrayList<T> {
		return GsonUtil.listFromObject(moduleObj, clazz)
	}

	/**
	 * Starts as an empty Bundle, but setArguments may replace it with null.
	 */
	var argument: Bundle? = Bundle()

	override fun setArguments(bundle: Bundle?) {
		argument = bundle
	}

	/**
	 * 不带参数的 event 事件
	 */
	fun sendEvent(action: String) {
		sendEvent(action, null)
	}

	/**
	 * 通过 LiveData 发送自定义的数据回主框架
	 */
	fun sendEvent(action: String, bundle: Bundle?) {
		// LiveData.setValue must run on the main thread. When eventData is null the event is
		// dropped.
		eventData?.value = ActionEvent(action, bundle)
	}

	/**
	 * 通过 LiveData, 发送Map类型的数据回主框架
	 */
	fun sendDataEvent(action: String, mapData: HashMap<String, Any?>?) {
		// The event is built only when eventData exists, and the map is then attached as its data;
		// with no eventData nothing is sent.
		val actionEvent = eventData?.let { ActionEvent(action, null) }
		actionEvent?.data = mapData
		if (actionEvent != null) {
			eventData?.value = actionEvent
		}
	}

	// ============== 缓存数据 ===================
	fun cacheModuleData(data: Any?) {
		if (data == null) return
		// Skipped unless needCache is set. Serialisation errors are swallowed, so caching never
		// interrupts the caller.
		if (!needCache) return

		try {
			val json = gs.toJson(data)
			cacheString(moduleDataCacheKey, json)
		} catch (e: Exception) {

		}
	}

	inline fun <reified T> getCachedModuleData(): T? {
		var result: T? = null
		try {
			val json = getCachedString(moduleDataCacheKey)
			// Any exception gives null. So does a missing preferences handle: getCachedString then
			// returns null, which Gson parses to null.
			result = gs.fromJson<T>(json, object : TypeToken<T?>() {}.type)
		} catch (e: Exception) {

		}
		return result
	}

	fun cacheJson(cacheKey: String, any: Any?) {
		if (any == null) return
		// No-op when the value is null or moduleSp is unavailable. Unlike cacheModuleData, it
		// ignores needCache.
		moduleSp?.putString(cacheKey, gs.toJson(any))
	}

	fun cacheString(cacheKey: String, str: String?) {
		if ( str == null) return
		moduleSp?.putString(cacheKey, str)
	}

	inline fun <reified T> getCachedJson(cacheKey: String): T? {
		var result: T? = null
		try {
			val json = getCachedString(cacheKey)
			result = gs.fromJson<T>(json, object : TypeToken<T?>() {}.type)
		} catch (e: Exception) {

		}
		return result
	}

	fun getCachedString(cacheKey: String): String? {
		return moduleSp?.getString(cacheKey)
	}

	val moduleSp: SPHandle?
		get() {
			// Each page and module pair gets its own preferences named pageKey~key; for example,
			// pageKey home and key banner give home~banner.
			val context = validContext ?: return null
			return SPHandle.getInstance(
				context,
				pageKey + "~" + key
			)
		}
}
