/*
 * Renders one two-choice review question and submits the user's pick. setData stores the host and
 * the entity, then shows either two option buttons, with answerIndex rebuilt from the choices, or
 * the chosen option's text when selectIndex is set. A tap sends the answerIndex entry at that
 * button's position to optReviewInfo, which calls PublicReviewRepo on the host's coroutine scope
 * and, on success, shows the result and calls the host's afterAnswerCallback. Every view is looked
 * up without a null check, so the layout must contain tvQuestion, tvYes, tvNot and tvResult.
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

class PublicReviewPosAndNagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AfterAnswerListener {
    private var parent: PublicReviewView? = null
    /**
     * Choice indexes in list order; position 0 backs tvYes and position 1 backs tvNot.
     */
    private val answerIndex = arrayListOf<Int>()
    private var reviewInfo: ReviewInfoEntity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_public_review_pos_and_nag_text, this)
        findViewById<TextView>(R.id.tvYes).setOnClickListener {
            // Direct indexing means a tap before any choices are set throws
            // IndexOutOfBoundsException instead of being ignored.
            optReviewInfo(answerIndex[0])
        }
        findViewById<TextView>(R.id.tvNot).setOnClickListener {
            optReviewInfo(answerIndex[1])
        }
    }

    override fun changeViewState() {
    }

    override fun hideView() {
        visibility = View.GONE
    }

    /**
     * answerIndex is rebuilt from the choices each time an unanswered question with choices is set.
     */
    fun setData(parent: PublicReviewView, reviewInfoEntity: ReviewInfoEntity?) {
        this.parent = parent
        this.reviewInfo = reviewInfoEntity
        // A null entity leaves the views as they were, though the stored parent and entity are
        // still replaced.
        reviewInfoEntity?.let {
            if (it.selectIndex == -1) {
                //未作答
                findViewById<TextView>(R.id.tvQuestion).text = it.desc
                findViewById<TextView>(R.id.tvYes).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                it.chooses?.let { list ->
                    answerIndex.clear()
                    list.forEach { chooseInfo ->
                        answerIndex.add(chooseInfo.index)
                    }
                    // Requires at least two choices; with fewer, this throws after answerIndex has
                    // already been refilled.
                    val left = list[0]
                    val right = list[1]
                    findViewById<TextView>(R.id.tvYes).text = left.desc
                    findViewById<TextView>(R.id.tvNot).text = right.desc
                }
            } else {
                //已作答
                findViewById<TextView>(R.id.tvQuestion).text = it.desc
                // answerIndex is not cleared in this branch, but both buttons are hidden, so its
                // stale entries cannot be tapped.
                findViewById<TextView>(R.id.tvYes).visibility = View.GONE
                findViewById<TextView>(R.id.tvNot).visibility = View.GONE
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                var chooseInfo: ChooseInfo? = null
                // If several choices share the index, the last one wins; with no match, tvResult
                // keeps its previous text.
                it.chooses?.forEach { temp ->
                    if (temp.index == it.selectIndex) {
                        chooseInfo = temp
                    }
                }
                chooseInfo?.let { temp ->
                    findViewById<TextView>(R.id.tvResult).text = "已选 「${temp.desc}」"
                }
            }
        }
    }

    private fun optReviewInfo(selectIndex: Int) {
        // Without a host or its scope, the tap is dropped and nothing is sent.
        parent?.coroutine?.let {
            it.launch {
                //回答问题
                reviewInfo?.let { reviewInfoEntity ->
                    val result = PublicReviewRepo
                        .optReviewInfo(
                            reviewInfoEntity.bizType,
                            reviewInfoEntity.orderGuid,
                            reviewInfoEntity.userType,
                            reviewInfoEntity.qid,
                            selectIndex,
                            reviewInfoEntity.style,
                            reviewInfoEntity.positionCode,
                            source = reviewInfoEntity.source,
                            hitchRate = reviewInfoEntity.hitchRate,
                            packageId = reviewInfoEntity.packageId
                        )
                    // A failed result leaves the buttons visible, ready for another tap.
                    if (result.isSuccess) {
                        //答题成功 隐藏选项
                        findViewById<TextView>(R.id.tvYes).visibility = View.GONE
                        findViewById<TextView>(R.id.tvNot).visibility = View.GONE
                        findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                        var chooseInfo: ChooseInfo? = null
                        reviewInfo?.chooses?.forEach { temp ->
                            if (temp.index == selectIndex) {
                                chooseInfo = temp
                            }
                        }
                        chooseInfo?.let { temp ->
                            findViewById<TextView>(R.id.tvResult).text = "已选 「${temp.desc}」"
                        }
                        // Reached only after a successful submit, once the result text is already
                        // shown.
                        parent?.afterAnswerCallback?.invoke(
                            selectIndex,
                            reviewInfoEntity.qid
                        )
                    }
                }
            }
        }
    }
}
