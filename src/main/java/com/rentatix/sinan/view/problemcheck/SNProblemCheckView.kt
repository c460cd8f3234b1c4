/*
 * Shows a survey question (a title, a single-choice option list and an optional free-text box) and
 * hosts itself in an SNDialog when shown. setData fills the views and installs the adapter's click
 * handler, which tracks one selected index. The text watcher and the click handler both enable the
 * submit button once there is text or a selection. The first show() builds the dialog and installs
 * a listener that sends the answers through SNTemplateManager, replacing any listener set earlier
 * through setOnQuestionListener; the close and submit buttons only forward to whichever listener
 * is current.
 */
package com.rentatix.sinan.view.problemcheck

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.rentatix.sinan.dialog.SNDialog
import com.rentatix.sinan.engine.SNTemplateManager
import com.rentatix.sinan.engine.TemplateView
import com.rentatix.sinan.utils.ViewUtils
import com.rentatix.sinan.view.problemcheck.model.OptionItem
import com.rentatix.sinan.view.problemcheck.model.SNProblemCheckBean

import kotlinx.android.synthetic.main.sn_problem_check_view.view.*

class SNProblemCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TemplateView {

    private lateinit var mContext: Context
    private var snProblemCheckData: SNProblemCheckBean? = null
    private var mAdapter: SNProblemCheckAdapter? = null
    // -1 while no option is selected
    private var lastCheckIndex: Int = -1
    private var questionSubmitListener: SNProblemViewListener? = null
    private var wrapperDialog: SNDialog? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        // Inflation must come before setupRecyclerView and bindListeners, because both reach child
        // views through the synthetic accessors, which look them up in this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.sn_problem_check_view, this)

        setupRecyclerView()
        bindListeners()
    }

    private fun bindListeners() {
        edit_wrapper.setOnClickListener(object : View.OnClickListener {
            // Each button keeps its own DoubleTapCheck, so a quick tap on one does not block
            // another; when checkNotDoubleTap returns false the click does nothing.
            val tapCheck = DoubleTapCheck()
            override fun onClick(v: View?) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return
                }
                ViewUtils.showKeyboard(edit_question_view, 0)
            }
        })

        question_close_btn.setOnClickListener(object : View.OnClickListener {
            val tapCheck = DoubleTapCheck()
            override fun onClick(v: View?) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return
                }
                // Before a listener is set or the dialog is built, this tap has no effect.
                questionSubmitListener?.dismissDialog()
            }
        })

        question_submit_btn.setOnClickListener(object : View.OnClickListener {
            val tapCheck = DoubleTapCheck()
            override fun onClick(v: View?) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return
                }
                questionSubmitListener?.onSubmit()
            }
        })


        edit_question_view.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // s is the full current text, so this shows the total length, which the length
                // filter keeps at 50 or fewer.
                tv_editnums.text = mContext.getString(R.string.sn_question_input, s?.length)
                // The button stays enabled while either text or a selection exists, so clearing
                // the text with an option chosen keeps it enabled.
                setSubmitBtnStates(!TextUtils.isEmpty(s) || hasCheckedItem())
            }

        })
    }


    private fun setHintText(
        text: EditText,
        size: Int,
        s: String
    ) {
        val ss = SpannableString(s)
        // The second argument marks the size as dp, so setData's 14 gives a 14dp hint whatever the
        // field's text size is.
        val fontSize = AbsoluteSizeSpan(size, true)
        ss.setSpan(fontSize, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.hint = SpannedString(ss)
    }

    private fun setupRecyclerView() {
        question_recycler.layoutManager = LinearLayoutManager(mContext)
        (question_recycler.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // Caps input at 50 characters, which matches the limit noted in onTextChanged.
        edit_question_view.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
    }

    private fun hasCheckedItem(): Boolean = lastCheckIndex >= 0

    private fun ensureDialog() {
        if (wrapperDialog == null) {
            // The view itself becomes the dialog content, and the null check keeps it to one
            // dialog per view.
            wrapperDialog = SNDialog(context)
            (wrapperDialog as SNDialog).setContentView(this)

            questionSubmitListener = object : SNProblemViewListener {
                override fun dismissDialog() {
                    wrapperDialog?.dismiss()
                }

                override fun onSubmit() {
                    val surveyGuid = snProblemCheckData?.surveyGuid;
                    val templateKey = snProblemCheckData?.templateKey;
                    // With no selection the index is -1, getOrNull yields null, and the optionGuid
                    // key is left out of the map.
                    val optionGuid = snProblemCheckData?.optionList?.getOrNull(lastCheckIndex)?.optionGuid;
                    val inputText = edit_question_view.text.toString();

                    val mapData = HashMap<String, String>()
                    surveyGuid?.let {
                        mapData.put("surveyGuid", it)
                    }
                    templateKey?.let {
                        mapData.put("templateKey", it)
                    }
                    optionGuid?.let {
                        mapData.put("optionGuid", it)
                    }
                    // Null guid fields are skipped, but "extra" is always sent, even when the text
                    // box is hidden.
                    mapData.put("extra", inputText)

                    // The same map goes to tracking and then to submission before the dialog
                    // closes.
                    SNTemplateManager.requireInstance().trackCompassSurvey(mapData)
                    SNTemplateManager.requireInstance().submitSurvey(mapData)
                    wrapperDialog?.dismiss()
                }

            }
        }
    }

    private fun setSubmitBtnStates(enableBtn: Boolean) {
        question_submit_btn.isEnabled = enableBtn
    }


    override fun getView(): View {
        return this
    }

    override fun hide() {
        // Hides rather than dismisses the dialog; it does nothing if show() was never called.
        wrapperDialog?.hide()
    }

    fun setData(snProblemCheckBean: SNProblemCheckBean) {
        snProblemCheckData = snProblemCheckBean

        val optionArray = snProblemCheckBean.optionList
        // Each call builds a new adapter over the bean's option list.
        mAdapter = SNProblemCheckAdapter(mContext, optionArray)
        question_recycler.adapter = mAdapter

        questionview_title_tv.text = snProblemCheckBean.title

        if (!TextUtils.isEmpty(snProblemCheckBean.extra)) {
            edit_wrapper.visibility = View.VISIBLE
            setHintText(edit_question_view, 14, snProblemCheckBean.extra)
        } else {
            edit_wrapper.visibility = View.GONE
        }

        // Example: with option 0 selected, tapping 2 checks item 2, unchecks item 0 and sets the
        // index to 2. Tapping the already selected option changes nothing but the button state.
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (lastCheckIndex != position) {
                mAdapter?.run {
                    val item: OptionItem = data[position]
                    item.hasCheck = true
                    notifyItemChanged(position)

                    // On the first selection the index is still -1, so there is no old item to
                    // clear.
                    if (hasCheckedItem()) {
                        val lastItem: OptionItem = data[lastCheckIndex]
                        lastItem.hasCheck = false
                        notifyItemChanged(lastCheckIndex)
                    }
                }

                lastCheckIndex = position
            }
            // This runs on every tap, including a repeat tap on the selected option.
            setSubmitBtnStates(true)
        }
    }

    fun setOnQuestionListener(listener: SNProblemViewListener) {
        questionSubmitListener = listener
    }

    override fun show() {
        // The dialog and default listener must exist before show can do anything.
        ensureDialog()
        wrapperDialog?.show()
    }

    interface SNProblemViewListener {
        fun onSubmit()
        fun dismissDialog()
    }
}
