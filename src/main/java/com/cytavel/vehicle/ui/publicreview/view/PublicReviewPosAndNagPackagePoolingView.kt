/*
 * Renders one two-choice review question and submits the user's pick. setData stores the host
 * PublicReviewView and the entity, then either shows the two option buttons, recording each
 * choice's index in answerIndex, or shows the chosen option's text when an answer exists. A tap
 * maps its button position to a choice index for optReviewInfo, which sends it through
 * PublicReviewRepo on the host's coroutine scope and, on success, switches to the answered state
 * and calls the host's afterAnswerCallback. Taps before setData do nothing, and every view lookup
 * uses a safe call, so a missing view is skipped.
 */
package com.cytavel.vehicle.ui.publicreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.vehicle.ui.publicreview.AfterAnswerListener
import com.cytavel.vehicle.ui.publicreview.PublicReviewRepo
import com.cytavel.vehicle.ui.publicreview.model.entity.ChooseInfo
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewInfoEntity
import kotlinx.coroutines.launch

class PublicReviewPosAndNagPackagePoolingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AfterAnswerListener {
    /**
     * Host that supplies the coroutine scope and the answer callback; it stays null until setData
     * runs.
     */
    private var parent: PublicReviewView? = null
    /**
     * Choice indexes by button position: 0 backs tvYes and 1 backs tvNot. For chooses with indexes
     * 3 and 5 it holds [3, 5], so tapping tvNot submits 5.
     */
    private val answerIndex = arrayListOf<Int>()
    private var reviewInfo: ReviewInfoEntity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_public_review_pos_and_nag_package_pooling, this)
        findViewById<TextView>(R.id.tvYes)?.setOnClickListener {
            // getOrNull turns the tap into a no-op while this position has no entry, for example
            // before setData or when chooses was null.
            answerIndex.getOrNull(0)?.let { optReviewInfo(it) }
        }
        findViewById<TextView>(R.id.tvNot)?.setOnClickListener {
            answerIndex.getOrNull(1)?.let { optReviewInfo(it) }
        }
    }

    override fun changeViewState() {
    }

    override fun hideView() {
        visibility = View.GONE
    }

    /**
     * Choice indexes are cleared on each call, so a second call on the same view replaces the
     * first call's indexes at positions 0 and 1.
     */
    fun setData(parent: PublicReviewView, reviewInfoEntity: ReviewInfoEntity?) {
        this.parent = parent
        this.reviewInfo = reviewInfoEntity
        answerIndex.clear()
        reviewInfoEntity?.let {
            // -1 means unanswered; any other value is matched against the choices' index fields,
            // not their list positions.
            if (it.selectIndex == -1) {
                //未作答
                findViewById<TextView>(R.id.tvQuestion)?.text = it.desc
                findViewById<TextView>(R.id.tvYes)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNot)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvResult)?.visibility = View.GONE
                // With null chooses, answerIndex stays empty after the clear above, so both
                // buttons ignore taps and keep their previous text.
                it.chooses?.let { list ->
                    list.forEach { chooseInfo ->
                        answerIndex.add(chooseInfo.index)
                    }
                    // Only the first two choices get a button; any further indexes are added to
                    // answerIndex, but no tap reads them.
                    list.getOrNull(0)?.let { chooseInfo ->
                        findViewById<TextView>(R.id.tvYes)?.text = chooseInfo.desc
                    }
                    list.getOrNull(1)?.let { chooseInfo ->
                        findViewById<TextView>(R.id.tvNot)?.text = chooseInfo.desc
                    }
                }
            } else {
                //已作答
                findViewById<TextView>(R.id.tvQuestion)?.text = it.desc
                findViewById<TextView>(R.id.tvYes)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvNot)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvResult)?.visibility = View.VISIBLE
                var chooseInfo: ChooseInfo? = null
                // If several choices share the index, the last one wins; with no match, tvResult
                // keeps its previous text.
                it.chooses?.forEach { temp ->
                    if (temp.index == it.selectIndex) {
                        chooseInfo = temp
                    }
                }
                chooseInfo?.let { temp ->
                    findViewById<TextView>(R.id.tvResult)?.text = "已选 「${temp.desc}」"
                }
            }
        }
    }

    private fun optReviewInfo(selectIndex: Int) {
        // With no host or no scope, the tap is dropped and the view stays unchanged.
        parent?.coroutine?.let {
            it.launch {
                //回答问题
                reviewInfo?.let { reviewInfoEntity ->
                    val result = PublicReviewRepo.optReviewInfo(
                        reviewInfoEntity.bizType,
                        reviewInfoEntity.orderGuid,
                        reviewInfoEntity.userType,
                        reviewInfoEntity.qid,
                        selectIndex,
                        reviewInfoEntity.style,
                        reviewInfoEntity.positionCode,
                        reviewInfoEntity.journeyLineId,
                        reviewInfoEntity.paxOrderIdList,
                        source = reviewInfoEntity.source,
                        hitchRate = reviewInfoEntity.hitchRate,
                        packageId = reviewInfoEntity.packageId
                    )
                    // On failure nothing changes, so the buttons stay visible and can be tapped
                    // again.
                    if (result.isSuccess) {
                        //答题成功 隐藏选项
                        findViewById<TextView>(R.id.tvYes)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tvNot)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tvResult)?.visibility = View.VISIBLE
                        var chooseInfo: ChooseInfo? = null
                        // Looks up the text for the index just submitted rather than for
                        // reviewInfo.selectIndex.
                        reviewInfo?.chooses?.forEach { temp ->
                            if (temp.index == selectIndex) {
                                chooseInfo = temp
                            }
                        }
                        chooseInfo?.let { temp ->
                            findViewById<TextView>(R.id.tvResult)?.text = "已选 「${temp.desc}」"
                        }
                        // Runs after the view has switched to the answered state; the host
                        // receives the chosen index and the question id.
                        parent?.afterAnswerCallback?.invoke(selectIndex, reviewInfoEntity.qid)
                    }
                }
            }
        }
    }
}
