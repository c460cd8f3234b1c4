/*
 * A text box for an extra free-form answer, built by inflating a layout into this FrameLayout
 * during construction. Tapping the wrapper area opens the keyboard for the input field, and input
 * is capped at 50 characters. Each text change updates a character counter and is forwarded to the
 * optional SNExtraInputListener. Callers read the typed text with getInputText and can set a hint
 * drawn at 14 dp with setHintText.
 */
package com.rentatix.sinan.view.common

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.rentatix.sinan.utils.ViewUtils

class SNExtraInputView : FrameLayout {
    private var listener: SNExtraInputListener? = null

    fun getSnExtraInputListener(): SNExtraInputListener? {
        return listener
    }

    fun setSnExtraInputListener(listener: SNExtraInputListener?) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.sn_layout_extra_input, this, true)
        val wrapper = findViewById<RelativeLayout>(R.id.edit_wrapper)
        wrapper.setOnClickListener(object : View.OnClickListener {
            // The check is held in the listener, so its state carries over from one click to the
            // next; when it fails, the click is dropped.
            private val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return
                }
                ViewUtils.showKeyboard(findViewById<AppCompatEditText>(R.id.edit_input), 0)
            }
        })
        // Assigning filters replaces any filters set in the layout, leaving only the 50-character
        // cap; longer typed or pasted text is truncated to 50.
        findViewById<AppCompatEditText>(R.id.edit_input).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        findViewById<AppCompatEditText>(R.id.edit_input).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textNum = findViewById<TextView>(R.id.tv_editnums)
                // The counter is formatted with the current length: typing a third character
                // passes 3, and a null sequence passes null as the format argument.
                textNum.text = context.getString(R.string.sn_question_input, s?.length)
                // The listener is read on every change, so one set after construction still
                // receives later edits; with none set, only the counter updates.
                if (listener != null) {
                    listener!!.onInputChanged(s)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    interface SNExtraInputListener {
        fun onInputChanged(text: CharSequence?)
    }

    private fun setHintWithSize(
        editText: EditText,
        textSize: Int,
        hintText: CharSequence
    ) {
        val ss = SpannableString(hintText)
        // The true flag makes textSize a dip value rather than pixels, so 14 means 14 dp.
        val ass = AbsoluteSizeSpan(
            textSize,
            true
        )
        // The span covers the whole hint, so only the hint's size changes and the typed text keeps
        // the field's own size.
        ss.setSpan(ass, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.hint = SpannedString(ss)
    }

    fun getInputText(): String {
        val editText = findViewById<AppCompatEditText>(R.id.edit_input)
        return editText.text.toString()
    }

    fun setHintText(hintText: CharSequence) {
        val editText = findViewById<AppCompatEditText>(R.id.edit_input)
        setHintWithSize(editText, 14, hintText)
    }
}
