/*
 * Shows a centered dialog with a title, a confirm button and a cancel button, sized to the screen
 * width minus a fixed margin. The title and both button texts are copied into the views once in
 * onCreateView, so their setters must be called before the dialog is shown. The click listener is
 * instead read on each click and may be replaced later. Confirm only forwards the click to the
 * listener and leaves dismissal to it, while cancel always dismisses.
 */
package com.hello.pet.support.alert.petchat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.vehicle.ui.utils.dp2px

class PetChatDisturbCenterDialog : DialogFragment() {

    private var clickListener: View.OnClickListener? = null
    private var title: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogCenterFragFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pet_chat_distrub_center_dialog, container, false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        tvTitle.setText(title)
        btnConfirm.setText(confirmText)
        btnCancel.setText(cancelText)
        // With no listener set, tapping confirm does nothing and the dialog stays open.
        btnConfirm?.setOnClickListener { clickListener?.onClick(it) }
        btnCancel?.setOnClickListener { dismiss() }
        // run on the nullable Window always executes, and each access is null-safe, so a missing
        // window leaves the layout untouched.
        dialog?.window.run {
            //设置布局的对齐方式
            val windowParams: WindowManager.LayoutParams? = this?.attributes
            windowParams?.gravity = Gravity.CENTER
            //设置dialog宽度为屏幕宽度减去两侧边距
            val width = ScreenUtils.getScreenWidth(view.context) - 40.dp2px()
            windowParams?.width = width
            windowParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this?.attributes = windowParams
        }
        //沉浸式状态栏设置
        ImmersionBar.with(this).transparentNavigationBar().fitsSystemWindows(true).init();
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Release errors are only printed, so onDestroy always completes.
            ImmersionBar.with(this).destroy()  //销毁ImmersionBar
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun noop() {}

}
