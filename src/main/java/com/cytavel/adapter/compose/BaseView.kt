/*
 * Base class for a module that is attached to a parent ViewGroup, receives raw data and a Bundle,
 * and tracks its loading, refresh and visibility state. onAttachView takes the context from the
 * parent, and onDetach clears it. withData stores untyped data, and getModuleData turns it into a
 * typed object on demand. refreshComplete and loadNetError share the onViewCreate flag, so the
 * first of them to run sends the single performance or failure report for a module that has a
 * tagName. onEvent sends events out through liveData.
 */
package com.cytavel.adapter.compose

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavel.adapter.compose.constant.HomeViewStyleEnum
import com.cytavel.adapter.compose.utils.CLog

abstract class BaseView : Observer<ActionEvent>, AdapterComposeImp, IDataView, ViewLifeCycle {
    private val log: CLog = CLog("BaseView")
    val gs = Gson()
    var _ModuleData: Any? = null
    var argument: Bundle? = Bundle()
    var context: Context? = null
        private set
    var needCache: Boolean = false
    /**
     * A non-null value is also added to the log parameters. Setting null keeps the earlier logged
     * name.
     */
    var tagName: String? = null
        set(value) {
            if (value != null) {
                log.putParam("moduleName", value)
            }
            field = value
        }
    var liveData: MutableLiveData<ActionEvent>? = null
    var parent: ViewGroup? = null
    var mRefreshComplete: Boolean = false
    var onViewCreate: Boolean = false
    var mVisible: Boolean = false
    var isLoading: Boolean = false
    var bindViewCallBack: ((View) -> Unit)? = null
    var unBindViewCallBack: ((View) -> Unit)? = null
    var isLoadEnd: Boolean = true
    var viewStyleType: HomeViewStyleEnum = HomeViewStyleEnum.HomepageStyle3_0

    init {
        log.putParam("simpleName", this.javaClass.simpleName)
    }

    /**
     * Only reached once, from the first refreshComplete, and reports only when tagName is
     * non-empty.
     */
    private fun onViewCreate() {
        if (!TextUtils.isEmpty(tagName)) {
            log.logDuration("${this.javaClass.simpleName} refreshComplete")
            log.report("homepage_module_performance")
        }
    }

    val cacheKey: String
        get() {
            // A null tagName falls back to the class simple name. An empty tagName is returned as
            // it is.
            return tagName ?: this.javaClass.simpleName
        }

    fun loadNetError() {
        if (!TextUtils.isEmpty(tagName)) {
            // Because refreshComplete sets the same flag, a failure reported here stops any later
            // performance report, and a performance report stops this one.
            if (onViewCreate == false) {
                log.report("homepage_module_failure")
                onViewCreate = true
            }
        }
    }

    fun onEvent(action: String) {
        onEvent(action, null)
    }

    fun onEvent(action: String, bundle: Bundle?) {
        // With no liveData set, the event is dropped. LiveData requires setValue to be called on
        // the main thread.
        liveData?.value = ActionEvent(action, bundle)
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onChanged(t: ActionEvent?) {
    }

    override fun onAttachView(parent: ViewGroup) {
        this.parent = parent
        context = parent.context
    }

    override fun onDetach() {
        context = null
    }

    override fun onViewAttach() {
    }

    override fun onViewDetach() {
    }

    override fun refresh() {
    }

    override fun refreshComplete() {
        mRefreshComplete = true
        isLoading = false
        // revertStatus clears isLoadEnd, so a finished refresh reopens loading unless a subclass
        // overrides it.
        revertStatus()
        if (onViewCreate == false) {
            onViewCreate = true
            onViewCreate()
        }
    }

    /**
     * Returns the context itself or the base context of one ContextWrapper layer. In any other
     * case, including a null context, the cast throws.
     */
    fun requireAppcompatActivity(): AppCompatActivity {
        return if (context is AppCompatActivity) {
            context as AppCompatActivity
        } else {
            if (context is ContextWrapper) {
                val activity = (context as ContextWrapper).baseContext
                if (activity is AppCompatActivity) {
                    activity
                } else {
                    context as AppCompatActivity
                }
            } else {
                context as AppCompatActivity
            }
        }
    }

    override fun resetRefresh() {
        mRefreshComplete = false
    }

    override fun loadMore() {
    }

    override val canLoadMore: Boolean
        get() = false

    open fun revertStatus() {
        this.isLoadEnd = false
        this.isLoading = false
    }

    override fun loadEnd() {
        this.isLoadEnd = true
        this.isLoading = false
    }

    override fun setArguments(bundle: Bundle?) {
        argument = bundle
    }

    override fun onDataRefresh() {
    }

    override fun withData(data: Any?) {
        _ModuleData = data
    }

    /**
     * Converts by serializing the stored data to JSON with Gson and parsing it as T, so a Map with
     * a "title" key fills a "title" field on T. Any parse or cast error is printed and yields
     * null.
     */
    inline fun <reified T> getModuleData(): T? {
        if (_ModuleData != null) {
            try {
                val json = gs.toJson(_ModuleData)
                val dataType = object : TypeToken<T>() {}.type
                return gs.fromJson(json, dataType) as T
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return null
    }

    /**
     * Same JSON round trip for any receiver. A null receiver or a failed conversion returns null.
     */
    inline fun <reified T> Any?.toDataClass(): T? {
        if (this == null) {
            return null
        } else {
            try {
                val json = gs.toJson(this)
                val dataType = object : TypeToken<T>() {}.type
                return gs.fromJson(json, dataType) as T
            } catch (ex: Exception) {
                ex.printStackTrace()
                return null
            }
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        // Repeated calls with the same visibility are ignored, so attach and detach callbacks
        // alternate.
        if (mVisible != visible) {
            if (visible) {
                onViewAttach()
            } else {
                onViewDetach()
            }
            mVisible = visible
        }
    }

    override fun layout(): LayoutEntity {
        return LayoutEntity()
    }

}
