/*
 * Shows a review prompt inside this LinearLayout. getPublicReviewInfo builds request parameters,
 * fetches the review entity from PublicReviewRepo in a coroutine, copies the request context onto
 * it and passes it to showView. showView swaps in one child view chosen by the entity's style and
 * reports the outcome through the callbacks it stores. hideView and changeViewState later act on
 * that child after a delay, using the stored style. Detaching the view cancels the coroutine
 * scope, so a request still in flight does not reach showView.
 */
package com.cytavel.vehicle.ui.publicreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.vehicle.ui.publicreview.PublicReviewRepo
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewInfoEntity
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewParamEntity
import kotlinx.coroutines.launch

class PublicReviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each showView sets only the field matching the new style. The other fields keep earlier
     * instances, even though those instances have been removed from the layout.
     */
    var publicReviewPosAndNagView: PublicReviewPosAndNagView? = null
    var publicReviewPosAndNagPackagePoolingView: PublicReviewPosAndNagPackagePoolingView? = null
    var publicReviewPosAndNagTextView: PublicReviewPosAndNagTextView? = null
    var publicReviewNPSView: PublicReviewNPSView? = null

    init {
        // The inflated layout is attached to this view. A successful showView with a known style
        // calls removeAllViews, which discards this inflated content as well.
        LayoutInflater.from(context).inflate(R.layout.view_public_review, this)
    }

    /**
     * Scope for the review request. It is nullable, and if it is null getPublicReviewInfo does
     * nothing and invokes no callback.
     */
    var coroutine: CoroutineSupport? = CoroutineSupport()


    /**
     * POSITION_CODE_*, USER_TYPE_* and SOURCE_CODE_* are values callers pass to
     * getPublicReviewInfo. STATE_* values go to viewStateChangeCallback. STYLE_* strings are
     * compared with the entity's style in showView.
     */
    companion object {
        const val POSITION_CODE_JOURNEY_IN_PROGRESS = 1//代表行程中的评价
        const val POSITION_CODE_JOURNEY_IS_FINISHED = 2//代表行程结束后的评价
        const val POSITION_CODE_JOURNEY_PRE_DRIVER_ORDER = 3//代表乘客呼叫司乘约车开始后的评价
        const val POSITION_CODE_JOURNEY_WAIT_DRIVER_ARRIVE = 4//代表司乘约车等待司机到达预上车点后的评价
        const val POSITION_CODE_JOURNEY_DRIVER_ARRIVED = 5//代表乘客前往乘车点的过程中
        const val POSITION_CODE_JOURNEY_PRE_DRIVER_PACKAGE_POOLING_ORDER = 6//代表呼叫拼车约车后的评价
        const val POSITION_CODE_JOURNEY_DRIVER_PACKAGE_POOLING_FINISH_ORDER = 7//代表当前拼车订单完成后的评价

        const val USER_TYPE_PASSENGER = 1//代表乘客
        const val USER_TYPE_DRIVER = 2//代表司机

        const val STATE_GONE = 0//代表评价View不显示
        const val STATE_VISIBLE_BEFORE_ANSWER = 1//代表评价View显示没有答题
        const val STATE_VISIBLE_AFTER_ANSWER = 2//代表评价View显示已经答题

        const val SOURCE_CODE_TEMPORARY_TRIP = 1//用于业务区分临时行程业务
        const val SOURCE_CODE_IN_CITY_ROUTE = 2//用于业务区分城际行程业务
        const val SOURCE_CODE_OUT_CITY_ROUTE = 3//用于业务区分跨省行程业务
        const val SOURCE_CODE_PRE_DRIVER_SECOND_ORDER = 4//用于代表预约司乘
        const val SOURCE_CODE_AFTER_DRIVER_SECOND_ORDER = 5//用于代表及时司乘
        const val SOURCE_CODE_POOL_ORDER = 6//代表专线

        const val STYLE_POS_AND_NAG_ICON = "posAndNagIcon"//点赞默认评价样式-通用
        const val STYLE_POS_AND_NAG_TEXT = "posAndNagText"//点赞文案样式-骑框
        const val STYLE_POS_AND_NAG_TEXT_PACKAGE_POOLING = "packOrderYesOrNo"//拼车一拖多分单的点赞文案样式-骑框
        const val STYLE_NPS = "nps"//nps样式

    }

    /**
     * Read when the delayed runnables in hideView and changeViewState run, not when those methods
     * are called. A showView in between therefore changes which child they act on.
     */
    private var style: String = STYLE_POS_AND_NAG_ICON
    /**
     * Replaced on every showView, including with null. No code in this class invokes
     * afterAnswerCallback; child views receive this view through setData.
     */
    var afterAnswerCallback: ((reviewStateId: Int, reviewStateName: String) -> Unit)? = null
    var viewStateChangeCallback: ((state: Int) -> Unit)? = null

    /**
     * 代表评价view展示区消失
     */
    fun hideView() {
        // Runs 2000 ms later. Only the icon and NPS styles delegate to a child. For the two text
        // styles no child is hidden, but STATE_GONE is still reported.
        postDelayed({
            if (style == STYLE_POS_AND_NAG_ICON) {
                publicReviewPosAndNagView?.hideView()
            } else if (style == STYLE_NPS) {
                publicReviewNPSView?.hideView()
            }
            viewStateChangeCallback?.invoke(STATE_GONE)
        }, 2000)
    }

    /**
     * 改变评价状态，代表答题后出现的不同的评价view
     */
    fun changeViewState() {
        // Same 2000 ms delay and style dispatch as hideView. For example, with style "nps" the NPS
        // child switches state and STATE_VISIBLE_AFTER_ANSWER is reported. With "posAndNagText"
        // only the callback fires.
        postDelayed({
            if (style == STYLE_POS_AND_NAG_ICON) {
                publicReviewPosAndNagView?.changeViewState()
            } else if (style == STYLE_NPS) {
                publicReviewNPSView?.changeViewState()
            }
            viewStateChangeCallback?.invoke(STATE_VISIBLE_AFTER_ANSWER)
        }, 2000)
    }

    /**
     * Each known style follows the same order: clear children, create a new child, add it, fill
     * it, then report success with the entity's selectIndex and qid. Adding the child before
     * setData means it is already attached to this layout when it is filled.
     */
    private fun showView(
        reviewInfoEntity: ReviewInfoEntity,
        showSuccessCallback: ((success: Boolean, reviewStateId: Int, reviewStateName: String) -> Unit)? = null,
        afterAnswerCallback: ((reviewStateId: Int, reviewStateName: String) -> Unit)? = null,
        viewStateChangeCallback: ((state: Int) -> Unit)? = null,
        bizType: String
    ) {
        style = reviewInfoEntity.style
        this.afterAnswerCallback = afterAnswerCallback
        this.viewStateChangeCallback = viewStateChangeCallback
        when (style) {
            STYLE_POS_AND_NAG_ICON -> {
                removeAllViews()
                publicReviewPosAndNagView = PublicReviewPosAndNagView(context)
                addView(publicReviewPosAndNagView)
                // Of the four styles, only the icon view receives bizType.
                publicReviewPosAndNagView?.setData(this, reviewInfoEntity, bizType)
                showSuccessCallback?.invoke(
                    true, reviewInfoEntity.selectIndex, reviewInfoEntity.qid
                )
            }
            STYLE_POS_AND_NAG_TEXT -> {
                removeAllViews()
                publicReviewPosAndNagTextView = PublicReviewPosAndNagTextView(context)
                addView(publicReviewPosAndNagTextView)
                publicReviewPosAndNagTextView?.setData(this, reviewInfoEntity)
                showSuccessCallback?.invoke(
                    true, reviewInfoEntity.selectIndex, reviewInfoEntity.qid
                )
            }
            STYLE_POS_AND_NAG_TEXT_PACKAGE_POOLING -> {
                removeAllViews()
                publicReviewPosAndNagPackagePoolingView =
                    PublicReviewPosAndNagPackagePoolingView(context)
                addView(publicReviewPosAndNagPackagePoolingView)
                publicReviewPosAndNagPackagePoolingView?.setData(this, reviewInfoEntity)
                showSuccessCallback?.invoke(
                    true, reviewInfoEntity.selectIndex, reviewInfoEntity.qid
                )
            }
            STYLE_NPS -> {
                removeAllViews()
                publicReviewNPSView = PublicReviewNPSView(context)
                addView(publicReviewNPSView)
                publicReviewNPSView?.setData(this, reviewInfoEntity)
                showSuccessCallback?.invoke(
                    true, reviewInfoEntity.selectIndex, reviewInfoEntity.qid
                )
            }
            else -> {//未知样式按获取失败处理
                // In this branch the existing children stay in place, and style now holds the
                // unknown value. A later hideView or changeViewState therefore reaches no child
                // and only reports the state.
                showSuccessCallback?.invoke(false, -1, "")
                viewStateChangeCallback?.invoke(STATE_GONE)
            }
        }
    }

    /**
     * 请求接口获取问点信息
     * @param bizType 代表业务类型
     * @param orderGuid 代表行程id
     * @param positionCode 描述顶部问点信息展示的位置
     * @param showSuccessCallback 代表获取评价信息是否成功，用于后续判定
     * @param afterAnswerCallback 代表申请评价问点信息成功并且答题后的答案回调
     */
    fun getPublicReviewInfo(
        bizType: String,
        orderGuid: String,
        positionCode: Int = POSITION_CODE_JOURNEY_IN_PROGRESS,
        userType: Int = USER_TYPE_PASSENGER,
        journeyLineId: String = "",
        paxOrderIdList: MutableList<String>? = null,
        usedHelloNavigator: Boolean? = null,
        showSuccessCallback: ((success: Boolean, reviewStateId: Int, reviewStateName: String) -> Unit)? = null,
        afterAnswerCallback: ((reviewStateId: Int, reviewStateName: String) -> Unit)? = null,
        viewStateChangeCallback: ((state: Int) -> Unit)? = null,
        source: Int? = null,
        hitchRate: Int? = null,
        packageId: String? = null,
        style: String? = null
    ) {
        // All work, including showView and the callbacks, runs inside this launch. Cancelling the
        // scope in onDetachedFromWindow stops it before the UI is touched.
        coroutine?.launch {
            val params = ReviewParamEntity()
            params.bizType = bizType
            params.orderGuid = orderGuid
            params.userType = userType
            params.positionCode = positionCode
            params.journeyLineId = journeyLineId
            params.paxOrderIdList = paxOrderIdList
            params.usedHelloNavigator = usedHelloNavigator
            params.source = source
            params.hitchRate = hitchRate
            params.packageId = packageId
            // A non-success response and a successful response with null data both leave
            // originData null and fall into the failure branch.
            val reviewResponse = PublicReviewRepo.getReviewInfo(params)
            var originData: ReviewInfoEntity? = null
            if (reviewResponse.isSuccess) {
                originData = reviewResponse.data
            }
            if (originData != null) {
                // Writes the caller's request context back onto the returned entity, overriding
                // any values the response carried. usedHelloNavigator is not copied.
                originData.bizType = bizType
                originData.orderGuid = orderGuid
                originData.positionCode = positionCode
                originData.userType = userType
                originData.journeyLineId = journeyLineId
                originData.paxOrderIdList = paxOrderIdList
                originData.source = source
                originData.hitchRate = hitchRate
                originData.packageId = packageId
                //如果style=null，则沿用接口返回的样式
                if (style != null) {
                    originData.style = style
                }
                showView(
                    originData,
                    showSuccessCallback,
                    afterAnswerCallback,
                    viewStateChangeCallback,
                    bizType
                )
            } else {
                // Reports failure with the same values an unknown style produces: false, -1 and an
                // empty name, followed by STATE_GONE.
                showSuccessCallback?.invoke(false, -1, "")
                viewStateChangeCallback?.invoke(STATE_GONE)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the scope on detach. The scope is not recreated in this class, so later
        // getPublicReviewInfo calls launch into the cancelled scope.
        coroutine?.cancel()
    }

}
