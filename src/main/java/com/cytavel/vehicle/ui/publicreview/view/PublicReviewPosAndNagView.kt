/*
 * Shows a two-choice review question in one of two inflated layouts: a "before" layout with two
 * tappable options, and an "after" layout that shows the chosen answer. setData must run first. It
 * stores the parent and entity, applies the ecotaxi styling, and attaches the "before" layout when
 * selectIndex is -1 and the "after" layout otherwise. Tapping an option sends the choice through
 * PublicReviewRepo in the parent's coroutine scope. On success it hides the options, fills the
 * "after" layout and reports the choice to the parent's callback. The swap to the "after" layout
 * happens only when changeViewState is called.
 */
package com.cytavel.vehicle.ui.publicreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.vehicle.ui.publicreview.AfterAnswerListener
import com.cytavel.vehicle.ui.publicreview.PublicReviewRepo
import com.cytavel.vehicle.ui.publicreview.model.entity.ChooseInfo
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewInfoEntity
import com.cytavel.vehicle.ui.shadowview.ShadowLinearLayout
import kotlinx.coroutines.launch

class PublicReviewPosAndNagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), AfterAnswerListener {

    private var parent: PublicReviewView? = null
    private var reviewInfo: ReviewInfoEntity? = null
    /**
     * Holds each choice's index in list order. The two click handlers read positions 0 and 1, so
     * setData must fill it with at least two entries before a tap, or the lookup throws.
     */
    private val answerIndex = arrayListOf<Int>()

    private var contentView1: View? = null
    private var contentView2: View? = null

    init {
        // Both layouts are inflated once with no root and kept, so setData and changeViewState can
        // swap them in and out of this view.
        contentView1 = LayoutInflater.from(context).inflate(R.layout.view_public_review_pos_and_nag_view_before, null)
        contentView2 = LayoutInflater.from(context).inflate(R.layout.view_public_review_pos_and_nag_view_after, null)
        initListener()
    }

    private fun initListener() {
        contentView1?.findViewById<View>(R.id.llSelectYes)?.setOnClickListener {
            optReviewInfo(answerIndex[0])
        }

        contentView1?.findViewById<View>(R.id.llSelectNot)?.setOnClickListener {
            optReviewInfo(answerIndex[1])
        }
    }

    private fun optReviewInfo(selectIndex: Int) {
        // If parent or its coroutine is null, nothing is launched and the tap is ignored.
        parent?.coroutine?.launch {
            // The entity is read inside the coroutine, so a null entity ends the launch before any
            // request is sent.
            val rEntity = reviewInfo ?: return@launch
            val response = PublicReviewRepo.optReviewInfo(
                    bizType = rEntity.bizType,
                    orderGuid = rEntity.orderGuid,
                    userType = rEntity.userType,
                    qid = rEntity.qid,
                    selectIndex = selectIndex,
                    problemStyle = rEntity.style,
                    positionCode = rEntity.positionCode,
                    source = rEntity.source,
                    hitchRate = rEntity.hitchRate,
                    packageId = rEntity.packageId)
            if (response.isSuccess) {
                var info: ChooseInfo? = null
                // INVISIBLE keeps the options' space while the feedback row is shown in their
                // place.
                contentView1?.findViewById<View>(R.id.llSelectYes)?.visibility = View.INVISIBLE
                contentView1?.findViewById<View>(R.id.llSelectNot)?.visibility = View.INVISIBLE
                contentView1?.findViewById<View>(R.id.llFeedback)?.visibility = View.VISIBLE
                contentView2?.findViewById<TextView>(R.id.tvQuestion)?.text = rEntity.desc
                // The last choice whose index matches wins. If none matches, info stays null and
                // the selected icon and text are left as they were.
                reviewInfo?.chooses?.forEach {
                    if (it.index == selectIndex) {
                        info = it
                    }
                }
                info?.let { chosen ->
                    Glide.with(context).load(chosen.icon).into(contentView2?.findViewById<ImageView>(R.id.ivIconSelect))
                    contentView2?.findViewById<TextView>(R.id.tvTextSelect)?.text = chosen.desc
                }
                // Passes the chosen index and question id to the parent. Showing contentView2 is
                // left to changeViewState.
                parent?.afterAnswerCallback?.invoke(selectIndex, rEntity.qid)
            }
        }
    }

    override fun changeViewState() {
        // Detaches the "before" layout first so that only the "after" layout is shown.
        removeAllViews()
        addView(contentView2)
    }

    override fun hideView() {
        visibility = View.GONE
    }

    fun setData(parent: PublicReviewView, reviewInfoEntity: ReviewInfoEntity?, bizType: String) {
        this.parent = parent
        this.reviewInfo = reviewInfoEntity
        // A null entity is still stored, so later taps send nothing, and the currently attached
        // layout is left unchanged.
        if (reviewInfoEntity == null) {
            return
        }

        // The comparison is exact and case-sensitive, so only the literal "ecotaxi" gets the flat
        // styling below.
        val isEcoTaxi = bizType == "ecotaxi" //eco  的问项位置单独样式

        if (isEcoTaxi) {
            contentView1?.findViewById<RelativeLayout>(R.id.rlViewPublicReviewPosAndNagViewBefore)?.background = null
            contentView1?.findViewById<ShadowLinearLayout>(R.id.llSelectYes)?.setShadowElevation(0) //关闭阴影
            contentView1?.findViewById<ShadowLinearLayout>(R.id.llSelectNot)?.setShadowElevation(0) //关闭阴影
            contentView1?.findViewById<TextView>(R.id.tvQuestion)?.textSize = 18F

            contentView2?.findViewById<RelativeLayout>(R.id.rlViewPublicReviewPosAndNagViewAfter)?.background = null

        }

        //状态 -1 未操作； > -1 已操作
        val selectIndex = reviewInfoEntity.selectIndex
        // Clearing first lets setData run again without stacking both layouts in this view.
        removeAllViews()
        var info: ChooseInfo? = null
        // For example, selectIndex -1 shows the two options, while selectIndex 1 shows the "after"
        // layout filled from the choice whose index is 1.
        if (selectIndex == -1) {
            addView(contentView1)
            contentView1?.findViewById<TextView>(R.id.tvQuestion)?.text = reviewInfoEntity.desc
            reviewInfoEntity.chooses?.let {
                answerIndex.clear()
                it.forEach { chooseInfo ->
                    answerIndex.add(chooseInfo.index)
                }
                // Only the first two choices are drawn, and get(0) and get(1) need at least two
                // entries in the list.
                val info1 = it.get(0)
                val info2 = it.get(1)
                Glide.with(context).load(info1.icon).into(contentView1?.findViewById<ImageView>(R.id.ivIconYes))
                Glide.with(context).load(info2.icon).into(contentView1?.findViewById<ImageView>(R.id.ivIconNot))
                contentView1?.findViewById<TextView>(R.id.tvTextYes)?.text = info1.desc
                contentView1?.findViewById<TextView>(R.id.tvTextNot)?.text = info2.desc
            }
        } else { //选择了 选项
            addView(contentView2)
            contentView2?.findViewById<TextView>(R.id.tvQuestion)?.text = reviewInfoEntity.desc
            reviewInfoEntity.chooses?.forEach {
                if (it.index == reviewInfoEntity.selectIndex) {
                    info = it
                }
            }
            info?.let {
                Glide.with(context).load(it.icon).into(contentView2?.findViewById<ImageView>(R.id.ivIconSelect))
                contentView2?.findViewById<TextView>(R.id.tvTextSelect)?.text = it.desc
            }
        }

    }
}
