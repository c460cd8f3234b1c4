/*
 * Shows a centered half-screen dialog that loads a web page into an AdWebView. When the page
 * reports success, the dialog hides its loading layout, reveals the web view and its close button,
 * and any error before that closes the dialog. A Builder gathers the context, URL, hybrid behavior
 * and listener. create() hands the Builder to newInstance, which parks it in a companion field
 * that the new instance reads while it initializes. The web callbacks share the isShow flag to
 * tell an early failure from a later one.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hello.pet.R
import com.cytavel.advertbundle.hybrid.behavior.HybridAdvertBehavior
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.view.AdWebView

/**
 * @description: WEB端半屏运营弹窗
 */
class ActionHalfScreenDialog(context: Context) : ActionBaseDialog(Gravity.CENTER, true, context) {

    /**
     * Becomes true on the first successful load and is never reset, so errors reported after that
     * leave the dialog open.
     */
    private var isShow: Boolean = false

    /**
     * Read once while the instance initializes, so it holds whatever newInstance stored last;
     * calling the public constructor directly picks up the previous builder, or null if none was
     * ever set.
     */
    private val builder: Builder? = Companion.builder

    companion object {

        /**
         * The builder of the instance being created; each instance keeps its own copy.
         */
        private var builder: Builder? = null

        @JvmStatic
        fun newInstance(builder: Builder): ActionHalfScreenDialog {
            // Must be stored before the constructor runs, which hands it to the new instance.
            this.builder = builder
            return ActionHalfScreenDialog(builder.context)
        }
    }

    class Builder(context: Context) : AdBuilder(context) {
        var url: String? = null
        var hybridAdvertBehavior: HybridAdvertBehavior? = null

        fun setUrl(url: String) = apply { this.url = url }

        fun setHybridAdvertBehavior(hybrid: HybridAdvertBehavior) = apply { this.hybridAdvertBehavior = hybrid }

        override fun create(): ActionHalfScreenDialog {
            return newInstance(this)
        }
    }

    override fun initParams() {
        val webView = rootView?.findViewById<AdWebView>(R.id.webView)
        if (webView != null) {
            // The cast throws when the builder is null or its context is not an Activity; with no
            // URL set, the hybrid is attached but nothing is loaded.
            webView.initHybrid(builder?.context as Activity, builder?.hybridAdvertBehavior)
            builder?.url?.let { url -> webView.loadUrl(url) }
        }
    }

    override fun getDialogChangedListener(): AdDialogChangedListener? = builder?.adDialogChangedListener

    override fun initViews(): View {
        val childView = View.inflate(builder?.context, R.layout.ad_dialog_action_half_screen, null)
        childView.findViewById<AdWebView>(R.id.webView).setWebClientListener(object : AdWebView.AdWebClientListener {
            // Success swaps the loading layout out for the web view and the action close button,
            // and sets isShow so later errors no longer dismiss.
            override fun onLoadingSuccess(view: WebView, url: String) {
                isShow = true
                childView.findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
                childView.findViewById<AdWebView>(R.id.webView).visibility = View.VISIBLE
                childView.findViewById<AppCompatImageView>(R.id.actionDialogClose).visibility = View.VISIBLE
            }

            // Both error overloads, the request-based one and the older error-code one, behave
            // alike: an error before any successful load dismisses the dialog, and one after it is
            // ignored.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (!isShow) dismiss()
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (!isShow) dismiss()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}

            override fun onPageLoading(view: WebView, url: String) {}

            override fun onLoadingUrl(url: String) {}
        })
        childView.findViewById<AppCompatImageView>(R.id.adDialogClose).setOnClickListener { dismiss() }
        childView.findViewById<AppCompatImageView>(R.id.actionDialogClose).setOnClickListener { dismiss() }
        return childView
    }

    override fun setupDialogConfig(dialog: Dialog) {
        dialog?.setCanceledOnTouchOutside(false)
    }
}
