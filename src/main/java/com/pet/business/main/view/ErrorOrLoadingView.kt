/*
 * A FrameLayout that switches between three display states: a loading indicator, fully hidden, and
 * an error panel with a reload action. Each public method records a private status and then calls
 * refresh(), which applies child visibility for that status. The error panel lives in a ViewStub
 * that is looked up and inflated only the first time the error state is shown, and later error
 * calls just show it again. Its reload text forwards clicks to reloadCallback.
 */
package com.pet.business.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show

class
ErrorOrLoadingView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    var vgContainer: ViewGroup? = null

    private var lottieLoadingView: ImageView? = null

    private var loadTitleTv: TextView? = null

    private var errorInfoView: ViewStub? = null

    var reloadCallback: (() -> Unit)? = null

    // Starts as loading, but init does not call refresh(), so the first visibility comes from the
    // inflated layout until one of the public methods runs.
    private var status = LOADING_STATUS

    init {
        LayoutInflater.from(context).inflate(R.layout.main_error_loading, this, true).apply {
            lottieLoadingView = this.findViewById(R.id.lottieLoadingView)
            loadTitleTv = this.findViewById(R.id.loadTitleTv)
            vgContainer = this.findViewById(R.id.vgContainer)
        }
    }

    fun loading() {
        status = LOADING_STATUS
        refresh()
    }

    fun hide() {
        status = HIDE_STATUS
        refresh()
    }

    fun loadError() {
        status = ERROR_STATUS
        refresh()
    }

    private fun refresh() {
        when (status) {
            LOADING_STATUS -> {
                this.show()
                lottieLoadingView?.show()
                loadTitleTv?.show()
                errorInfoView?.hide()
            }
            // Only the whole view is hidden here, so child visibility from the previous state is
            // kept and reappears as it was on the next show().
            HIDE_STATUS -> {
                // the cast selects the view extension instead of this class's hide()
                (this as View).hide()
            }
            ERROR_STATUS -> {
                this.show()
                lottieLoadingView?.hide()
                loadTitleTv?.hide()
                // The null check makes the stub lookup, inflation and click wiring happen once, so
                // repeated loadError() calls never inflate twice or stack listeners.
                if (errorInfoView == null) {
                    errorInfoView = findViewById(R.id.errorInfoView)
                    errorInfoView?.inflate()
                    val root = findViewById<ViewGroup>(R.id.errorLayout)
                    // The lambda reads reloadCallback when the click happens, so a callback
                    // assigned after the first error is still invoked.
                    findViewById<TextView>(R.id.reloadTv)?.setOnClickListener {
                        reloadCallback?.invoke()
                    }
                }
                errorInfoView?.show()
            }
        }
    }

    companion object {
        private const val LOADING_STATUS = 1
        private const val ERROR_STATUS = 2
        private const val HIDE_STATUS = 3
    }
}
