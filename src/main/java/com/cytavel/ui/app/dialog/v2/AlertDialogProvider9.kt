/*
 * Builds a dialog body holding one padded text field, set up from values that a Builder collects.
 * Each Builder setter writes into an AlertParams instance obtained through createAlertParams, and
 * create gives that alertParams to a new provider wrapped in an HMUIAlertDialog. When createView
 * runs, it reads everything through the private params getter, which casts alertParams, so the
 * provider only works when alertParams holds this file's AlertParams. Typed text reaches the
 * caller in two ways: through the onTextChanged callback and through any added watchers.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog

open class AlertDialogProvider9 : BaseTopicAndButtonAlertDialogProviderV2() {
    override fun createView(context: Context): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
            )
            addView(
                EditText(context).apply {
                    setViewTag(this, "tag_content_edit_text_view")
                    setText(params.text)
                    hint = params.hint
                    // A null inputType leaves the EditText's own default input type in place.
                    params.inputType?.let {
                        inputType = it
                    }
                    // This built-in watcher forwards the full current text to params.onTextChanged
                    // on every change; its before and after hooks do nothing.
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int)
                        {
                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int)
                        {
                            params.onTextChanged?.invoke(s)
                        }

                        override fun afterTextChanged(s: Editable) {
                        }
                    })
                    // Caller watchers are registered after the built-in one, so each is added in
                    // the order it was given to addTextWatcher.
                    params.watchers.forEach {
                        addTextChangedListener(it)
                    }
                    // With no caller filters, the length filter is also stored back into
                    // params.filters; with the default maxLength of 10, input is capped at 10
                    // characters.
                    if (params.filters == null) {
                        params.filters = arrayOf(InputFilter.LengthFilter(params.maxLength))
                        filters = params.filters
                    } else {
                        // The length filter always goes first, followed by the caller's filters;
                        // for example, two caller filters give a three-item array with
                        // LengthFilter at index 0, and params.filters itself is left unchanged
                        // here.
                        val newFilters = arrayOfNulls<InputFilter>(params.filters!!.size + 1)
                        newFilters[0] = InputFilter.LengthFilter(params.maxLength)
                        params.filters!!.copyInto(newFilters, 1)
                        filters = newFilters
                    }
                    // Only a value of exactly 1 switches to single-line mode; since the default is
                    // 1, the field is single-line unless setMaxLines is given another value.
                    if(params.maxLines ==1){
                        isSingleLine = true
                    }
                    setLines(lineCount)
                    setBackgroundResource(R.drawable.hmui_dialog_editext_bg)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat()
                    )
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_14dp),
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_11dp),
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_14dp),
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
                    )
                    // The height is capped at the same 41dp that addView below uses as the field's
                    // fixed layout height.
                    maxHeight = context.resources.getDimensionPixelSize(R.dimen.hmui_size_41dp)
                },
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_41dp))
        }
    }

    /**
     * The init block passes HORIZONTAL to the base Builder's setOrientation, and every setter
     * casts alertParams to this file's AlertParams, which holds because createAlertParams returns
     * that type.
     */
    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {
        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        fun setText(text: Editable): Builder {
            (alertParams as AlertParams).text = text
            return this
        }

        fun setHint(hint: CharSequence): Builder {
            (alertParams as AlertParams).hint = hint
            return this
        }

        fun setInputType(inputType: Int): Builder {
            (alertParams as AlertParams).inputType = inputType
            return this
        }

        fun setOnTextChanged(onTextChanged: ((CharSequence) -> Unit)?): Builder {
            (alertParams as AlertParams).onTextChanged = onTextChanged
            return this
        }

        /**
         * Watchers accumulate in a list, so adding the same watcher twice registers it twice on
         * the field.
         */
        fun addTextWatcher(watcher: TextWatcher): Builder {
            (alertParams as AlertParams).watchers.add(watcher)
            return this
        }

        /**
         * These filters are kept as given; createView adds the length filter in front of them.
         */
        fun setFilters(filters: Array<InputFilter>): Builder {
            (alertParams as AlertParams).filters = filters
            return this
        }

        fun setMaxLines(maxLines:Int):Builder{
            (alertParams as AlertParams).maxLines = maxLines
            return this
        }

        fun setMaxLength(maxLength:Int):Builder{
            (alertParams as AlertParams).maxLength = maxLength
            return this
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        /**
         * Each call builds a new provider and gives it this builder's alertParams.
         */
        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(context, AlertDialogProvider9().also {
                it.alertParams = alertParams
            })
        }
    }

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var text: Editable? = null//内容
        var hint: CharSequence? = null//提示语

        /**
         * Only the value 1 changes anything in createView.
         */
        var maxLines :Int = 1

        /**
         * This value sets the LengthFilter that createView places first in every filter array.
         */
        var maxLength : Int = 10

        var inputType: Int? = null

        var onTextChanged: ((CharSequence) -> Unit)? = null

        var filters: Array<InputFilter>? = null

        var watchers = arrayListOf<TextWatcher>()
    }

    /**
     * The cast throws ClassCastException if alertParams holds any other AlertParams subtype.
     */
    private val params: AlertParams
        get() {
            return alertParams as AlertParams
        }
}
