/*
 * Builds a dialog body of a centered grey message above an EditText. The Builder gathers message
 * text, field text, hint, input type, filters, length cap, line count and listeners into its
 * AlertParams. create() passes that object to a new provider inside HMUIAlertDialog, and
 * createView reads it back to set up both views. Callers learn of edits in two ways: through the
 * textChangedListener lambda, which an internal watcher calls, and through TextWatchers from
 * addTextWatcher, which are attached after that watcher.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.util.setLineSpacingMultiplier

/*
 * Dialog content with a message text above an input field.
 */
open class AlertDialogProvider11 : BaseTopicAndButtonAlertDialogProviderV2() {

    open class Builder(
        context: Context
    ) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {

        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        /**
         * Returning this file's AlertParams is what lets every setter's cast succeed. Until the
         * setters are called, the defaults are one line and a length cap of 10.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        fun setHint(charSequence: CharSequence): Builder {
            val p = alertParams as AlertParams
            p.hint = charSequence
            return this
        }

        fun setText(charSequence: CharSequence): Builder {
            val p = alertParams as AlertParams
            p.text = charSequence
            return this
        }

        fun setInputType(inputType: Int): Builder {
            val p = alertParams as AlertParams
            p.inputType = inputType
            return this
        }

        fun setLineCount(lineCount: Int): Builder {
            val p = alertParams as AlertParams
            p.lineCount = lineCount
            return this
        }

        /**
         * This fills the EditText, whereas setText sets the message above it.
         */
        fun setInputText(charSequence: Editable): Builder {
            val p = alertParams as AlertParams
            p.inputText = charSequence
            return this
        }

        /**
         * Watchers are kept in the order added, and duplicates are not removed. Adding the same
         * watcher twice attaches it twice.
         */
        fun addTextWatcher(textWatcher: TextWatcher): Builder {
            val p = alertParams as AlertParams
            p.textWatchers.add(textWatcher)
            return this
        }

        /**
         * Passing null clears the lambda. It is called only from onTextChanged and receives the
         * field's whole current text.
         */
        fun setTextChangedListener(listener: ((CharSequence?) -> Unit)?): Builder {
            val p = alertParams as AlertParams
            p.textChangedListener = listener
            return this
        }

        /**
         * These run after the LengthFilter built from maxLength; see the filter step in
         * createView.
         */
        fun setInputFilters(inputFilters: Array<InputFilter>): Builder {
            val p = alertParams as AlertParams
            p.inputFilters = inputFilters
            return this
        }

        /**
         * The value becomes an InputFilter.LengthFilter, so 0 blocks all typed input.
         */
        fun setMaxLength(length: Int): Builder {
            val p = alertParams as AlertParams
            p.maxLength = length
            return this
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(context, AlertDialogProvider11().also {
                it.alertParams = alertParams
            })
        }
    }

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {

        var text: CharSequence? = null

        var inputText: Editable? = null

        var hint: CharSequence? = null

        /**
         * Null leaves the EditText's default input type in place.
         */
        var inputType: Int? = null

        var inputFilters: Array<InputFilter>? = null

        var textChangedListener: ((CharSequence?) -> Unit)? = null

        var textWatchers: ArrayList<TextWatcher> = ArrayList()

        /**
         * Only the value 1 is tested, to turn on single-line mode.
         */
        var lineCount = 1

        /**
         * This cap of 10 applies even if setMaxLength is never called.
         */
        var maxLength = 10
    }

    private val params: com.cytavel.ui.app.dialog.v2.AlertDialogProvider11.AlertParams get() = alertParams as com.cytavel.ui.app.dialog.v2.AlertDialogProvider11.AlertParams

    override fun createView(context: Context): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            val padding = context.resources.getDimensionPixelSize(
                R.dimen.hmui_size_15dp
            )

            setPadding(padding, padding, padding, padding)

            addView(
                (TextView(context)).also {
                    setViewTag(
                        it,
                        "tag_content_text_view"
                    )

                    // A null text leaves the message blank, but the TextView and its padding are
                    // still added.
                    it.text = params.text

                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_14sp
                        ).toFloat()
                    )

                    it.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.hmui_config_color_666666
                        )
                    )

                    it.typeface = Typeface.DEFAULT

                    it.setLineSpacingMultiplier()


                    // 20dp on both sides and 15dp below, with nothing on top, so the message is
                    // spaced from the field.
                    it.setPadding(
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_20dp
                        ),
                        0,
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_20dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_15dp
                        )
                    )

                    it.gravity = Gravity.CENTER

                },
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // The field is added with a fixed 41dp height, the same dimension used for maxHeight
            // below.
            addView(
                (EditText(context)).also {

                    setViewTag(
                        it,
                        "tag_content_edit_text_view"
                    )

                    // A null inputText leaves the field empty, and the hint is then shown.
                    it.setText(
                        params.inputText
                    )

                    it.hint = params.hint

                    // The input type changes only when setInputType was called.
                    params.inputType?.let { inputType ->
                        it.inputType = inputType
                    }

                    // This watcher is added before any from params.textWatchers, so the lambda
                    // sees each change first.
                    it.addTextChangedListener(
                        object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                            }

                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                params.textChangedListener?.invoke(s)
                            }
                        }
                    )

                    params.textWatchers.forEach { watcher ->
                        it.addTextChangedListener(watcher)
                    }

                    // With no filters set, the LengthFilter alone is built and stored back into
                    // params.inputFilters. Otherwise the cap comes first: with maxLength 10 and
                    // filters [f], the result is [LengthFilter(10), f], so text is cut to 10
                    // characters before f runs.
                    if(params.inputFilters == null) {
                        params.inputFilters = arrayOf(
                            InputFilter.LengthFilter(params.maxLength)
                        )
                        it.filters = params.inputFilters
                    } else {
                        it.filters = arrayOf(
                            InputFilter.LengthFilter(params.maxLength),
                            *(params.inputFilters!!)
                        )
                    }

                    // Single-line mode is set only for lineCount 1. Other values leave the
                    // EditText's default.
                    if(params.lineCount == 1) {
                        it.isSingleLine = true
                    }
                    it.setLines(it.lineCount)

                    it.setBackgroundResource(R.drawable.hmui_dialog_editext_bg)

                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_14sp
                        ).toFloat()
                    )

                    it.gravity = Gravity.CENTER_VERTICAL

                    // 14dp left and right, 11dp top and 10dp bottom inside the 41dp box, with the
                    // text vertically centered.
                    it.setPadding(
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_14dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_11dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_14dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_10dp
                        )
                    )

                    it.maxHeight = context.resources.getDimensionPixelSize(
                        R.dimen.hmui_size_41dp
                    )

                },
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(
                    R.dimen.hmui_size_41dp
                )
            )
        }
    }
}
