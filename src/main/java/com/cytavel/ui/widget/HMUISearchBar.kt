/*
 * Search bar widget that inflates its layout, themes it from a styled attribute, and switches
 * between a collapsed and an expanded state as the text field gains or loses focus. Focus on
 * searchEdit drives expand and reduce, which toggle leftIv and cancelTv, reset searchRl's margins
 * and animate it. The keyboard search action, the cancel text and the left icon each report
 * through one of three optional listeners that callers set after construction, while the clear
 * button only empties the field.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.vehicle.ui.utils.HMUIDisplayHelper
import com.cytavel.ui.util.HMUIKeyboardHelper

import kotlinx.android.synthetic.main.layout_hmui_search_bar.view.*

class HMUISearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Theme value read from styled attribute index 1; any value other than
    // DEFALUT_THEME_STYLE_TYPR selects the blue background with white cancel text in initView.
    private val DEFALUT_THEME_STYLE_TYPR = 0
    private val WHITE_TEXT_THEME_STYLE_TYPR = 1

    private var onSearchClickListener: OnSearchClickListener? = null
    private var onSearchCancelListener: OnSearchCancelListener? = null
    private var onLeftClickListener: OnLeftClickListener? = null

    init {
        initView(context, attrs)
    }

    // Animates the pending layout and visibility changes inside viewGroup over 300 ms with
    // AutoTransition's fade and bounds changes.
    private fun beginDelayedTransition(viewGroup: ViewGroup) {
        val autoTransition = AutoTransition()
        autoTransition.duration = 300
        TransitionManager.beginDelayedTransition(viewGroup, autoTransition)
    }

    // Entered when searchEdit gains focus: the back icon is removed from layout, cancelTv appears,
    // and the keyboard is requested with a delay of 100 passed to HMUIKeyboardHelper.
    private fun expand() {
        leftIv.visibility = View.GONE
        cancelTv.visibility = View.VISIBLE
        setSearchBarLayout()
        beginDelayedTransition(searchRl)
        HMUIKeyboardHelper.showKeyboard(searchEdit, 100)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Attributes are read and the array recycled before inflation; the hint at index 0 is
        // applied only when it is non-blank, so otherwise the layout's own hint stays.
        val array = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUISearchBar)
        val themeStyle = array.getInt(1, 0)
        val searchHint = array.getString(0)
        array.recycle()

        LayoutInflater.from(context).inflate(R.layout.layout_hmui_search_bar, this)

        leftIv.setImageResource(
            if (themeStyle == DEFALUT_THEME_STYLE_TYPR) R.drawable.hmui_top_bar_back_black_new
            else R.drawable.hmui_top_bar_back_white_new
        )

        contentRl.setBackgroundColor(
            ContextCompat.getColor(
                contentRl.context,
                if (themeStyle == DEFALUT_THEME_STYLE_TYPR) R.color.hmui_config_color_white
                else R.color.hmui_config_color_0088FF
            )
        )

        cancelTv.setTextColor(
            resources.getColor(
                if (themeStyle == DEFALUT_THEME_STYLE_TYPR) R.color.hmui_color_gray_1
                else R.color.hmui_config_color_white
            )
        )

        if (!searchHint.isNullOrBlank()) {
            setSearchHint(searchHint)
        }

        // Focus is the only switch between the two states, so clearing focus from anywhere also
        // collapses the bar.
        searchEdit.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                expand()
            } else {
                reduce()
            }
        }

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field's full text rather than s, and whitespace-only text counts as
                // empty and hides the clear button.
                if (searchEdit.text.toString().isBlank()) {
                    clearRl.visibility = View.INVISIBLE
                } else if (clearRl.visibility == View.INVISIBLE) {
                    clearRl.visibility = View.VISIBLE
                }
            }

        })
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Example: an empty field with hint "bus" sends "bus", a field holding "bike"
                // sends "bike", and when both are blank the blank text is sent. The listener runs
                // before the keyboard is hidden, and returning true consumes the action.
                var content = searchEdit.hint.toString()
                // 输入框为空时使用提示文字
                if (!searchEdit.text.toString().isBlank() || content.isBlank()) {
                    content = searchEdit.text.toString()
                }
                onSearchClickListener?.onClick(content)
                HMUIKeyboardHelper.hideKeyboard(searchEdit)
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }

        // Clearing the text also fires onTextChanged, which hides clearRl as well; focus and the
        // expanded state are kept.
        clearRl.setOnClickListener {
            searchEdit.setText("")
            clearRl.visibility = View.INVISIBLE
        }

        // Collapse order: notify the listener, reduce, drop focus, then hide the keyboard.
        cancelTv.setOnClickListener {
            onSearchCancelListener?.onClick()
            reduce()
            searchEdit.clearFocus()
            HMUIKeyboardHelper.hideKeyboard(searchEdit)
        }

        leftIv.setOnClickListener { onLeftClickListener?.onClick() }

    }

    // Hides clearRl even if text remains, so the clear button comes back only after the next text
    // change.
    private fun reduce() {
        leftIv.visibility = View.VISIBLE
        cancelTv.visibility = View.GONE
        clearRl.visibility = View.INVISIBLE
        setSearchBarLayout()
        beginDelayedTransition(searchRl)
        HMUIKeyboardHelper.hideKeyboard(searchEdit)
    }

    // Applies the same full-width params with 12dp and 16dp side margins in both states;
    // reassigning layoutParams makes the view lay out again.
    private fun setSearchBarLayout() {
        val params = searchRl.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.setMargins(HMUIDisplayHelper.dpToPx(context, 12), 0, HMUIDisplayHelper.dpToPx(context, 16), 0)
        searchRl.layoutParams = params
    }

    fun setSearchHint(text: String) {
        searchEdit.hint = text
    }

    // Passing null removes the listener, and search actions then reach nobody.
    fun setOnSearchClickListener(listener: OnSearchClickListener?) {
        onSearchClickListener = listener
    }

    fun setOnSearchCancelListener(listener: OnSearchCancelListener?) {
        onSearchCancelListener = listener
    }

    fun setOnLeftClickListener(listener: OnLeftClickListener?) {
        onLeftClickListener = listener
    }

    interface OnSearchClickListener {
        fun onClick(content: String)
    }

    interface OnSearchCancelListener {
        fun onClick()
    }

    interface OnLeftClickListener {
        fun onClick()
    }
}
