/*
 * Shows search results in a RecyclerView, each row drawn by a MagicBoxLayout from a style URL that
 * PetAlertPreload looks up by the item's dslKey. setData replaces the whole list and records the
 * tab index, while appendData adds rows at the end. On each bind, the row's dslData gets the tab
 * index, a show type and the row position before the layout loads it on the main thread.
 */
package com.pet.virtual.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.alert.PetAlertPreload
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.pet.virtual.main.net.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @功能作用: 搜索结果的数据集合
 */
@SuppressLint("NotifyDataSetChanged")
class PetSearchResultDataContainerAdapter(private var dataList: MutableList<SearchResult>) :
    RecyclerView.Adapter<PetSearchResultDataContainerHolder>() {

    var mTabIndex: Int? = -1

    /**
     * Refills the list passed to the constructor in place, so the caller's list changes too.
     */
    fun setData(list: List<SearchResult>, tabIndex: Int? = 0) {
        this.mTabIndex = tabIndex
        this.dataList.clear()
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<SearchResult>) {
        this.dataList.addAll(list)
        // The start is the old size, so 10 rows plus 3 appended reports 3 inserts at position 10.
        notifyItemRangeInserted(dataList.size - list.size, list.size)
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: PetSearchResultDataContainerHolder, position: Int) {

        val item = dataList[position]
        val url = PetAlertPreload.getInstance().getUrl(item.dslKey ?: "pet_home_search_house")

        // Dispatchers.Main.immediate runs the block at once when the bind is already on the main
        // thread.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                item.dslData?.put("tabIndex", mTabIndex!!)
                item.dslData?.put("showType", 1)
                item.dslData?.put("rowIndex", position)
            } catch (e: Exception) {

            }

            holder.itemView.findViewById<MagicBoxLayout>(R.id.result_data_magicLayout)
                ?.loadWithStyleUrl(url, item.dslData, {})
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetSearchResultDataContainerHolder {
        return PetSearchResultDataContainerHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_search_result_data_container_item_layout, parent, false)
        )
    }
}
