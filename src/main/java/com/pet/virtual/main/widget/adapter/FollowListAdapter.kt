/*
 * Adapter for a follow or fans list that draws each PetFocusFansItem by its itemType: 0 as a user
 * row, 1 as a row of recommendations and 2 as an empty-state card loaded from a style URL.
 * getItemViewType passes itemType to onCreateViewHolder, which picks the row layout, and
 * onBindViewHolder fills the holder by the same number. The item list is held by reference and
 * grows only through appendData, while type and isHost choose the holder mode and the empty-state
 * wording.
 */
package com.pet.virtual.main.widget.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.pet.virtual.main.service.model.PetFocusFansItem
import com.pet.virtual.main.utils.ConfigData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FollowListAdapter(fragment:BaseFragment,itemList: ArrayList<PetFocusFansItem>,type: Int = TYPE_FOLLOW,isHost:Boolean) : RecyclerView.Adapter<FollowFansListItemViewHolder>() {

    /**
     * Shared by every empty-state load from this adapter; its native callback only logs the
     * parameters it receives.
     */
    var magicInfo =
        MagicInfo.Builder()
            .setOnCubeCallNativeListener(object : IOnCubeCallNativeListener {
                override fun onCallNative(params: Map<String, Any>) {
                    Log.d("uc","onCallNative $params")
                }
            })
            .build()

    /**
     * Same list object that was passed to the constructor, so appendData also grows the caller's
     * list.
     */
    private var itemList: ArrayList<PetFocusFansItem> = itemList

    private var fragment: BaseFragment = fragment

    /**
     * TYPE_FANS (1) selects the fans empty-state wording and any other value selects the follow
     * wording; it is also passed to holders of every view type except 1.
     */
    private var type: Int = type

    private var isHost: Boolean = isHost

    /**
     * Appends after the current end and announces only the new range, so existing rows are not
     * rebound: with 10 items and 5 new ones this calls notifyItemRangeInserted(10, 5).
     */
    fun appendData(data: List<PetFocusFansItem>){
        val insertStart = this.itemList.size
        this.itemList.addAll(data)
        notifyItemRangeInserted(insertStart,data.size)
    }

    override fun getItemCount(): Int {
        return this.itemList.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return this.itemList[position].itemType
    }

    override fun onBindViewHolder(holder: FollowFansListItemViewHolder, position: Int) {
        val item = this.itemList[position]

        if(item.itemType==1){
            holder.updateRecommendListData(item.recommendList)
        }else if(item.itemType ==2){
            // The map carries the card's type, image and a title that differs by isHost; only the
            // host's own page adds a subtitle.
            val map = HashMap<String,Any>()
            if(this.type==1){
                map["type"] = "0"
                map["img"] = "https://resource.example/pet_mine_list_placeholder.png"
                if (!this.isHost){
                    map["title"] ="还没有人关注TA"
                }else{
                    map["title"] ="还没有人关注你"
                    map["subTitle"] = "多认识点好友吧～"
                }
            }else{
                map["type"] = "0"
                map["img"] = "https://resource.example/pet_mine_list_placeholder.png"
                if (!this.isHost){
                    map["title"] ="TA还没有关注任何人"
                }else{
                    map["title"] ="你还没关注任何人"
                    map["subTitle"] = "关注好友，方便随时查看对方的动态"
                }
            }
            // The layout load starts on the main thread within the bind, so a recycled holder
            // gets its loads in bind order.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                // If the holder has no layout, the safe call skips the load, and the empty
                // trailing block leaves the load result unused.
                holder.layout?.loadWithStyleUrl(ConfigData.USER_INFO_FOCUS_EMPTY_WUKONG,map, magicInfo = magicInfo){

                }
            }
        }else{
            holder.bindData(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowFansListItemViewHolder {
        var holder: FollowFansListItemViewHolder?
        when(viewType){
            0 -> {
                val inflater=LayoutInflater.from(parent.context).inflate(R.layout.pet_focus_item_view,parent,false)
                holder= FollowFansListItemViewHolder(this.type,fragment,inflater,viewType)
            }
            // Recommendation rows always get holder mode 2 (TYPE_RECOMMEND), whatever this
            // adapter's type is.
            1->{
                val inflater=LayoutInflater.from(parent.context).inflate(R.layout.pet_focus_recommend_item_view,parent,false)
                holder= FollowFansListItemViewHolder(2,fragment,inflater,viewType)
            }
            else -> {
                val inflater=LayoutInflater.from(parent.context).inflate(R.layout.pet_focus_item_wukong_view,parent,false)
                holder= FollowFansListItemViewHolder(this.type,fragment,inflater,viewType)
            }
        }

        return holder
    }

    companion object{
        const val TYPE_FOLLOW = 0
        const val TYPE_FANS=1
        const val TYPE_RECOMMEND=2
    }
}
