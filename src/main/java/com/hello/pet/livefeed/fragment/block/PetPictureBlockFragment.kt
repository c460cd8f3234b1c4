package com.hello.pet.livefeed.fragment.block

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.hello.pet.livefeed.adapter.PetPictureBlockAdapter
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData
import com.hello.pet.livefeed.repo.model.PetBlockDynamicViewModel
import com.hello.pet.livefeed.repo.response.PetBlockFeedPictureEntity
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.ads.ext.clickWithTrigger

/**
 * Block type 2 of the home feed: a picture post (its pictures page by page, author and text) with
 * follow and like; the split-out result actions of this package answer the requests.
 */
class PetPictureBlockFragment : PetBaseBlockFragment() {

    companion object {
        fun newInstance(dataMap: Map<String, Any>): PetBaseBlockFragment = PetPictureBlockFragment().apply {
            setArguments(dataMap)
        }
    }

    internal val dynamicViewModel = PetBlockDynamicViewModel()
    internal var feedDetail: PetUserFeedDetail? = null
    private var feedDynamic: UserFeedDynamicData? = null
    private val pictures = ArrayList<PetBlockFeedPictureEntity>()
    private var pictureAdapter: PetPictureBlockAdapter? = null

    override fun getContentViewId() = R.layout.pet_picture_block_layout

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.rv_block_pictures) ?: return
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        pictureAdapter = PetPictureBlockAdapter(requireContext(), pictures)
        recyclerView.adapter = pictureAdapter
        val operation = rootView.findViewById<View>(R.id.include_pic_operation)
        operation.findViewById<LottieAnimationView>(R.id.lav_like).setAnimation(R.raw.pet_block_like_lottie)
        operation.findViewById<ImageView>(R.id.iv_follow).clickWithTrigger { handleFollow() }
        operation.findViewById<ImageView>(R.id.iv_like).clickWithTrigger { handleLike() }
        operation.findViewById<ImageView>(R.id.iv_comment).clickWithTrigger {
            showBlockComments(feedDetail, feedDynamic) { updateFeedDynamic(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRoomData()?.let { bindData(it) }
    }

    override fun bindData(data: BlockRoomData?) {
        data ?: return
        feedDetail = data.feedDetail
        feedDynamic = data.feedDynamicData
        pictureAdapter?.replaceData(ArrayList(data.feedDetail?.picture ?: emptyList<PetBlockFeedPictureEntity>()))
        view?.findViewById<TextView>(R.id.tv_block_nickname)?.text = data.feedDetail?.nickname
        view?.findViewById<TextView>(R.id.tv_block_content)?.text = data.feedDetail?.content
        updateFollowIcon()
        feedDynamic?.let { updateFeedDynamic(it) }
    }

    /**
     * Reloads the block from the data service; a changed room is bound again.
     */
    internal fun loadPageData(blockRoomData: BlockRoomData, isOnResume: Boolean) {
        if (isOnResume) {
            blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(adSource)?.getTraceId(), adSource)
        }
        blockDataService?.dispatchRoomData(blockRoomData) { type, obj ->
            if (context == null) return@dispatchRoomData
            if (type == PetRoomSubDataType.DATA_CHANGE && obj is BlockRoomData) {
                roomData = obj
                bindData(obj)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isCurrentBlockPosition()) return
        loadRoomData()?.let { refreshPageDataNow(it, true) }
    }

    fun getUserFeedDynamic(): UserFeedDynamicData? = feedDynamic

    /**
     * Shows the like state and counts of the post.
     */
    fun updateFeedDynamic(dynamic: UserFeedDynamicData) {
        feedDynamic = dynamic
        loadRoomData()?.feedDynamicData = dynamic
        view?.findViewById<View>(R.id.include_pic_operation)?.showFeedDynamic(dynamic)
    }

    private fun updateFollowIcon() {
        view?.findViewById<View>(R.id.include_pic_operation)?.showFollowIcon(feedDetail?.followFlag == true)
    }

    private fun checkLogin(): Boolean {
        if (accountService?.isLogin() == true) return true
        context?.let { accountService?.startLogin(it) }
        return false
    }

    internal fun handleFollow() {
        val detail = feedDetail ?: return
        if (detail.followFlag == true || !checkLogin()) return
        dynamicViewModel.follow(getMiaowaId(), detail.sendUserId ?: "", 1, PictureFollowResultAction(this))
    }

    internal fun handleLike() {
        val detail = feedDetail ?: return
        if (!checkLogin()) return
        if (feedDynamic?.isPrefer == 1) {
            dynamicViewModel.cancelFeedPrefer(detail.id, detail.sendUserId, UnlikeResultAction(this))
        } else {
            dynamicViewModel.createFeedPrefer(detail.id, detail.sendUserId, LikeResultAction(this))
        }
    }

    fun showErrorToast(msg: String?) {
        if (msg.isNullOrEmpty() || context == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
