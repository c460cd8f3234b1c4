/*
 * Base for operation popups that load their content through loadDialog and send click, page-view
 * and exposure tracking through AdUbtUtils. Each tracking helper merges businessInfo from extras,
 * then the caller's map, then source and businessId chosen by type, so later entries override
 * earlier ones. When the context is a LifecycleOwner the instance observes it, and on destroy
 * dismisses its dialog and push view and cancels its coroutine scope.
 */
package com.cytavel.advertbundle.operationdialog.basedialog

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view.ActionPush
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport

abstract class OperationDialog(context: Context) : LifecycleObserver {

    companion object {
        const val KEY_CONTENT_ID = "contentId"

        const val KEY_BUSINESS_INFO = "businessInfo"

        const val TYPE_NORMAL = 0
        const val TYPE_MESSAGE = 1
    }

    var context: Context = context

    abstract fun loadDialog(callBack: LoadDialogCallBack? = null)

    val sourceKey: String = "source"
    val tcpValue: String = "tcp"
    val defaultValue: String = "default"
    val businessIdKey: String = "businessId"
    /**
     * Example: extras businessInfo {source: x}, map {a: 1} and TYPE_MESSAGE with businessId 7
     * yield {source: tcp, a: 1, businessId: 7}. A missing ubtPage falls back to the home platform
     * page.
     */
    protected fun addClickBtnEvent(buttonName: String?, map: HashMap<String, String>? = null) {
        val eventParams = HashMap<String, String>()
        extras?.run {
            if (containsKey(KEY_BUSINESS_INFO)) {
                eventParams.putAll(extras?.getSerializable(KEY_BUSINESS_INFO) as HashMap<String, String>)
            }
        }
        map?.run { eventParams.putAll(this) }
        putBusinessParams(eventParams)
        if (ubtPage == null)
            ubtPage = UbtPage("app_home_new", "platform", "平台")
        ubtPage?.run {
            AdUbtUtils.clickButton(categoryId, pageId, buttonName, eventParams)
        }
    }

    /**
     * Unlike the click and exposure helpers, this one sends nothing while ubtPage is null.
     */
    protected fun addPageViewEvent(map: HashMap<String, String>? = null) {
        val eventParams = HashMap<String, String>()
        extras?.run {
            if (containsKey(KEY_BUSINESS_INFO)) {
                eventParams.putAll(extras?.getSerializable(KEY_BUSINESS_INFO) as HashMap<String, String>)
            }
        }
        map?.run { eventParams.putAll(this) }
        putBusinessParams(eventParams)
        ubtPage?.run {
            AdUbtUtils.pageView(categoryId, pageId, eventParams)
        }
    }

    protected fun addModelExposeEvent(map: HashMap<String, String>? = null) {
        val eventParams = HashMap<String, String>()
        extras?.run {
            if (containsKey(KEY_BUSINESS_INFO)) {
                eventParams.putAll(extras?.getSerializable(KEY_BUSINESS_INFO) as HashMap<String, String>)
            }
        }
        map?.run { eventParams.putAll(this) }
        putBusinessParams(eventParams)
        if (ubtPage == null)
            ubtPage = UbtPage("app_home_new", "platform", "平台")
        ubtPage?.run {
            AdUbtUtils.exposeEvent(categoryId, pageId, ubtModel.modelId, ubtModel.modelId, eventParams)
        }
    }

    /**
     * Any other type value adds nothing; for TYPE_MESSAGE a null contentModel or businessId leaves
     * only the source entry.
     */
    private fun putBusinessParams(map: HashMap<String, String>) {
        when (type) {
            TYPE_NORMAL -> {
                map[sourceKey] = defaultValue
            }
            TYPE_MESSAGE -> {
                map[sourceKey] = tcpValue
                val businessId = contentModel?.businessId ?: return
                map[businessIdKey] = businessId
            }
        }
    }

    protected abstract fun createUbtModel(): UbtModel

    /**
     * Initialized during superclass construction, so createUbtModel runs before subclass
     * properties are set and must not rely on them.
     */
    protected var ubtModel = createUbtModel()

    var state = -1
    var type = 0
    var contentModel: MsgContentModel? = null
    var extras: Bundle? = null
    var ubtPage: UbtPage? = null
    var tag: String? = null
    var actionPush: ActionPush? = null
    var dialog: ActionBaseDialog? = null

    private val coroutineSupportLazy = lazy { CoroutineSupport() }
    val coroutineSupport by coroutineSupportLazy

    /**
     * A context that is not a LifecycleOwner fails the cast, which is caught, so no automatic
     * cleanup happens and the caller must call onDestroy.
     */
    init {
        try {
            (context as LifecycleOwner).lifecycle.addObserver(this@OperationDialog)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dialog?.dismiss()
        actionPush?.dismiss()
        // Reading coroutineSupport here creates an instance if none was used yet, then cancels it.
        coroutineSupport.cancel()
    }
}
