/*
 * Shows a seek-bar rating question that switches between an unanswered layout and an answered
 * layout. setData stores the parent and the review entity, then attaches one of the two inflated
 * layouts depending on whether the entity already has an answer. Releasing the seek bar snaps
 * progress to a multiple of 10, derives selectIndex from it and highlights the matching item.
 * Submitting posts the answer through PublicReviewRepo on the parent's coroutine. On success it
 * fills the answered layout and reports the answer to the parent's afterAnswerCallback. setData
 * must run before a submit can do anything, since parent and reviewInfo start null.
 */
package com.cytavel.vehicle.ui.publicreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.vehicle.ui.publicreview.AfterAnswerListener
import com.cytavel.vehicle.ui.publicreview.PublicReviewRepo
import com.cytavel.vehicle.ui.publicreview.model.entity.ChooseInfo
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewInfoEntity

import kotlinx.coroutines.launch

class PublicReviewNPSView : LinearLayout, AfterAnswerListener {
    /**
     * One-way flag so the submit button is restyled only on the first release at a nonzero
     * position.
     */
    private var hasChangeProgress = false
    private var parent: PublicReviewView? = null
    private var reviewInfo: ReviewInfoEntity? = null
    /**
     * Rebuilt on each setData. Only its size is read, to bound the highlight loop in
     * setSelectIndex.
     */
    private val answerIndex: java.util.ArrayList<Int> = ArrayList()
    /**
     * Stays -1 until the seek bar is first released. It is the value sent when submit is tapped.
     */
    private var selectIndex = -1
    private var contentView1: View? = null
    private var contentView2: View? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Both layouts are inflated once without a root and reused. setData and changeViewState
        // attach whichever one applies.
        contentView1 =
            LayoutInflater.from(context).inflate(R.layout.view_public_review_nps_view_before, null)
        contentView2 =
            LayoutInflater.from(context).inflate(R.layout.view_public_review_nps_view_after, null)
        initListener()
    }

    private fun initListener() {
        contentView1?.findViewById<View>(R.id.tvSubmit)?.setOnClickListener {
            optReviewInfo(selectIndex)
        }
        contentView1?.findViewById<SeekBar>(R.id.seekBar)
            ?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                private  val doubleTap = DoubleTapCheck()
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // A release that checkNotDoubleTap rejects is ignored entirely: no snapping
                    // and no selection.
                    if (!doubleTap.checkNotDoubleTap()) return
                    seekBar?.apply {
                        // Snap the progress to the nearest step of 10
                        var mProgress: Int
                        val p = progress
                        // Example: progress 37 gives i = 7, so 30 + 10 = 40 and selectIndex
                        // becomes 4. Progress 35 gives i = 5, which is not above 5, so it snaps
                        // down to 30.
                        val i = p % 10
                        mProgress = p.minus(i)
                        if (i > 5)
                            mProgress += 10
                        this.progress = mProgress
                        setSelectIndex(mProgress)
                        // A release at 0 selects index 0 but never unlocks the submit styling.
                        if (mProgress != 0 && !hasChangeProgress) {
                            hasChangeProgress = true
                            contentView1?.findViewById<TextView>(R.id.tvSubmit)?.apply {
                                isEnabled = true
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@PublicReviewNPSView.context,
                                        R.color.color_088fea
                                    )
                                )
                            }
                            // Searched through this view's children, so it is found only while
                            // contentView1 is attached.
                            this@PublicReviewNPSView.findViewById<AppCompatImageView>(R.id.ivSubmit)
                                ?.setImageResource(R.drawable.ic_arrow_blue)
                        }
                    }
                }

            })
    }

    private fun optReviewInfo(selectIndex: Int){
        // Returns without sending anything when there is no parent or the parent's coroutine is
        // null.
        parent?:return
        parent?.coroutine?:return
        parent?.coroutine?.launch {
            reviewInfo?.let { info ->
                val response = PublicReviewRepo.optReviewInfo(
                    info.bizType,
                    info.orderGuid,
                    info.userType,
                    info.qid,
                    selectIndex,
                    info.style,
                    info.positionCode,
                    source = info.source,
                    hitchRate = info.hitchRate,
                    packageId = info.packageId
                )
                // On failure nothing changes, so the user can submit again.
                if (response.isSuccess) {
                    // The layout switch is not done here. The unanswered layout hides its choices
                    // and shows feedback, and contentView2 is only filled in, ready for
                    // changeViewState.
                    contentView1?.findViewById<View>(R.id.rlSelect)?.visibility = View.INVISIBLE
                    contentView1?.findViewById<View>(R.id.llFeedback)?.visibility = View.VISIBLE
                    contentView2?.findViewById<TextView>(R.id.tvQuestion)?.text = info.desc
                    reviewInfo?.chooses?.let {
                        var chooseInfo: ChooseInfo? = null
                        // The last choice whose index equals selectIndex wins. If none matches,
                        // tvResult keeps its previous text.
                        it.forEach { info ->
                            if (info.index.equals(selectIndex)) {
                                chooseInfo = info
                            }
                        }
                        chooseInfo?.let { info ->
                            contentView2?.findViewById<TextView>(R.id.tvResult)?.text = info.desc
                        }
                    }
                    this@PublicReviewNPSView.parent?.afterAnswerCallback?.invoke(selectIndex,info.qid)
                }
            }
        }
    }

    private fun setChooseTextInfo(chooses: List<ChooseInfo>) {
        contentView1?.findViewById<LinearLayout>(R.id.llSelectItem)?.apply {
            for (i in chooses.indices) {
                // Assumes llSelectItem has at least as many FrameLayout children as there are
                // choices, each with a TextView first. Otherwise the casts fail.
                val frameLayout = getChildAt(i) as FrameLayout
                val textView = frameLayout.getChildAt(0) as TextView
                textView.text = chooses[i].desc
            }
        }
    }

    private fun setSelectIndex(progress: Int = 0) {
        // selectIndex is the child position in llSelectItem, for example 40 gives 4. That same
        // number is sent as the answer and matched against ChooseInfo.index.
        selectIndex = progress / 10
        contentView1?.findViewById<LinearLayout>(R.id.llSelectItem)?.apply {
            for (i in answerIndex.indices) {
                val frameLayout = getChildAt(i) as FrameLayout
                val textView = frameLayout.getChildAt(0) as TextView
                if (i == selectIndex) {
                    textView.setBackgroundResource(R.drawable.bg_nps_item_sel)
                    textView.setTextColor(ContextCompat.getColor(this@PublicReviewNPSView.context, R.color.hmui_config_color_white))
                } else {
                    textView.setTextColor(ContextCompat.getColor(this@PublicReviewNPSView.context, R.color.ph_text_color_242729))
                    textView.background = null
                }
            }
        }
    }

    /**
     * Replaces whichever layout is shown with the answered layout.
     */
    override fun changeViewState() {
        removeAllViews()
        addView(contentView2)
    }

    override fun hideView() {
        visibility= View.GONE
    }

    fun setData(parent: PublicReviewView, reviewInfoEntity: ReviewInfoEntity) {
        this.parent = parent
        this.reviewInfo = reviewInfoEntity
        // An entity selectIndex of -1 means unanswered, so the seek-bar layout is shown.
        val isShowContent1 = this.reviewInfo?.selectIndex == -1
        removeAllViews()
        if (isShowContent1) {
            addView(contentView1)
            this.reviewInfo?.let {
                contentView1?.findViewById<TextView>(R.id.tvQuestion)?.text = it.desc
                it.chooses?.let { chooses ->
                    answerIndex.clear()
                    chooses.forEach {chooseInfo ->
                        answerIndex.add(chooseInfo.index)
                    }
                    setChooseTextInfo(chooses)
                }
            }
        } else {
            addView(contentView2)
            this.reviewInfo?.let {
                contentView2?.findViewById<TextView>(R.id.tvQuestion)?.text = it.desc
                it.chooses?.let { chooses ->
                    var chooseInfo: ChooseInfo? = null
                    // Finds the stored answer by ChooseInfo.index. The last match wins, and with
                    // no match tvResult is left unchanged.
                    chooses.forEach {info ->
                        if (it.selectIndex.equals(info.index))
                            chooseInfo = info
                    }
                    chooseInfo?.let { info-> contentView2?.findViewById<TextView>(R.id.tvResult)?.text = info.desc }
                }
            }
        }
    }

}
