/*
 * Builds a dialog whose content is one styled EditText, set up from values gathered by its
 * Builder. Each Builder setter writes into the AlertParams subclass made by createParams, and
 * create() hands that same params object to a new provider. When createView runs, it reads those
 * params through alertParams9 to set text, hint, input type, listeners, filters and sizing on the
 * edit box. The cast in alertParams9 needs alertParams to already hold this AlertParams type,
 * which create() sets before the dialog is returned.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.hello.pet.R

/**
 * 带编辑框的对话框
 */
open class AlertDialogProvider9 : BaseTopicAndButtonAlertDialogProvider() {

    override fun createView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
        setPadding(padding, padding, padding, padding)

        // The edit box is tagged so it can be found again by the tag name given here.
        val editText = EditText(context)
        tagView(editText, "tag_content_edit_text_view")
        editText.setText(alertParams9.text)
        editText.hint = alertParams9.hint
        // A null inputType leaves the EditText's own default input type in place.
        alertParams9.inputType?.let {
            editText.inputType = it
        }

        // Only onTextChanged forwards anything, so the listener gets the full current text on
        // every edit and nothing before or after it.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                alertParams9.textChangedListener?.invoke(s)
            }

        })

        // Every watcher added through addTextWatcher is attached here, duplicates included.
        alertParams9.textWatchers.forEach {
            editText.addTextChangedListener(it)
        }

        // A length filter is always applied. With no custom filters, the length-only array is also
        // stored back into params. Otherwise it is placed in front of the custom ones: with
        // maxLength 10 and setFilters([f]), the box gets [LengthFilter(10), f].
        if (alertParams9.filters == null) {
            alertParams9.filters = arrayOf(InputFilter.LengthFilter(alertParams9.maxLength))
            editText.filters = alertParams9.filters
        } else {
            editText.filters = arrayOf(
                InputFilter.LengthFilter(alertParams9.maxLength),
                *alertParams9.filters!!
            )
        }
        // Only the value 1, which is the default, turns on single-line mode. Any other value
        // leaves the EditText's multi-line default.
        if (alertParams9.singleLine == 1)
            editText.isSingleLine = true
        editText.setLines(editText.lineCount)
        editText.setBackgroundResource(R.drawable.hmui_dialog_editext_bg)
        // The size is given in raw pixels from the sp dimension, so no further unit conversion is
        // applied.
        editText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat()
        )
        editText.gravity = Gravity.CENTER_VERTICAL
        editText.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_14dp),
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_11dp),
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_14dp),
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
        )
        // The same 41dp value is used for both the maximum height and the layout height below, so
        // the box keeps a fixed height.
        editText.maxHeight = context.resources.getDimensionPixelSize(R.dimen.hmui_size_41dp)
        addView(
            editText,
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_41dp)
        )
    }


    /**
     * If alertParams holds a different AlertParams type, this cast throws ClassCastException.
     */
    private val alertParams9: AlertParams get() = alertParams as AlertParams

    /**
     * By default singleLine is 1 and maxLength is 10. Both are internal, so code outside the
     * module can only change them through the Builder.
     */
    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        //编辑框内容
        var text: Editable? = null

        //编辑框提示
        var hint: CharSequence? = null

        //输入类型
        var inputType: Int? = null

        //过滤器
        var filters: Array<InputFilter>? = null

        //输入内容改变监听
        var textChangedListener: ((CharSequence) -> Unit)? = null

        //监听集
        var textWatchers: ArrayList<TextWatcher> = arrayListOf()

        //是否设置成单行
        internal var singleLine: Int = 1

        //最大字符长度
        internal var maxLength: Int = 10
    }

    open class Builder(context: Context) :
        BaseTopicAndButtonAlertDialogProvider.Builder(context) {
        init {
            orientation = LinearLayout.HORIZONTAL
        }

        /**
         * Returning this subclass is what lets every setter below cast params to AlertParams.
         */
        override fun createParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams = AlertParams()


        /**
         * 设置编辑框输入类型
         */
        fun setInputType(inputType: Int): Builder {
            (params as AlertParams).inputType = inputType
            return this
        }

        fun setText(charSequence: Editable): Builder {
            (params as AlertParams).text = charSequence
            return this
        }

        fun addTextWatcher(textWatcher: TextWatcher): Builder {
            (params as AlertParams).textWatchers.add(textWatcher)
            return this
        }

        fun setHint(charSequence: CharSequence): Builder {
            (params as AlertParams).hint = charSequence
            return this
        }

        /**
         * Passing null removes any listener set earlier.
         */
        fun setTextChangedListener(textChangedListener: ((charSequence: CharSequence) -> Unit)?): Builder {
            (params as AlertParams).textChangedListener = textChangedListener
            return this
        }

        fun setFilters(filters: Array<InputFilter>): Builder {
            (params as AlertParams).filters = filters
            return this
        }

        /**
         * 设置是否设置成单行
         */
        fun setSingleLine(singleLine: Int): Builder {
            (params as AlertParams).singleLine = singleLine
            return this
        }

        /**
         * 设置最大字符长度
         */
        fun setMaxLength(maxLength: Int): Builder {
            (params as AlertParams).maxLength = maxLength
            return this
        }

        /**
         * Each call makes a new provider, but all of them share this builder's params object.
         */
        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(
                getContext(),
                AlertDialogProvider9().apply { alertParams = params })
        }
    }
}
