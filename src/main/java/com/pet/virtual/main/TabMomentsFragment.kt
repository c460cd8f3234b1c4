/*
 * Hosts a PetCircleFragment child for one user and switches this tab between three states: a
 * shield panel, an empty placeholder, and the child's list. The child reports each load through
 * getCircleData. The result is cached so that shieldUser can later replay it through
 * shieldUserView and restore the right state without reloading. setUserId has to run before
 * initView, because the child takes mUserId only there; after that, reloadData pushes a changed
 * id. While isShield is true, the shield panel hides everything else, and incoming data is stored
 * but not shown.
 */
package com.pet.virtual.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.pet.circle.main.PetCircleFragment
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.entity.PetCircleRecord
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.utils.setNoDoubleClickListener
import com.pet.virtual.main.service.IPetUserRelativeDataService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 宠物动态
 */
class TabMomentsFragment : BaseFragment(), PetCircleFragment.PetCircleCallBack {

    /**
     * The last list the child delivered, possibly null. shieldUserView uses it to rebuild the
     * empty or list state once a shield is lifted.
     */
    private var circleDataList: List<PetCircleRecord>? = null
    var fragment: PetCircleFragment? = null
    private var mUserId: String = ""
    /**
     * Set by setShield (status 50) or shieldUser. setShield only changes the flag, so the views
     * follow only when shieldUserView runs.
     */
    private var isShield: Boolean = false
    private val userRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService

    /**
     * The data is cached before the shield check, so a load that arrives while shielded can still
     * be shown after unshielding.
     */
    override fun getCircleData(data: List<PetCircleRecord>?) {
        circleDataList = data
        if (isShield) {
            return
        }
        // Null and empty lists are treated alike: the placeholder shows and the child container is
        // hidden.
        if (data.isNullOrEmpty()) {
            mRootView?.findViewById<ConstraintLayout?>(R.id.cl_no_circle)?.visibility = View.VISIBLE
            // Viewing one's own profile shows the publish button and a prompt. Anyone else's
            // profile hides the button and shows a different tip.
            if (userRelativeDataService.getMainUserID() == mUserId) {
                mRootView?.findViewById<Button?>(R.id.btn_publish)?.visibility = View.VISIBLE
                mRootView?.findViewById<TextView?>(R.id.tv_no_circle_tip)
                    ?.setText("发布首条猫友圈，分享在街猫的有趣瞬间")
            } else {
                mRootView?.findViewById<Button?>(R.id.btn_publish)?.visibility = View.GONE
                mRootView?.findViewById<TextView?>(R.id.tv_no_circle_tip)
                    ?.setText("TA还没有发布猫友圈诶")
            }
            mRootView?.findViewById<FrameLayout?>(R.id.fl_fragment)?.visibility = View.GONE
        } else {
            mRootView?.findViewById<ConstraintLayout?>(R.id.cl_no_circle)?.visibility = View.GONE
            mRootView?.findViewById<FrameLayout?>(R.id.fl_fragment)?.visibility = View.VISIBLE
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_tab_moments
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // Runs before the child is added. With isInitView true, the unshielded branch skips the
        // replay, because no data has arrived yet.
        shieldUserView(true)
        val fragment = PetCircleFragment()
        this.fragment = fragment
        // The child gets the current mUserId here. The same circle type is passed later to
        // getAdSource when building publish params.
        fragment.setUserId(mUserId)
        fragment.setCricleType(7)
        fragment.setCircleDataCallBack(this@TabMomentsFragment)
        childFragmentManager.beginTransaction().apply {
            add(R.id.fl_fragment, fragment)
            commit()
        }
        // The button is visible only in the own-profile empty state. A click with no attached
        // activity does nothing.
        rootView?.findViewById<Button>(R.id.btn_publish)?.setNoDoubleClickListener {
            if (null != mActivity) {

                val params = mutableMapOf<String, Any>()
                params["path"] = "/pet/circle"
                params[PetRecTraceManager.KEY_AD_SOURCE] = PetCircleUtils.getAdSource(
                    mActivity,
                    7,
                    mUserId
                )
                params["pet_post_card_source"] = "5"
                PetCircleUIHelper.jumpPublishPostsPage(mActivity, params)
            }
        }
    }

    /**
     * 暂停
     */
    fun playerPause() {
        fragment?.playerPause()
    }

    /**
     * Does nothing until initView has created the child. Otherwise it re-sends mUserId and asks
     * the child to refresh from the top.
     */
    fun reloadData() {
        fragment?.setUserId(mUserId)
        fragment?.refreshDataToTop()
    }

    // 状态 50 表示已屏蔽
    fun setShield(status: Int) {
        isShield = status == 50
    }

    fun setUserId(userId: String) {
        mUserId = userId
    }

    /**
     * 拉黑
     */
    fun shieldUser(isShield: Boolean) {
        // The flag is set before launching, so the coroutine sees the new value. Main lets the
        // views be touched from any caller, and lifecycleScope ties the work to this fragment.
        this.isShield = isShield
        lifecycleScope.launch(Dispatchers.Main) {
            shieldUserView(false)
        }
    }

    /**
     * Shielded: only the shield panel shows. Unshielded: the panel hides and, except during
     * initView, the cached list is replayed, so a null cache ends on the placeholder.
     */
    private fun shieldUserView(isInitView: Boolean) {
        if (isShield) {
            mRootView?.findViewById<LinearLayout?>(R.id.cl_shield_circle)?.visibility = View.VISIBLE
            mRootView?.findViewById<ConstraintLayout?>(R.id.cl_no_circle)?.visibility = View.GONE
            mRootView?.findViewById<FrameLayout?>(R.id.fl_fragment)?.visibility = View.GONE
        } else {
            mRootView?.findViewById<LinearLayout?>(R.id.cl_shield_circle)?.visibility = View.GONE
            if (!isInitView) {
                getCircleData(circleDataList)
            }
        }
    }

}
