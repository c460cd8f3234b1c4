/*
 * BaseContextAwareView is a base class for a single view. It builds that view in onCreate and
 * holds the parent's context from onAttachView until onDestroy. It exchanges ActionEvents through
 * a shared MutableLiveData, as the banner bases do. Visibility changes are not acted on here.
 */
package com.cytavel.adapter.compose

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cytavel.adapter.compose.constant.HomeViewStyleEnum

abstract class BaseContextAwareView : Observer<ActionEvent>, ViewLifeCycle {

    var parentView: ViewGroup? = null

    var context: Context? = null
        private set

    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    var bundle: Bundle? = null

    override fun setArguments(bundle: Bundle?) {
        this.bundle = bundle
    }

    var viewStyle: HomeViewStyleEnum = HomeViewStyleEnum.HomepageStyle3_0

    abstract fun initContent()

    /**
     * view生命周期初始化时调用初始view
     */
    override fun onCreate() {
        // createView is the only source of view, so onCreate must run before anything reads view.
        view = createView()
    }

    /**
     * 让子类提供更复杂的创建逻辑
     */
    abstract fun createView(): View

    open fun onAction(event: ActionEvent?) {

    }

    @Deprecated("Deprecated method")
    override fun onVisibleChange(visible: Boolean) {

    }

    fun sendAction(action: String) {
        sendAction(action, null)
    }

    fun sendAction(action: String, bundle: Bundle?) {
        // Nothing is sent while actionLiveData is null, and setValue must run on the main thread.
        actionLiveData?.value = ActionEvent(action, bundle)
    }

    /**
     * Passes each observed event to onAction.
     */
    override fun onChanged(event: ActionEvent?) {
        onAction(event)
    }

    override fun onAttachView(parent: ViewGroup) {
        parentView = parent
        context = parent.context

    }

    /**
     * view可见
     */
    override fun onViewAttach() {

    }

    /**
     * view隐藏
     */
    override fun onViewDetach() {
    }

    @Deprecated("Deprecated method")
    override fun onDetach() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        // The context is dropped in onDestroy; onDetach is left empty.
        context = null
    }

    var actionLiveData: MutableLiveData<ActionEvent>? = null
}
