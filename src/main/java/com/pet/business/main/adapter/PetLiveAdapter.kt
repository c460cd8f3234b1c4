package com.pet.business.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.hello.pet.R
import com.pet.business.repo.response.HomeLiveModuleEntityWrap
import com.pet.business.repo.response.RecommendPetHouseEntity
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Pages of the home live banner: one per cat house, playing its live picture muted while the page
 * is selected, then a last page that invites to swipe on to the cat house list.
 */
class PetLiveAdapter : PagerAdapter() {

    private val houses = ArrayList<RecommendPetHouseEntity>()
    private val players = HashMap<Int, V2TXLivePlayer>()
    private var selected = 0
    private var paused = false

    fun setNewData(data: HomeLiveModuleEntityWrap?) {
        stopAll()
        houses.clear()
        data?.houseList?.let { houses.addAll(it) }
        selected = 0
        notifyDataSetChanged()
    }

    override fun getCount(): Int = if (houses.isEmpty()) 0 else houses.size + 1

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        if (position >= houses.size) {
            return inflater.inflate(R.layout.item_pager_right, container, false).also {
                container.addView(it)
            }
        }
        val house = houses[position]
        val page = inflater.inflate(R.layout.pet_live_banner_page, container, false)
        page.findViewById<TextView>(R.id.tv_live_house_name).text = house.name ?: ""
        page.findViewById<TextView>(R.id.tv_live_house_info).text = listOfNotNull(
            house.distance, house.subscribeNumber?.let { "${it}人订阅" }
        ).joinToString(" · ")
        val player = V2TXLivePlayerImpl(container.context)
        player.setRenderView(page.findViewById<TXCloudVideoView>(R.id.live_video_view))
        player.setPlayoutVolume(0)
        players[position] = player
        container.addView(page)
        if (position == selected && !paused) {
            play(position)
        }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        players.remove(position)?.stopPlay()
        container.removeView(`object` as View)
    }

    /** Only the selected house plays. */
    fun onPageSelected(position: Int) {
        players[selected]?.stopPlay()
        selected = position
        if (!paused) {
            play(position)
        }
    }

    fun onResume() {
        paused = false
        play(selected)
    }

    fun onPause() {
        paused = true
        players[selected]?.stopPlay()
    }

    fun onStop() {
        paused = true
        stopAll()
    }

    fun onDestroy() {
        stopAll()
        players.clear()
    }

    private fun play(position: Int) {
        val link = houses.getOrNull(position)?.streamLink
        val player = players[position] ?: return
        if (!link.isNullOrEmpty() && player.isPlaying() == 0) {
            player.startLivePlay(link)
        }
    }

    private fun stopAll() {
        players.values.forEach { it.stopPlay() }
    }
}
