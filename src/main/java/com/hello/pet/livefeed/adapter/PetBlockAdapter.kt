/*
 * Feeds a ViewPager2 with one fragment per block model, building each fragment through the service
 * registered for the model's block type. Item IDs are idBase plus position, and containsItem
 * accepts only IDs in the current range. Raising idBase on replace or remove therefore makes the
 * pager drop every old fragment and build new ones, while appendBlocks leaves idBase alone.
 * Services must be registered before the pager asks for a fragment.
 */
package com.hello.pet.livefeed.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.alibaba.fastjson.JSON
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.fragment.model.IBlockModel
import com.hello.pet.livefeed.fragment.service.IPetBlockService
import com.cytavel.publicbundle.logger.Logger

class PetBlockAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        key: String?,
        var inSingleActivity: Boolean?,
        var tabIndex: Int?,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val serviceMap = mutableMapOf<Int, IPetBlockService>()
    private var blockDataList: MutableList<IBlockModel> = mutableListOf()
    var blockDataKey: String? = key
    var adSource: String? = null
    var idBase = 0

    fun bindFragmentHolder(holder: FragmentViewHolder, i: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, i, payloads)
    }

    fun registerServices(tempList: List<IPetBlockService>) {
        // Old registrations are dropped; if two services report the same type, the later one in
        // the list wins.
        serviceMap.clear()
        tempList.forEach { service ->
            serviceMap[service.registerBlockType()] = service
        }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        bindFragmentHolder(holder, position, payloads)
    }

    fun removeBlock(id: String, key: String) {
        var blockData: IBlockModel? = null
        // Every model is cast to BlockRoomData, so any other model type throws here; when several
        // match, the last one is kept.
        for (model in blockDataList) {
            val data = model as BlockRoomData
            Logger.debugTagged("推荐猫屋", "查询对应的data---${data.localBlockId}-${data.templateKey}-")
            if (data.templateKey == key && data.localBlockId == id) {
                blockData = model
            }
        }
        if (blockData != null) {
            // Example: with idBase 0 and three pages the IDs are 0–2; afterwards the two remaining
            // pages get 100000–100001, so no old ID passes containsItem and every fragment is
            // rebuilt.
            idBase += 100000
            Logger.debugTagged("推荐猫屋", "删除前数量--${blockDataList.size}")
            // Index is read before removal so the notification names the slot the page occupied.
            val removedIndex = blockDataList.indexOf(blockData)
            blockDataList.remove(blockData)
            Logger.debugTagged("推荐猫屋", "删除对应的data---${id}--${key}")
            notifyItemRemoved(removedIndex)
            Logger.debugTagged("推荐猫屋", "删除后--数量--${blockDataList.size}")
        }
    }

    fun getRoomDataAt(integer: Int?): BlockRoomData? {
        // Returns null for a null or too-large index and for a model that is not BlockRoomData.
        return if (integer != null && integer < blockDataList.size) {
            val blockData = blockDataList[integer]
            if (blockData is BlockRoomData) {
                return blockData
            } else null
        } else null
    }

    fun replaceBlocks(blockDataList: MutableList<IBlockModel>) {
        idBase += 100000
        this.blockDataList.clear()
        // The adapter keeps the caller's list object itself, so later changes the caller makes to
        // it show up here.
        this.blockDataList = blockDataList
        notifyDataSetChanged()
    }

    fun appendBlocks(blockDataList: MutableList<IBlockModel>) {
        val length = this.blockDataList.size
        this.blockDataList.addAll(blockDataList)
        Logger.debugTagged("订阅", "block数量--${this.blockDataList.size}")
        notifyDataSetChanged()
    }

    /**
     * An ID counts as present only in [idBase, idBase + itemCount); e.g. idBase 100000 with 2
     * items accepts 100000 and 100001.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemId >= idBase && itemId < idBase + itemCount
    }

    override fun createFragment(position: Int): Fragment {
        return buildFragment(position)
    }

    override fun getItemCount(): Int {
        return blockDataList.size
    }

    override fun getItemId(position: Int): Long {
        return (idBase + position).toLong()
    }


    private fun buildFragment(i: Int): Fragment {
        val params = mutableMapOf<String, Any?>()
        params["data"] = blockDataList[i]
        params["position"] = i
        params["tabIndex"] = tabIndex
        params["blockDataKey"] = blockDataKey
        params["isInSingleActivity"] = inSingleActivity
        params["key_ad_source"] = adSource
        Logger.debugTagged("信息流", "获取到的类型----${blockDataList[i].fetchBlockType()}-----$i--数据--${JSON.toJSONString(blockDataList[i])}")
        // If no service is registered for the model's type, or the service returns null, the !!
        // throws.
        return serviceMap[blockDataList[i].fetchBlockType()]?.registerBlockFragment(params as Map<String, Any>)!!
    }
}
