/*
 * Hosts an input field with a live "current/max" character counter that turns red once the text is
 * over the limit, and decides whether the content may be published. A text watcher redraws the
 * counter on every edit and passes events on to optional callbacks set by the owner. setTextSize
 * changes the limit and redraws the counter. isEnabledPublish checks the length first, then
 * whether the text holds only topic matches, showing a toast and returning false on either
 * failure.
 */
package com.pet.circle.main.view

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.hello.pet.R
import com.hello.pet.support.utils.PetTopicUtil
import com.cytavel.ui.widget.HMUIToast
import com.pet.circle.main.adapter.MTTextWatcherAdapter
import kotlinx.android.synthetic.main.mt_view_publish_input.view.*
import java.util.regex.Pattern

class MTPublishInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both callbacks stay null until their setters run, so edits before that only update the
     * counter.
     */
    private var textChange: ((Editable?) -> Unit?)? = null
    private var beforeTextChange: ((CharSequence?, Int, Int, Int) -> Unit?)? = null

    /**
     * The limit only drives the counter colour and isEnabledPublish; input beyond it is not
     * truncated.
     */
    private var textLength = 1000

    init {
        View.inflate(context, R.layout.mt_view_publish_input, this)
        contentEdt.addTextChangedListener(object : MTTextWatcherAdapter() {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeTextChange?.invoke(s, start, count, after)
            }

            override fun afterTextChanged(s: Editable?) {

                // The watcher is detached while textChange runs, so edits that callback makes to
                // the Editable do not re-enter afterTextChanged; it is reattached afterwards.
                contentEdt.removeTextChangedListener(this)
                limitTv.text = renderLimitText(textLength, s?.length ?: 0)
                textChange?.invoke(s)
                contentEdt.addTextChangedListener(this)
            }
        })
        // Draws the counter once at start, before any edit fires the watcher.
        limitTv.text = renderLimitText(textLength, contentEdt?.text?.length ?: 0)
    }

    public val inputText: String
        get() = contentEdt.text.toString()

    public fun setInputText(text: String?) {
        contentEdt.setText(text)
    }

    public val editText: MTScrollEditText
        get() = contentEdt

    public fun setInputHint(hint: String) {
        contentEdt.hint = hint
    }

    public fun isInputEmpty(): Boolean {
        return inputText.isBlank()
    }

    fun renderLimitText(maxTextLength: Int, currentTextLength: Int): Spanned {
        // The check is strict, so with a limit of 1000, a length of 1000 stays black and 1001
        // shows the count in red.
        val limitFormat = if (currentTextLength > maxTextLength) {
            "<font color=\"#FF0000\">%d</font>/<font color=\"#000000\">%d</font>"
        } else {
            "<font color=\"#000000\">%d</font>/<font color=\"#000000\">%d</font>"
        }
        return Html.fromHtml(String.format(limitFormat, currentTextLength, maxTextLength))
    }

    public fun setBeforeChangeListener(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        beforeTextChange = listener
    }

    fun setTextChangeListener(listener: (Editable?) -> Unit) {
        textChange = listener
    }

    fun setTextSize(size: Int) {
        textLength = size
        limitTv.setText(renderLimitText(textLength, contentEdt?.text?.length ?: 0))
    }

    fun setRenderLimitText() {
        limitTv.setText(renderLimitText(textLength, contentEdt?.text?.length ?: 0))
    }

    fun isEnabledPublish(): Boolean {
        if ((contentEdt.text?.length ?: 0) > textLength) {
            HMUIToast.toast(context, String.format("最多只能输入%d字\u5466", textLength))
            return false
        }
        if (checkOnlyTopic()) {
            HMUIToast.toast(context, "输入正文内容后即可发布哦")
            return false
        }
        return true
    }


    // True when the whole input is made up of topic tags only
    private fun checkOnlyTopic() =
        inputText.run {
            // Sums the lengths of all pattern matches; if they cover the whole text, the text is
            // treated as topic-only. Empty input gives 0 <= 0, so it is rejected too.
            var allLength = 0
            val topicMatcher = Pattern.compile(PetTopicUtil.getTopicPattern()).matcher(this)
            while (topicMatcher.find()) {
                allLength += topicMatcher.group().length
            }
            length <= allLength
        }
}
