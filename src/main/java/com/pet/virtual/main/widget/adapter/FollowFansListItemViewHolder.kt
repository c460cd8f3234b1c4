/*
 * Binds one row of a follow, fans or recommendation list in a RecyclerView, choosing its layout
 * from the view type passed to the constructor. A type 0 row wires avatar, text and a follow
 * button. Its clicks read the item held in data, which bindData sets, and then call the
 * user-relation service to follow or unfollow. After a successful follow or unfollow, the item's
 * numeric status moves between paired values, and updateFocusButton redraws the button from that
 * status. Type 1 rows hand fragment to a recommendation view that updateRecommendListData fills,
 * and other types only look up a MagicBoxLayout.
 */
package com.pet.virtual.main.widget.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.routerprotocol.service.pet.config.PetProtocolConfig
import com.cytavel.support.kotlin.extensions.runDelayed
import com.pet.virtual.main.PetFollowFansActivity
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.service.model.PetFocusFansItem
import com.pet.virtual.main.widget.PetFocusFansRecommendView
import com.pet.virtual.main.widget.PetUserConfirmBlockAlert

/**
 * parentViewType changes click tracking and whether the button can be pressed, while type only
 * chooses which views init looks up.
 */
class FollowFansListItemViewHolder(
    private val parentViewType: Int,
    var fragment: BaseFragment?,
    view: View, type: Int
) : RecyclerView.ViewHolder(view) {
    /**
     * Holds the row's current item; click listeners read it when clicked, so the value that
     * matters is the one from the latest bindData.
     */
    var data: PetFocusFansItem? = null

    /**
     * Looked up once per holder and cast unchecked to the service interface; bindData and
     * updateRecommendListData use it to fetch the main user ID.
     */
    var userRelativeDataService: IPetUserRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService

    var layout: MagicBoxLayout? = null
    var recommendListView: PetFocusFansRecommendView? = null

    /**
     * These views are set only for type 0 rows and stay null otherwise; the later !! uses on
     * avatar and focus_button assume a type 0 row.
     */
    var avatar: ImageView? = null
    var nickname: TextView? = null
    var desc: TextView? = null
    var dynamicinfo: TextView? = null
    var focus_button: ImageView? = null

    var pet_focus_list_content: View? = null

    init {
        when (type) {
            0 -> {
                avatar = view.findViewById(R.id.avatar)
                nickname = view.findViewById(R.id.nickname)
                desc = view.findViewById(R.id.desc)
                dynamicinfo = view.findViewById(R.id.dynamicinfo)
                focus_button = view.findViewById(R.id.focus_button)
                pet_focus_list_content = view.findViewById(R.id.pet_focus_list_content)

                // Both the content area and the avatar open the same user page, deferred through
                // runDelayed.
                pet_focus_list_content?.setOnClickListener {
                    runDelayed {
                        gotoUserCenter()
                    }

                }
                avatar?.setOnClickListener {
                    runDelayed {
                        gotoUserCenter()
                    }
                }

                focus_button?.setOnClickListener {
                    // Does nothing until bindData has set an item.
                    data?.let { item ->
                        var buttTypeValue = if (item.status == 10) {
                            1
                        } else if (item.status == 30) {
                            2
                        } else if (item.status == 40) {
                            4
                        } else {
                            3
                        }
                        if (parentViewType == 0) {
                            // Follow-page tracking sends the button type and target user; the
                            // final else branch sends only the user ID.
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_followpage_butt_cli",
                                    "app_miaowa_mine_followpage_show"
                                ), "followButtType" to buttTypeValue.toString(),
                                "userId" to getUserID()
                            )
                        } else if (parentViewType == 0) {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_fanspage_butt_cli",
                                    "app_miaowa_mine_fanspage_show"
                                ), "followButtType" to buttTypeValue.toString(),
                                "userId" to getUserID()
                            )
                        } else {
                            PetUbt.trackClick(
                                PetClickEvent(
                                    "app_miaowa_mine_followpage_recommend_butt_cli",
                                    "app_miaowa_mine_followpage_show"
                                ), "userId" to getUserID()
                            )
                        }

                        //按钮是关注
                        if (item.status == 10 || item.status == 30) {
                            focusUser()
                        } else {
                            promptUnFocus()
                        }
                    }
                }
            }

            1 -> {
                // For type 1 the whole item view must itself be a PetFocusFansRecommendView, or
                // this cast throws.
                recommendListView = view as PetFocusFansRecommendView
                recommendListView?.fragment = fragment

            }

            else -> {
                layout = view.findViewById(R.id.magiclayout)

            }
        }
    }

    /**
     * Shows loading, asks the service to follow the row's user and hides loading in the callback
     * whether the request succeeds or fails.
     */
    private fun focusUser() {

        data?.let {
            val userID = getUserID()
            val userRelativeDataService: IPetUserRelativeDataService =
                PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService

            this.fragment?.showLoading()
            userRelativeDataService.focusUser(userID) { result ->
                if (result.isSuccess) {
                    // Success moves 10 to 20 and 30 to 40; other statuses are left as they are.
                    if (it.status == 10) {
                        it.status = 20
                    } else if (it.status == 30) {
                        it.status = 40
                    }

                    // Passing false keeps the description text as it is and only redraws the
                    // button and desc visibility.
                    updateFocusButton(it.status, false)
                } else {
                    Toast.makeText(focus_button!!.context, "关注失败", Toast.LENGTH_SHORT).show()
                }
                this.fragment?.hideLoading()
            }
        }

    }

    /**
     * Picks the row's target user: followUserId if it is not blank, else fansUserId, and if that
     * is null or empty, userId; returns an empty string when no item is bound.
     */
    private fun getUserID(): String {
        data?.let {
            var followUserId = if (it.followUserId.isNotBlankText()) {
                it.followUserId
            } else {
                it.fansUserId
            }

            // Fall back to userId when neither follow nor fans id is set
            if (followUserId.isNullOrEmpty()) {
                followUserId = it.userId
            }

            return followUserId
        }

        return ""
    }

    /**
     * Builds the minePage protocol URL with the target user ID and starts it from the avatar's
     * context; this needs a type 0 row.
     */
    fun gotoUserCenter() {
        data?.let {
            val userID = this.getUserID()
            WebStarter.create(avatar!!.context).url(
                PetProtocolConfig.buildUrl(
                    "/pet/minePage", hashMapOf(
                        "userId" to userID,
                    )
                )
            ).start()
        }
    }

    /**
     * Runs only while PetFollowFansActivity.followActivity is non-null; otherwise the click does
     * nothing.
     */
    private fun promptUnFocus() {
        PetFollowFansActivity.followActivity?.apply {
            // The confirmation alert gets the target user ID and the mode value 1; the unfollow
            // request is sent only from its confirm callback.
            val alert = PetUserConfirmBlockAlert(this, getUserID(), 1)
            alert.setConfirmCallback(
                c = { popup ->
                    this@FollowFansListItemViewHolder.fragment?.showLoading()
                    userRelativeDataService?.cancelFocusUser(getUserID()) { result ->
                        alert.dismiss()
                        // The alert closes before this check; on failure the status and button
                        // stay unchanged.
                        if (result.isSuccess) {
                            data?.let {
                                // Unfollow reverses follow: 20 goes back to 10 and 40 goes back to
                                // 30.
                                if (it.status == 20) {
                                    it.status = 10
                                } else if (it.status == 40) {
                                    it.status = 30
                                }

                                updateFocusButton(it.status, false)
                            }
                        }
                        this@FollowFansListItemViewHolder.fragment?.hideLoading()
                    }
                }
            )
            alert.show()
        }

    }

    /**
     * A null status leaves the row unchanged. Statuses 40 and 20 show descriptionInfo, while 10
     * and 30 show composeContentStr(), each with its own drawable. Any other value changes only
     * the enabled state and desc visibility.
     */
    fun updateFocusButton(status: Int?, changedDesc: Boolean = true) {
        status?.let {
            val resources = this.focus_button!!.context!!.resources!!
            if (status == 40) {
                focus_button?.setBackground(resources.getDrawable(R.mipmap.pet_mine_both_focus))
                if (changedDesc) {
                    desc?.text = data?.descriptionInfo
                }
            } else if (status == 20) {
                focus_button?.setBackground(resources.getDrawable(R.mipmap.pet_mine_has_focus))
                if (changedDesc) {
                    desc?.text = data?.descriptionInfo
                }
            } else if (status == 10) {
                focus_button?.setBackground(resources.getDrawable(R.mipmap.pet_mine_focus))
                if (changedDesc) {
                    desc?.text = data?.composeContentStr()
                }
            } else if (status == 30) {
                focus_button?.setBackground(resources.getDrawable(R.mipmap.pet_mine_be_focus))
                if (changedDesc) {
                    desc?.text = data?.composeContentStr()
                }
            }

            // With parent type 2, the button stays pressable only while status is 10, so for
            // example after a follow turns 10 into 20 it is disabled.
            if (parentViewType == 2) {
                focus_button?.isEnabled = status == 10
            }

            // This runs even when changedDesc is false, so an unchanged empty description stays
            // hidden.
            if (desc?.text.isNullOrBlank()) {
                desc?.gone()
            } else {
                desc?.visible()
            }
        }
    }

    /**
     * data must be assigned first, because updateFocusButton and getUserID read it.
     */
    fun bindData(item: PetFocusFansItem?) {
        this.data = item
        avatar?.loadImageUrl(item?.avatar)
        nickname?.text = item?.nickname
        dynamicinfo?.text = item?.dynamicInfo
        if (item?.dynamicInfo.isNullOrEmpty()) {
            dynamicinfo?.gone()
        } else {
            dynamicinfo?.visible()
        }
        updateFocusButton(item?.status)

        // Hides the follow button when the row's user matches the main user ID returned by the
        // service.
        if (userRelativeDataService.getMainUserID() == getUserID()) {
            focus_button?.gone()
        } else {
            focus_button?.visible()
        }
    }

    /**
     * A null list leaves the recommendation view as it is; otherwise the list is passed along with
     * the main user ID.
     */
    fun updateRecommendListData(list: List<PetFocusFansItem>?) {
        list?.apply {
            this@FollowFansListItemViewHolder.recommendListView?.updateRecommendList(
                list,
                userRelativeDataService.getMainUserID()
            )
        }
    }
}
