/*
 * BaseBannerViews is a base class for custom banners. It keeps the parent ViewGroup and its
 * context from onAttachView until onDetach. It sends ActionEvents through a shared MutableLiveData
 * and receives them as an Observer through onAction. It turns visibility changes into attach and
 * detach calls, and reports views to a BannerInterface callback.
 */
package com.cytavel.adapter.compose

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cytavel.adapter.compose.constant.HomeViewStyleEnum

/**
 * 用于轮播图使用（只能用于自定义轮播图）
 *
 *
 */
abstract class BaseBannerViews : Observer<ActionEvent>, ViewLifeCycle, ViewComposeImp {

    var bundle: Bundle? = null

    var parentView: ViewGroup? = null

    /**
     * Set only by onAttachView and cleared by onDetach, so it is null outside that span.
     */
    var context: Context? = null
        private set


    override fun setArguments(bundle: Bundle?) {
        this.bundle = bundle
    }

    /**
     * 判断当前view是否可见
     */
    var isVisible: Boolean = false

    /**
     * view生命周期初始化时调用初始view
     */
    override fun onCreate() {
    }

    open fun dispatchView(view: View) {
        bannerCallback?.onBannerView(this, view)
    }

    /**
     * 将上级的view传递过来
     */
    override fun onAttachView(parent: ViewGroup) {
        parentView = parent
        context = parent.context

    }

    /**
     * The sendAction calls do nothing while this is null.
     */
    var actionLiveData: MutableLiveData<ActionEvent>? = null

    /**
     * 发送事件
     */
    fun sendAction(action: String) {
        sendAction(action, null)
    }

    /**
     * 发送事件
     */
    fun sendAction(action: String, bundle: Bundle?) {
        // LiveData.setValue must run on the main thread.
        actionLiveData?.value = ActionEvent(action, bundle)
    }

    open fun onAction(event: ActionEvent?) {
    }

    /**
     * Forwards each observed event to onAction, which subclasses override.
     */
    override fun onChanged(t: ActionEvent?) {
        onAction(t)
    }


    var bannerCallback: BannerInterface? = null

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

    override fun onVisibleChange(visible: Boolean) {
        // Only a real change fires a callback: true, true, false gives one onViewAttach, then one
        // onViewDetach.
        if (isVisible != visible) {
            if (visible) {
                onViewAttach()
            } else {
                onViewDetach()
            }
            isVisible = visible
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    fun notifyBannerViews() {
        // Passes whatever childViews returns; a null bannerCallback skips it.
        bannerCallback?.onBannerViews(this, childViews)
    }

    override fun onDetach() {
        context = null
    }


    /**
     * 当前所在的style
     */
    var viewStyle: HomeViewStyleEnum = HomeViewStyleEnum.HomepageStyle3_0
}
