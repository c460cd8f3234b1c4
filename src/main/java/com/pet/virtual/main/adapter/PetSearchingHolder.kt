/*
 * Binds one search suggestion row. It wires a click handler, then on the main thread writes the
 * keywords into the item's data and loads the row's MagicBoxLayout from a style URL. The load
 * result is logged for debugging.
 */
package com.pet.virtual.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.alert.PetAlertPreload
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.publicbundle.logger.Logger
import com.pet.virtual.main.model.entity.SearchProcessItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PetSearchingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var itemClickListener: PetSearchingAdapter.OnRecycleViewItemClickListener? = null

    fun onBindViewHolder(item: SearchProcessItem, position: Int, keyWords: String) {
        // The lambda reads itemClickListener at click time, so a listener set after this call, as
        // the adapter does, is still used.
        itemView.setOnClickListener {
            itemClickListener?.onItemClick(it, position, item)
        }
        GlobalScope.launch(Dispatchers.Main.immediate) {
            item.data?.put("keyword", keyWords)

            // Items without a dslKey use the default process style key.
            val url = PetAlertPreload.getInstance().getUrl(item.dslKey ?: "pet_home_search_process")
            val result = itemView.findViewById<MagicBoxLayout>(R.id.searching_magicLayout)
                ?.loadWithStyleUrl(url, item.data, {

                })
            Logger.debug("result--> $result")
        }
    }

    fun setItemClickListener(itemClickListener: PetSearchingAdapter.OnRecycleViewItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
