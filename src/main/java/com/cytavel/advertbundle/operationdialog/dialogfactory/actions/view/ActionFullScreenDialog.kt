/*
 * Full-screen dialog that hosts an AdWebView and loads the builder's URL with its hybrid behavior.
 * initViews inflates the layout and wires the load callbacks and both close buttons. initParams
 * then initializes the web view found under rootView and loads the URL. isShow records whether a
 * page has loaded: before the first success, any load error dismisses the dialog, and after it
 * errors are ignored. Construction goes through Builder.create and newInstance, which store the
 * builder in a companion field that the new instance reads while it initializes.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hello.pet.R
import com.cytavel.advertbundle.hybrid.behavior.HybridAdvertBehavior
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.view.AdWebView

class ActionFullScreenDialog(context: Context) : ActionBaseDialog(Gravity.CENTER, false, context) {
    /**
     * Becomes true on the first successful load and is never reset; it gates both error handlers.
     */
    private var isShow = false

    private val builder: Builder? = Companion.builder

    override fun getDialogChangedListener(): AdDialogChangedListener? {
        return builder?.adDialogChangedListener
    }

    override fun initParams() {
        // Nothing loads if rootView is null or has no webView child.
        rootView?.findViewById<AdWebView?>(R.id.webView)?.let {
            // The cast needs the builder's context to be an Activity; a null builder or any other
            // kind of context makes this line throw.
            it.initHybrid(builder?.context as Activity, builder?.hybridAdvertBehavior)
            builder?.url?.let { url -> it.loadUrl(url) }
        }
    }

    override fun initViews(): View? {
        // Inflated without a parent, so the window size comes from setupDialogConfig rather than
        // from the layout's root params.
        val childView = View.inflate(builder?.context, R.layout.ad_dialog_action_full_screen, null)
        childView.findViewById<AdWebView>(R.id.webView).setWebClientListener(object : AdWebView.AdWebClientListener {
            override fun onPageLoading(webView: WebView, url: String) {
            }

            // On success, the loading layout and its close button are hidden and the action close
            // button is shown, so only one close button is visible at a time.
            override fun onLoadingSuccess(webView: WebView, url: String) {
                isShow = true
                childView.findViewById<AppCompatImageView>(R.id.adDialogClose).visibility = View.GONE
                childView.findViewById<RelativeLayout>(R.id.loadingLayout).visibility = View.GONE
                childView.findViewById<AppCompatImageView>(R.id.actionDialogClose).visibility = View.VISIBLE
            }

            override fun onLoadingUrl(url: String) {
            }

            // Closes the dialog only while nothing has loaded yet: an error before the first
            // success dismisses it, while an error reported after a success leaves it open.
            override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (!isShow) {
                    dismiss()
                }
            }

            // The errorCode-based callback follows the same rule as the request-based one.
            override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (!isShow) {
                    dismiss()
                }
            }

            override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {}
        })

        // Both close buttons just dismiss; which one the user sees depends on whether the page has
        // loaded.
        childView.findViewById<AppCompatImageView>(R.id.adDialogClose).setOnClickListener {
            dismiss()
        }

        childView.findViewById<AppCompatImageView>(R.id.actionDialogClose).setOnClickListener {
            dismiss()
        }

        return childView
    }

    override fun setupDialogConfig(dialog: Dialog) {
        // Stretches the window to match the parent in both width and height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        /**
         * The builder of the instance being created; each instance keeps its own copy.
         */
        private var builder: Builder? = null

        @JvmStatic
        fun newInstance(builder: Builder): ActionFullScreenDialog {
            // Stored before construction, because the new instance's builder property reads it
            // while initializing.
            this.builder = builder
            return ActionFullScreenDialog(builder.context)
        }
    }

    class Builder(context: Context) : AdBuilder(context) {
        var url: String? = null

        var hybridAdvertBehavior: HybridAdvertBehavior? = null

        override fun create(): ActionFullScreenDialog {
            return ActionFullScreenDialog.newInstance(this)
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setHybridAdvertBehavior(hybrid: HybridAdvertBehavior): Builder {
            this.hybridAdvertBehavior = hybrid
            return this
        }
    }
}
