/*
 * Shows centred toasts, with or without an icon, through static helpers on the companion. Each
 * helper fills a private Builder on the application context, copies its text, icon and duration
 * into a new instance and calls show. show skips empty requests and recent repeats, then cancels
 * the previous toast, which is held weakly in shared companion state. It then inflates a text-only
 * or icon layout and records what it showed for the next call's duplicate check.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.hello.pet.R
import com.cytavel.ui.util.ToastUtils

import java.lang.ref.WeakReference

class HMUIToast private constructor(builder: Builder) {

    private val text = builder.text
    private val icon = builder.icon
    private val duration = builder.duration
    private val context = builder.context

    companion object {

        /**
         * This state is shared by every call. The last toast is held weakly so the companion does
         * not keep it alive, and the last text, icon and time are used to suppress repeats.
         */
        private var lastToast: WeakReference<Toast>? = null
        private var lastText: String? = ""
        private var lastIcon: Int = -1
        private var lastShowTime: Long = -1

        private inline fun build(context: Context, block: Builder.() -> Unit): HMUIToast {
            return Builder(context).apply(block).build()
        }

        @JvmStatic
        fun toast(context: Context, text: String?) {
            build(context.applicationContext) {
                this.text = text
                this.duration = Toast.LENGTH_SHORT
            }.also {
                it.show()
            }
        }

        @JvmStatic
        fun toastFail(context: Context, text: String? = "") {
            build(context.applicationContext) {
                this.text = text
                this.icon = R.drawable.hmui_pop_icon_failed
                this.duration = Toast.LENGTH_SHORT
            }.also {
                it.show()
            }
        }

        @JvmStatic
        fun toastLong(context: Context, text: String?) {
            build(context.applicationContext) {
                this.text = text
                this.duration = Toast.LENGTH_LONG
            }.also {
                it.show()
            }
        }

        @JvmStatic
        fun toastSuccess(context: Context, text: String? = "") {
            build(context.applicationContext) {
                this.text = text
                this.icon = R.drawable.hmui_pop_icon_success
                this.duration = Toast.LENGTH_SHORT
            }.also {
                it.show()
            }
        }

        @JvmStatic
        fun toastWarning(context: Context, text: String? = "") {
            build(context.applicationContext) {
                this.text = text
                this.icon = R.drawable.hmui_pop_icon_alert
                this.duration = Toast.LENGTH_SHORT
            }.also {
                it.show()
            }
        }
    }


    private class Builder(var context: Context) {
        var text: String? = ""
        /**
         * -1 means no icon; show uses icon < 0 to pick the text-only layout.
         */
        var icon: Int = -1
        var duration: Int = Toast.LENGTH_SHORT

        fun build(): HMUIToast {
            return HMUIToast(this)
        }
    }


    private fun show() {
        // Nothing is shown when there is no icon and the text is null or empty, but an icon with
        // empty text still shows the icon alone.
        if (icon < 0 && (text == null || text.isEmpty())) {
            return
        }
        // The same text and icon within 2000 ms is dropped. toastSuccess("ok") at 0 ms and again
        // at 1500 ms shows once, and a third call at 2100 ms shows again; a null text matches a
        // previous null.
        if (lastText == text && lastIcon == icon && System.currentTimeMillis() - lastShowTime < 2000) {
            return
        }
        // The previous toast is cancelled so the new one replaces it instead of waiting behind it.
        lastToast?.get()?.cancel()
        val toast = Toast(context)
        toast.duration = this.duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        val view: View
        if (icon < 0) {
            view = (LayoutInflater.from(context).inflate(R.layout.hmui_text_toast, null) as TextView).apply {
                text = this@HMUIToast.text
            }
        } else {
            view = (LayoutInflater.from(context).inflate(R.layout.hmui_image_toast_new, null)).apply {
                findViewById<TextView>(R.id.tv_tip)!!.apply {
                    // Blank text is cleared, but the label stays VISIBLE unless the text is null
                    // or empty.
                    text = if (this@HMUIToast.text.isNullOrBlank()) "" else this@HMUIToast.text
                    visibility = if (this@HMUIToast.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_icon)!!.apply {
                    setImageResource(icon)
                }
            }
        }
        toast.view = view
        // This records the text, icon and time before showing, for the next call's duplicate
        // check.
        lastIcon = icon
        lastText = this.text
        lastShowTime = System.currentTimeMillis()
        ToastUtils.hook(toast)
        toast.show()
        lastToast = WeakReference(toast)
    }
}
