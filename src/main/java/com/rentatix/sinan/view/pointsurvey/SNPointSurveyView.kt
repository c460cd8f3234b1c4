/*
 * Shows a point-score survey in a dialog: the user taps one of N numbered items, can add optional
 * text, and submits. Assigning snPointSurveyBean fills the title and content and builds the
 * numbered row. Tapping an item records selectView and selectRate and enables submit, and submit()
 * turns this state into a string map that goes to SNTemplateManager. show() must run before the
 * close and submit buttons can dismiss anything, because the dialog is only created there.
 */
package com.rentatix.sinan.view.pointsurvey

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.rentatix.sinan.dialog.SNDialog
import com.rentatix.sinan.engine.SNTemplateManager
import com.rentatix.sinan.engine.TemplateView
import com.rentatix.sinan.view.common.SNExtraInputView
import com.rentatix.sinan.view.pointsurvey.model.SNPointSurveyBean
import kotlinx.android.synthetic.main.sn_point_survey_view.view.*

class SNPointSurveyView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TemplateView {


    // Null until the first show(); before that, hide() and the dismiss calls do nothing.
    private var wrapperDialog: SNDialog? = null

    // Only one item looks selected at a time, because the previous selectView is reset on each
    // tap.
    var selectView: View? = null
    // 1-based score of the tapped item; it stays null until a tap, so submit then leaves out
    // "score".
    var selectRate: Int? = null

    var snPointSurveyBean: SNPointSurveyBean? = null
        set(value) {
            field = value
            // Only a non-null bean triggers binding; assigning null keeps whatever is on screen.
            value?.let {
                bindData(it)
            }
    }
    private lateinit var mContext: Context

    init {
        initView(context)
    }


    //region createDialog
    private fun createDialog() {
        // The dialog is built once and reused, so later show/hide calls reuse the same content.
        if (wrapperDialog == null) {
            wrapperDialog = SNDialog(context)
            wrapperDialog?.setContentView(this)
        }

    }
    //endregion

    //region addPoints
    private fun addPoints(point: Int) {
        // Clearing first stops a second bind from appending another row. For point = 5, items 1..5
        // are added with spacers after items 1 to 4; for point ≤ 0 the range is empty and the row
        // stays empty.
        layout_point_container.removeAllViews()
        for (i in 1..point) {
            addPointView(i, i != point)
        }
    }
    //endregion

    //region addPointView
    private fun addPointView(point: Int, isNeedSpace: Boolean) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.sn_item_point_survey, layout_point_container, false)
        rootView.findViewById<TextView>(R.id.tv_point_survey).text = point.toString()
        layout_point_container.addView(rootView)
        // Equal-weight spacers share the free width evenly, and leaving one off after the last
        // item keeps the row flush at both ends.
        if (isNeedSpace) {
            val space = Space(context)
            space.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            layout_point_container.addView(space)
        }
        rootView.setOnClickListener(object : View.OnClickListener {
            // Each item's listener has its own DoubleTapCheck, so rapid taps are filtered per
            // item.
            val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                //非双击
                if (!doubleTapCheck.checkNotDoubleTap()) return
                selectView?.let { setPointSelected(it, false) }
                setPointSelected(v, true)
                selectView = v
                selectRate = point
                // Submit becomes enabled once a point is chosen; nothing in this class disables it
                // again.
                enableSubmit()
            }
        })
    }
    //endregion

    //region initView
    private fun initView(context: Context) {
        this.mContext = context
        // Passing this as root attaches the layout's children directly, which the synthetic view
        // references below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.sn_point_survey_view, this)
        orientation = VERTICAL

        //region 关闭按钮
        btn_close.setOnClickListener(object : OnClickListener {
            val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                //非双击
                if (!doubleTapCheck.checkNotDoubleTap()) return
                wrapperDialog?.dismiss()
            }
        })
        //endregion

        //region 提交 btn
        question_submit_btn.setOnClickListener(object : OnClickListener {
            val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                //非双击
                if (!doubleTapCheck.checkNotDoubleTap()) return
                submit()
            }
        })
        //endregion
    }
    //endregion

    //region setPointSelected
    private fun setPointSelected(rootView: View, selected: Boolean) {
        // Nullable lookups mean a missing id just skips that part of the styling.
        val tv_point_survey = rootView.findViewById<TextView?>(R.id.tv_point_survey)
        if (selected) {
            tv_point_survey?.setTextColor(mContext.resources.getColor(R.color.sn_color_ff0B82F1))
        } else {
            tv_point_survey?.setTextColor(mContext.resources.getColor(R.color.sn_color_ff999999))
        }
        val item_root = rootView.findViewById<View?>(R.id.item_root)
        // Toggles the activated state, which drawables on item_root can react to.
        item_root?.isActivated = selected
    }
    //endregion

    //region bindData
    private fun bindData(point: SNPointSurveyBean) {
        val score = point.score
        tv_title.text = point.title
        tv_content.text = point.content
        addPoints(score)
        val extra = point.extra
        // The input only becomes visible when the bean supplies hint text.
        if (!extra.isNullOrEmpty()) {
            snExtraInputView.visibility = View.VISIBLE
            snExtraInputView.setHintText(extra)
        }
    }
    //endregion

    //region enableSubmit
    private fun enableSubmit() {
        question_submit_btn.isEnabled = true
    }
    //endregion

    //region submit
    private fun submit() {
        val surveyId = snPointSurveyBean?.surveyGuid
        val templateKey = snPointSurveyBean?.templateKey
        // Each key is added only when its value exists. For example, score 3 with an empty input
        // gives surveyGuid, templateKey and score "3", with no "extra".
        val templates = HashMap<String, String>()
        if (surveyId != null)
            templates["surveyGuid"] = surveyId
        if (templateKey != null)
            templates["templateKey"] = templateKey
        if (selectRate != null)
            templates["score"] = selectRate.toString()
        val inputText = snExtraInputView.getInputText()
        if (inputText.isNotEmpty())
            templates["extra"] = inputText
        // The same map is passed first to tracking and then to submission.
        SNTemplateManager.requireInstance().trackCompassSurvey(templates)
        SNTemplateManager.requireInstance().submitSurvey(templates)
        wrapperDialog?.dismiss()
    }
    //endregion

    //region hide | show
    override fun hide() {
        // Hiding keeps the dialog instance, so the next show() reuses it.
        wrapperDialog?.hide()
    }

    override fun show() {
        createDialog()
        wrapperDialog?.show()
    }
    //endregion

    override fun getView(): View {
        return this
    }

}
