/*
 * Shows custom centred toasts through a private builder: either text only or an icon with optional
 * text. Shared companion state remembers the last toast and what it showed, so show() can drop an
 * identical request made within two seconds and cancel the previous toast before showing a new
 * one. The public entry points fill the builder through a Context extension and then build and
 * show in a single step.
 */
package com.cytavel.vehicle.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.hello.pet.R
import com.cytavel.ui.util.ToastUtils

class HMUIToast private constructor(builder: Builder) {
    private var text: String? = null
    private var icon: Int = -1
    private var duration: Int = 0
    private var context: Context? = null

    init {
        this.text = builder.text
        this.icon = builder.icon
        this.duration = builder.duration
        // The application context is kept so that toasts do not hold on to an Activity.
        this.context = builder.context.applicationContext

    }


    private class Builder (context:Context){
        var text: String? = ""
        var icon: Int = -1
        var duration: Int = 0
        var context:Context= context

        fun build(): HMUIToast = HMUIToast(this)
    }

    private fun show() {
        // Without an icon and with null or empty text, nothing would be visible, so nothing is
        // shown.
        if(icon < 0&&(text == null||text!!.isEmpty())) {
            return
        }

        // Example: toast(ctx, "Saved") called twice 1500 ms apart shows only once, while a
        // different text or icon, or a gap of 2000 ms or more, shows again.
        if (lastToast != null && lastText == text && lastIcon == icon
            && (System.currentTimeMillis() - lastShowTime <2000)){
            return
        }

        if (lastToast != null) {
            lastToast!!.cancel()
        }
        lastToast = Toast(context)
        lastToast?.duration = duration
        lastToast?.setGravity(Gravity.CENTER, 0, 0)
        val view: View
        if(icon < 0){
            view = LayoutInflater.from(context).inflate(R.layout.hmui_text_toast, null)
            (view as TextView).text = text
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.hmui_image_toast, null)
            view.findViewById<TextView>(R.id.tv_tip).run {
                text = this@HMUIToast.text
                // Null or empty text hides the label, so the success, warning and fail toasts with
                // their default "" show only the icon.
                visibility = if (this@HMUIToast.text?.isEmpty() != false) View.GONE else View.VISIBLE
            }
            view.findViewById<ImageView>(R.id.iv_icon).setImageResource(icon)
        }

        lastToast?.view = view
        lastIcon = icon
        lastText = text
        lastShowTime = System.currentTimeMillis()
        ToastUtils.hook(lastToast)
        lastToast?.show()
    }


    companion object {

        /**
         * Static, so the suppression and cancelling of duplicates applies across every HMUIToast
         * call in the process.
         */
        private var lastToast: Toast? = null
        private var lastText: String? = ""
        private var lastIcon: Int = -1
        private var lastShowTime: Long = -1

        private fun Context.toast(block:Builder.() -> Unit) {
            Builder(this).also { builder ->
                builder.block()
            }.build().show()
        }

        @JvmStatic
        fun toast(context: Context, text: String?) {
            context.toast {
                this.text = text
                // 0 and 1 match Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
                this.duration = 0
            }
        }

        @JvmStatic
        fun toastLong(context: Context, text: String?) {
            context.toast {
                this.text = text
                this.duration = 1
            }
        }

        @JvmStatic
        fun toastSuccess(context: Context, text: String? = "") {
            context.toast {
                this.text = text
                this.icon = R.drawable.pop_icon_success
                this.duration = 0
            }
        }

        @JvmStatic
        fun toastWarning(context: Context, text: String? = "") {
            context.toast {
                this.text = text
                this.icon = R.drawable.pop_icon_alert
                this.duration = 0
            }
        }

        @JvmStatic
        fun toastFail(context: Context, text: String? = "") {
            context.toast {
                this.text = text
                this.icon = R.drawable.pop_icon_failed
                this.duration = 0
            }
        }

    }

}
