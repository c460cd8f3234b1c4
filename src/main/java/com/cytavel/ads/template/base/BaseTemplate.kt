/*
 * Serves as the base view for ad templates: it holds the impression id, the bound creative and the
 * host's listeners, and passes template events (load result, interaction, data change, inner
 * click, removal) to whichever listener is set, doing nothing when that listener is null. Feedback
 * and recommend-tag views are inflated into the template inside main-dispatcher coroutines, so
 * they appear after the calling method has returned. For the normal feedback type, a click opens a
 * popup list, and choosing a row reports that row's feedback type and dismisses the popup. Corner
 * radii and stroke are taken from a helper and applied through the ratio layout's setters.
 */
package com.cytavel.ads.template.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.base.view.RatioFrameLayout
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.feedback.widget.HBUIDisplayHelper
import com.cytavel.ads.feedback.widget.HBUIPopup
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.IOnTemplateDataChangedListener
import com.cytavel.ads.template.IOnTemplateInteractiveListener
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.utils.DpUtils
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.IOnTemplateClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Subclasses render the creative and report back through the protected listeners and the helper
 * methods below; the host wires listeners through the ITemplate setters before use.
 */
abstract class BaseTemplate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RatioFrameLayout(context, attrs, defStyleAttr), ITemplate {
    /**
     * Written only by bindImpid and exposed to subclasses read-only through impid.
     */
    private var mImpid: String? = null
    protected val impid: String?
        get() = mImpid
    protected var mOnTemplateInteractiveListener: IOnTemplateInteractiveListener? = null
    protected var mIOnTemplateLoadListener: ITemplate.IOnTemplateLoadListener? = null
    protected var feedClickListener: ITemplate.FeedbackClickListener? = null
    private var mOnTemplateDataChangedListener: IOnTemplateDataChangedListener? = null
    private var mOnTemplateClickListener: IOnTemplateClickListener? = null
    private var mIOnAdContainerHandler: IOnAdContainerHandler? = null
    var creativeBean: HBAdCreativeBean? = null

    override fun bindImpid(impid: String?) {
        this.mImpid = impid
    }

    override fun setOnTemplateInteractiveListener(listener: IOnTemplateInteractiveListener?) {
        mOnTemplateInteractiveListener = listener
    }

    override fun setOnTemplateDataChangedListener(listener: IOnTemplateDataChangedListener?) {
        mOnTemplateDataChangedListener = listener
    }

    override fun setOnOnTemplateClickListener(listener: IOnTemplateClickListener?) {
        mOnTemplateClickListener = listener
    }

    override fun setOnOnAdContainerHandler(handler: IOnAdContainerHandler?) {
        mIOnAdContainerHandler = handler
    }

    fun setOnTemplateLoadListener(listener: ITemplate.IOnTemplateLoadListener?) {
        mIOnTemplateLoadListener = listener
    }

    fun onTemplateInteractiveResult(adapter: IAdsResponseAdapter) {
        mOnTemplateInteractiveListener?.onInteractiveResult(adapter)
    }

    fun onTemplateDataUpdated(
        templateBean: TemplateBean,
        creativeBean: HBAdCreativeBean?
    ) {
        // The parameter shadows the creativeBean property, so the template bean is stored on the
        // passed creative, not on the field; a null creative means no update and no notification.
        creativeBean?.apply {
            this.modeSegment = templateBean
        }
        creativeBean?.apply {
            mOnTemplateDataChangedListener?.onTemplateDataChanged(creativeBean)
        }
    }

    /**
     * Callers that omit the code report 11; the argument order changes on the way out, as the
     * listener takes the code first.
     */
    fun onTemplateLoadFailed(
        message: String?,
        code: Int = 11,
        extra: HashMap<String, String>? = null
    ) {
        mIOnTemplateLoadListener?.onTemplateLoadFailed(code, message, extra)
    }

    fun onTemplateLoadSuccess() {
        mIOnTemplateLoadListener?.onTemplateLoadSuccess(this)
    }

    protected fun onTemplateInnerClick(url: String) {
        mOnTemplateClickListener?.onTemplateInnerClick(url)
    }

    protected fun removeCurrentItem(templateBean: TemplateBean?) {
        // The templateBean argument is not used; the stored creativeBean, possibly null, is what
        // the container handler is asked to remove.
        mIOnAdContainerHandler?.removeAdCardItem(creativeBean)
    }

    override fun setFeedbackClickListener(feedClickListener: ITemplate.FeedbackClickListener?) {
        this.feedClickListener = feedClickListener
    }

    override fun processFeedbackView(
        feedbackType: Int,
        feedbackList: List<HBAdSourcesBean.AdFeedbackBean>?
    ) {
        // A null or empty list inflates nothing; NO_FEEDBACK and any unknown type match no branch
        // and likewise show nothing.
        if (feedbackList.isNullOrEmpty()) return

        when (feedbackType) {
            NORMAL_FEEDBACK -> {
                processPopup(feedbackList)
            }
            INSERT_FEEDBACK -> {
                GlobalScope.launch(Dispatchers.Main) {
                    // Inflating with this template as root attaches the layout and returns the
                    // root, so the lookups below search the whole template.
                    val feedbackView =
                        LayoutInflater.from(context).inflate(R.layout.ad_feedback_nointerest, this@BaseTemplate)
                    // Only the first feedback entry is shown; a click reports that entry's type.
                    feedbackList?.getOrNull(0)?.let { feedbackBean ->
                        val feedbackTv = feedbackView.findViewById<TextView>(R.id.feedback_tv)
                        val feedbackLl = feedbackView.findViewById<LinearLayout>(R.id.feedback_ll)
                        feedbackTv.text = feedbackBean.text ?: ""
                        feedbackLl.setOnClickListener {
                            feedClickListener?.feedbackItemClick(feedbackBean.type)
                        }
                    }
                }
            }
        }
    }

    private fun processPopup(itemFeedback: List<HBAdSourcesBean.AdFeedbackBean>) {
        GlobalScope.launch(Dispatchers.Main) {
            // As with the insert layout, the returned view is the template itself, so both ids are
            // found among its children.
            val feedbackView = LayoutInflater.from(context).inflate(R.layout.ad_feedback_template_iv, this@BaseTemplate)
            val feedbackIv = feedbackView.findViewById<ImageView>(R.id.feedback_iv)
            val feedbackLl = feedbackView.findViewById<LinearLayout>(R.id.feedback_ll)

            // The list and popup are rebuilt on every click, so each showing reflects the list
            // captured when processPopup ran.
            feedbackLl.setOnClickListener {
                feedClickListener?.feedbackBtnClick()
                // 点击了_设置pop来展示更多反馈选项的item
                //设置pop的列表数据源
                val menuData: List<String> = mutableListOf<String>().apply {
                    // A null text becomes an empty row rather than being skipped, keeping row
                    // positions equal to indexes in itemFeedback.
                    itemFeedback.forEach {
                        add(it.text ?: "")
                    }
                }
                //设置适配器
                val adapter = ArrayAdapter<String>(context, R.layout.ad_feedback_item, menuData)
                val listView = ListView(context)
                listView.adapter = adapter
                listView.isVerticalScrollBarEnabled = false
                listView.divider = context.getDrawable(R.drawable.shape_feedback_divider)
                // Each divider is half a dp tall.
                listView.dividerHeight = DpUtils.dp2px(0.5f)
                //设置pop
                val uiPopup: HBUIPopup? = HBUIPopup(
                    context,
                    HBUIDisplayHelper.dp2px(context, 80),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .view(listView)
                    .animStyle(3)
                    .preferredDirection(4)
                    .shadow(true)
                    .offsetYIfTop(HBUIDisplayHelper.dp2px(context, 5))
                    .offsetXIfLeft(HBUIDisplayHelper.dp2px(context, -15))
                    .offsetYIfBottom(HBUIDisplayHelper.dp2px(context, 5))
                    .onDismiss { feedClickListener?.onFeedbackPopDismiss() }
                    .show(feedbackIv)

                // position indexes itemFeedback directly, which holds because menuData has one row
                // per entry in the same order; for example, row 2 reports itemFeedback[2].type.
                listView.setOnItemClickListener { parent, view, position, id ->
                    feedClickListener?.feedbackItemClick(itemFeedback[position].type)
                    uiPopup?.dismiss()
                }
            }

        }
    }

    override fun processRecommendTag(isInsert: Boolean, showTxt: String?) {
        // A null text adds no tag; an empty string still inflates an empty tag. A template bound
        // again reuses the tag it already has.
        if (showTxt == null) return

        GlobalScope.launch(Dispatchers.Main) {

            // Reuses an existing tag view if one is found; otherwise the inflate call attaches the
            // tag layout and returns the template root, not the TextView.
            val recommendTv = findViewById<TextView>(R.id.recommend_tag_tv)
                ?: LayoutInflater.from(context).inflate(R.layout.ad_recommend_tag, this@BaseTemplate)
            // This second lookup covers both cases above: on the tag view itself it returns that
            // view, and on the root it finds the newly added tag.
            recommendTv.findViewById<TextView>(R.id.recommend_tag_tv)
                .apply {
                    text = showTxt
                }

        }
    }


    /**
     * A null helper sets all four radii, the stroke width and the stroke radius to 0 and the
     * stroke color to 0.
     */
    override fun setItemRoundCorner(itemRoudHelper: HBItemRoudHelper?) {
        this.itemHBItemRoudHelper = itemRoudHelper
        setRadius(itemHBItemRoudHelper?.itemRadiusTopLeft ?: 0f, itemHBItemRoudHelper?.itemRadiusTopRight
            ?: 0f, itemHBItemRoudHelper?.itemRadiusBottomLeft ?: 0f, itemHBItemRoudHelper?.itemRadiusBottomRight ?: 0f)
        setStrokeWidthColor(itemHBItemRoudHelper?.itemStrokeWidth ?: 0f, itemHBItemRoudHelper?.itemStrokeRadius
            ?: 0f, itemHBItemRoudHelper?.itemStrokeColor ?: 0)
    }

    /**
     * Written only by setItemRoundCorner and read only within that method.
     */
    private var itemHBItemRoudHelper: HBItemRoudHelper? = null

    /**
     * Values accepted as feedbackType by processFeedbackView; only 1 and 2 produce a view.
     */
    companion object {
        const val NO_FEEDBACK = 0
        const val NORMAL_FEEDBACK = 1
        const val INSERT_FEEDBACK = 2
    }

}
