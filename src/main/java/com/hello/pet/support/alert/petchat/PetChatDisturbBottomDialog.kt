/*
 * Shows a full-width dialog pinned to the bottom of the screen with a tip, one action button and a
 * cancel button. The setters only store values. onCreateView copies the tip and button text into
 * the views once, so those must be set before the dialog is shown, while the click listener is
 * read from its field on every click. The action button never dismisses the dialog itself and
 * leaves that to the listener; cancel always dismisses.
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

class PetChatDisturbBottomDialog : DialogFragment() {

    private var clickListener: View.OnClickListener? = null
    private var tip: String? = null
    private var btnText: String? = null

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun setTip(tip: String) {
        this.tip = tip
    }

    fun setBtnText(btnStr: String) {
        this.btnText = btnStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pet_chat_distrub_bottom_dialog, container, false)
        val tvTip = view.findViewById<TextView>(R.id.tv_distrub_tip)
        val btnNotDistrub = view.findViewById<Button>(R.id.btn_not_distrub)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        tvTip.setText(tip)
        btnNotDistrub.setText(btnText)
        // The lambda reads clickListener at click time, so with no listener set the tap does
        // nothing and the dialog stays open.
        btnNotDistrub?.setOnClickListener { clickListener?.onClick(it) }
        btnCancel?.setOnClickListener { dismiss() }
        // run is called on a nullable Window, so the block always runs and every access inside is
        // null-safe; without a window nothing is changed.
        dialog?.window.run {
            //设置布局的对齐方式
            val windowParams: WindowManager.LayoutParams? = this?.attributes
            windowParams?.gravity = Gravity.BOTTOM
            //设置dialog宽度为屏幕的宽度
            windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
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
            // Failures while releasing the bar are only printed, so they cannot break fragment
            // teardown.
            ImmersionBar.with(this).destroy()  //销毁ImmersionBar
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun noop() {}

}
