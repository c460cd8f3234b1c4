/*
 * A rating panel with three rate views, a two-column grid of reason tags and a submit button.
 * Setting data fills the title and an optional extra-input hint. Tapping a rate view maps its name
 * to one of the template's three options and loads that option's tags as unchecked. The submit
 * button is enabled only while a rating is chosen, and submit or close are passed to
 * serviceSurveyListener. show() wraps the view in an SNDialog whose listener builds a parameter
 * map, hands it to SNTemplateManager for tracking and submission, then dismisses.
 */
package com.rentatix.sinan.view.servicservey

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.rentatix.sinan.dialog.SNDialog
import com.rentatix.sinan.engine.SNTemplateManager
import com.rentatix.sinan.engine.TemplateView
import com.rentatix.sinan.entity.OptionTag
import com.rentatix.sinan.entity.servicesurvey.SNSurveyTemplateBean
import com.rentatix.sinan.entity.servicesurvey.ServiceSurveyOption
import com.rentatix.sinan.utils.ViewUtils
import com.rentatix.sinan.view.common.SNExtraInputView

class SNServiceSurveyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TemplateView {

    private var dialog: SNDialog? = null

    /**
     * Binding runs only for a non-null value, so assigning null leaves the previous title and
     * extra input on screen.
     */
    var data: SNSurveyTemplateBean? = null
        set(value) {
            field = value
            value?.let { bindTemplate(value) }
        }

    private var currentRateView: ServiceRateView? = null

    /**
     * Each assignment refreshes the submit button; only onRate assigns it, and nothing here sets
     * it back to null.
     */
    private var choseRate: ServiceSurveyOption? = null
        set(value) {
            field = value
            updateSubmitButton()
        }

    /**
     * Only setOptionTags assigns this, always to null; the tags sent on submit come from the
     * adapter's checked flags instead.
     */
    private var choseOptionTag: OptionTag? = null
        set(value) {
            field = value
            updateSubmitButton()
        }

    private var rateTagAdapter: RateTagAdapter? = null

    private val rateListener = object : ServiceRateView.OnRateListener {

        override fun onRate(rateName: String, rateView: ServiceRateView?) {
            // Repeated taps on the selected view return early, so its tags keep their checked
            // state instead of being reloaded.
            if (currentRateView == rateView) {
                return
            }
            // Clearing the previous view keeps at most one of the three rate views selected.
            currentRateView?.clearSelection()
            currentRateView = rateView
            // Matching is by name against the template's options, and the first equal branch wins;
            // if none matches, choseRate keeps its previous option and that option's tags are
            // reloaded unchecked.
            when (rateView?.getRateName()) {
                data?.optionList?.dissatisfied?.optionName -> choseRate =
                    data?.optionList?.dissatisfied
                data?.optionList?.normal?.optionName -> choseRate = data?.optionList?.normal
                data?.optionList?.satisfaction?.optionName -> choseRate =
                    data?.optionList?.satisfaction
            }
            // If the chosen option has no tag list, the grid keeps the previous rating's tags and
            // their checks.
            choseRate?.optionTag?.let {
                setOptionTags(it)
            }
            updateSubmitButton()
        }
    }

    var serviceSurveyListener: ServiceSurveyListener? = null

    init {
        initView(context)
    }

    /**
     * The dialog is built once; on that first call this listener replaces any listener set
     * earlier, and a listener set later replaces it.
     */
    private fun ensureDialog() {
        if (dialog == null) {
            dialog = SNDialog(context)
            dialog?.setContentView(this)
            // In dialog mode the view submits the survey itself and dismisses the dialog
            serviceSurveyListener = object : ServiceSurveyListener {
                override fun onClose() {
                    dialog?.dismiss()
                }

                override fun onSubmit(option: ServiceSurveyOption?, tags: List<OptionTag>?) {
                    val surveyGuid = data?.surveyGuid
                    val tmplateKey = data?.templateKey
                    val optionGuid = option?.optionGuid
                    // Tag guids are joined with commas and the trailing comma is cut, e.g. "a","b"
                    // gives "a,b,", which becomes "a,b"; no tags gives "".
                    var tagGuids = ""
                    if (tags != null && tags.size > 0) {
                        val stringBuilder = StringBuilder()
                        tags.forEach {
                            stringBuilder.append(it.tagGuid)
                            stringBuilder.append(",")
                        }
                        tagGuids = stringBuilder.substring(0, stringBuilder.length - 1)
                    }
                    // Null guids and key are left out, but tagList is always present, even when
                    // empty.
                    val params = HashMap<String, String>()
                    if (surveyGuid != null) {
                        params["surveyGuid"] = surveyGuid
                    }
                    if (tmplateKey != null) {
                        params["templateKey"] = tmplateKey
                    }
                    if (optionGuid != null) {
                        params["optionGuid"] = optionGuid
                    }
                    params["tagList"] = tagGuids
                    // The input is read whether or not bindTemplate made it visible; an empty text
                    // adds no extra key.
                    val extraInput = findViewById<SNExtraInputView>(R.id.snExtraInputView)
                    if (extraInput.getInputText().isNotEmpty()) {
                        params["extra"] = extraInput.getInputText()
                    }
                    // Tracking and submission get the same map, and the dialog is dismissed after
                    // both calls.
                    SNTemplateManager.requireInstance().trackCompassSurvey(params)
                    SNTemplateManager.requireInstance().submitSurvey(params)
                    dialog?.dismiss()
                }
            }
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.sn_service_survey_view, this, true)
        findViewById<ServiceRateView>(R.id.rate_bad_view).setOnRateListener(rateListener)
        findViewById<ServiceRateView>(R.id.rate_good_view).setOnRateListener(rateListener)
        findViewById<ServiceRateView>(R.id.rate_normal_view).setOnRateListener(rateListener)
        val recyclerView = findViewById<RecyclerView>(R.id.service_survey_option_recycler)
        // Two spans, so even adapter positions fall in the left column, which SpaceItemDecoration
        // relies on.
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(context))
        ViewUtils.disableOverScroll(recyclerView)
        rateTagAdapter =
            RateTagAdapter(context)
        recyclerView.adapter = rateTagAdapter
        // The adapter holds no tags yet; they arrive through setOptionTags after the first rating.
        rateTagAdapter?.notifyDataSetChanged()
        findViewById<Button>(R.id.question_submit_btn).setOnClickListener(object:  View.OnClickListener {

            var doubleTapCheck = DoubleTapCheck()

            override fun onClick(v: View?) {
                // Each listener owns its own DoubleTapCheck; when it reports false the tap is
                // dropped.
                if (!doubleTapCheck.checkNotDoubleTap()){
                    return
                }
                // Passes the chosen option, which may be null if the button was enabled elsewhere,
                // and only tags whose isChecked is true.
                serviceSurveyListener?.onSubmit(choseRate, rateTagAdapter?.getCheckedTags())
            }
        })

        findViewById<View>(R.id.btn_close).setOnClickListener(object: OnClickListener {
            private val tapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return
                }
                serviceSurveyListener?.onClose()
            }

        })
    }

    private fun bindTemplate(data: SNSurveyTemplateBean) {
        findViewById<TextView>(R.id.tv_title).text = data.title
        // The input is only ever made visible here, never hidden again by a later template.
        if (!data.extra.isNullOrEmpty()) {
            findViewById<SNExtraInputView>(R.id.snExtraInputView).apply {
                visibility = View.VISIBLE
                setHintText(data.extra)
            }
        }
    }

    private fun setOptionTags(optionTags: MutableList<OptionTag>?) {
        choseOptionTag = null
        rateTagAdapter?.setNewData(optionTags)
        // Runs on every tag load with the same 20 value.
        ViewUtils.expandClickArea(findViewById<FrameLayout>(R.id.btn_close), 20)
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    private fun updateSubmitButton() {
        findViewById<Button>(R.id.question_submit_btn).isEnabled = choseRate != null
    }

    interface ServiceSurveyListener {
        fun onClose()
        fun onSubmit(option: ServiceSurveyOption?, tag: List<OptionTag>?)
    }

    override fun getView() = this

    class RateTagAdapter(context: Context) :
        BaseQuickAdapter<OptionTag, BaseViewHolder>(R.layout.sn_item_service_rate_tag) {

        /**
         * Filters the current list by isChecked; the result can be empty.
         */
        fun getCheckedTags(): List<OptionTag>? {
            return data?.filter {
                it.isChecked
            }
        }

        private fun bindTag(helper: BaseViewHolder?, data: OptionTag?) {
            data ?: return
            val button = helper?.getView<Button>(R.id.btn_item_service_rate_reason)
            button?.text = data.tagName
            if (data.isChecked) {
                button?.isSelected = true
                button?.setTextColor(mContext.resources.getColor(R.color.sn_color_ff0B82F1))
            } else {
                button?.isSelected = false
                button?.setTextColor(mContext.resources.getColor(R.color.sn_color_ff999999))
            }

            button?.setOnClickListener(object : View.OnClickListener {
                var doubleTapCheck = DoubleTapCheck()
                override fun onClick(v: View?) {
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return
                    }
                    // The model flag is what survives: notifyDataSetChanged rebinds every item and
                    // bindTag sets selection and color from isChecked.
                    v?.isSelected = !v!!.isSelected
                    data.isChecked = !data.isChecked
                    notifyDataSetChanged()
                }
            })
        }

        override fun convert(helper: BaseViewHolder?, item: OptionTag?) {
            bindTag(helper, item)
        }

        /**
         * Clears isChecked on the incoming objects themselves, so a tag list reused from an
         * earlier rating starts unchecked.
         */
        override fun setNewData(data: MutableList<OptionTag>?) {
            data?.forEach {
                it.isChecked = false
            }
            super.setNewData(data)
        }
    }

     class SpaceItemDecoration(var context: Context) : RecyclerView.ItemDecoration() {

        /**
         * Pixel values are computed once, from the density at construction, and truncated by
         * toInt.
         */
        val itemSpacing = dpToPx(context, 30f)
        val bottomSpacing = dpToPx(context, 12f)

        // Two columns: the outer edge gets the full spacing, the inner edge half of it
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            outRect.bottom = bottomSpacing
            // With density 2, itemSpacing is 60px: the left column gets left 60 and right 30, the
            // right column 30 and 60, so the middle gap totals 60 and matches the outer edges.
            if (position % 2 == 0) {
                outRect.left = itemSpacing
                outRect.right = itemSpacing / 2
            } else {
                outRect.left = itemSpacing / 2
                outRect.right = itemSpacing
            }
        }

        private fun dpToPx(context: Context, dp: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, context.resources.displayMetrics
            ).toInt()
        }
    }

    /**
     * The first call builds the dialog and installs its submit listener before showing.
     */
    override fun show() {
        ensureDialog()
        dialog?.show()
    }

    override fun hide() {
        // Before the first show() there is no dialog, so this does nothing.
        dialog?.dismiss()
    }

}
