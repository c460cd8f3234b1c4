package com.hello.pet.livefeed.fragment.block

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.support.ubt.PetBaseUbtInfo
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.dp
import com.hello.pet.ui.widget.PetTextListAutoScrollView
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.bundlelibrary.util.WebStarter

/**
 * Block type 1000 of the home feed: the call to apply for a cat house as a cat hero, with the
 * introduction cover, the scrolling apply records, the houses open to apply, and the button that
 * opens the apply order page.
 */
class PetApplyCatHeroFragment : PetBaseBlockFragment() {

    companion object {
        fun newInstance(dataMap: Map<String, Any>): PetBaseBlockFragment = PetApplyCatHeroFragment().apply {
            setArguments(dataMap)
        }
    }

    override fun getContentViewId() = R.layout.pet_apply_cat_hero_block_layout

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView?.findViewById<TextView>(R.id.tv_apply_house)?.clickWithTrigger {
            PetUbt.trackClickHash(
                PetClickEvent("miaowa_app_homepage_applycathouse_adv_cli", "miaowa_homepage"),
                hashMapOf(), PetBaseUbtInfo().apply { this.adSource = this@PetApplyCatHeroFragment.adSource })
            val url = loadRoomData()?.applyCatHeroDetail?.introduceInfo?.applyOrderPageUrl
            if (!TextUtils.isEmpty(url)) {
                WebStarter.create(context).setUrl(url).start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData(loadRoomData())
    }

    override fun bindData(data: BlockRoomData?) {
        val detail = data?.applyCatHeroDetail ?: return
        val root = view ?: return
        val cover = detail.introduceInfo?.introduceVideoCover
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(context).load(cover).into(root.findViewById<ImageView>(R.id.iv_apply_cover))
        }
        root.findViewById<TextView>(R.id.tv_apply_cat_houses).text = detail.applyCatHouseList?.joinToString("、") ?: ""
        val records = detail.introduceInfo?.revolvingDoor
        val recordsView = root.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)
        if (records.isNullOrEmpty()) {
            recordsView.visibility = View.GONE
        } else {
            recordsView.visibility = View.VISIBLE
            recordsView.initView(2, R.drawable.pet_block_text_tag_scroll_bg_yellow, Color.WHITE, 10.dp, 4.dp, false)
            recordsView.start(records)
        }
    }

    override fun onDestroyView() {
        view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)?.stop()
        super.onDestroyView()
    }
}
