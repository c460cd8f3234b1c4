/*
 * Dialog for entering an ID number whose first part is shown separately. The layout is inflated
 * once at construction but set as content only in show(), which then sizes and dims the window.
 * Confirm passes the input text to onClickConfirmBtnListener, clear empties the field and close
 * dismisses; the setters work on the held root view, so they can run before show.
 */
package com.cytavel.userbundle.business.view

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hello.pet.R

class VerifyIdCardAlertDialog(context: Context) : AlertDialog(context) {

    init {
        init()
    }

    private fun adjustWindow() {
        window?.apply {
            val lp = attributes
            lp.dimAmount = 0.5f
            lp.horizontalMargin = 0f
            windowManager.defaultDisplay.run {
                val point = Point()
                getSize(point)
                // Portrait uses the screen width minus a 38dp margin on each side, e.g. 1080 px
                // wide at 3x density gives 1080 - 114 * 2 = 852 px; landscape uses a fixed 320dp.
                lp.width = if (isScreenOrientationPortrait())
                    (point.x - context.resources.getDimensionPixelSize(R.dimen.hmui_size_38dp) * 2)
                else
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_320dp)
            }
            attributes = lp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Clearing this flag lets the input field bring up the soft keyboard in the dialog
            // window.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        rootView = inflater.inflate(R.layout.activity_verify_id_card_dialog, null)
        initView(rootView)
        setCanceledOnTouchOutside(false)
    }

    private fun initView(rootView: View) {
        with(rootView) {
            findViewById<TextView>(R.id.clearTv).setOnClickListener { findViewById<EditText>(R.id.inputEdit).setText("") }
            findViewById<TextView>(R.id.confirmTv).setOnClickListener {
                onClickConfirmBtnListener?.invoke(findViewById<EditText>(R.id.inputEdit).text.toString())
            }
            findViewById<ImageView>(R.id.closeIv).setOnClickListener { dismiss() }
        }
    }

    private fun isScreenOrientationPortrait(): Boolean {
        return context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun setErrorText(text: String?) {
        if (text.isNullOrBlank()) {
            rootView.findViewById<TextView>(R.id.errorTv).visibility = View.GONE
        } else {
            with(rootView.findViewById<TextView>(R.id.errorTv)) {
                visibility = View.VISIBLE
                setText(text)
            }
        }
    }

    fun setFirstSixText(text: String?) {
        if (text.isNullOrBlank()) {
            return
        } else {
            with(rootView.findViewById<TextView>(R.id.firstSixTv)) {
                setText(text)
                this@VerifyIdCardAlertDialog.rootView.findViewById<EditText>(R.id.inputEdit).filters = arrayOf(
                    InputFilter.LengthFilter(18 - length())
                )
            }
        }
    }

    override fun show() {
        super.show()
        // Set after super.show(), so the inflated layout replaces the content the dialog installs
        // while it is being created.
        setContentView(rootView)
        adjustWindow()
    }

    private lateinit var rootView: View
    var onClickConfirmBtnListener: ((String) -> Unit)? = null
}
