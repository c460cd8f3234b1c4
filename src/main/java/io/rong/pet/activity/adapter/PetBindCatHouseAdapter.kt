/*
 * Shows cat houses in a RecyclerView, one row each with an image, a name and a check icon, and
 * lets the user bind at most one of them. Tapping a row first sets every item's bindStatus to
 * unbound, then marks the tapped item bound only if it was not bound before. It then redraws every
 * row and tells the callback whether any item is bound. setData refills the constructor's list in
 * place, and getData returns that same list. setOnBindVisibleChangeListen must be called before
 * any row is tapped.
 */
package io.rong.pet.activity.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.bumptech.glide.Glide

import io.rong.pet.activity.GroupBindHouseListActivity
import io.rong.pet.net.entity.response.CatHouseInfo

class PetBindCatHouseAdapter(
    val context: GroupBindHouseListActivity,
    private val dataList: MutableList<CatHouseInfo>,
) : RecyclerView.Adapter<PetBindHouseHolder>() {

    /**
     * Invoking this before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: ((Boolean) -> Unit)

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: PetBindHouseHolder, position: Int) {
        val info = dataList[position]
        val imageHead = holder.itemView.findViewById<ImageView>(R.id.iv_bind_head)
        val titleView = holder.itemView.findViewById<TextView>(R.id.tv_bind_title)
        val checkView = holder.itemView.findViewById<ImageView>(R.id.iv_bind_check)

        Glide.with(context).load(info.catHouseImage).into(imageHead)

        titleView.text = info.catHouseName
        // Any bindStatus other than "1", null included, shows the unselected icon.
        checkView.setBackgroundResource(if (info.bindStatus == HAVE_BIND) R.drawable.ic_bind_house_selected else R.drawable.ic_bind_house_unselected)
        holder.itemView.setOnClickListener {
            // Example: statuses ["1","0"]; tapping row 1 gives ["0","1"], and tapping row 1 again
            // gives ["0","0"].
            if (info.bindStatus == HAVE_BIND) {
                dataList.forEach { item ->
                    item.bindStatus = NOT_BIND
                }
                info.bindStatus = NOT_BIND
            } else {
                dataList.forEach { item ->
                    item.bindStatus = NOT_BIND
                }
                info.bindStatus = HAVE_BIND
            }
            // Every row is redrawn, because clearing can change rows other than the tapped one.
            notifyDataSetChanged()
            // After the loop above, flag is true exactly when the tapped row became bound.
            var flag = false
            dataList.forEach {
                if (it.bindStatus == HAVE_BIND) {
                    flag = true
                }
            }
            if (flag) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetBindHouseHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pet_bind_cat_house_item_layout, parent, false)
        return PetBindHouseHolder(view)
    }

    fun getData(): List<CatHouseInfo> {
        return dataList
    }

    fun setData(list: List<CatHouseInfo>) {
        // The list object stays the same, so callers of getData see the new items.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        const val HAVE_BIND = "1"
        const val NOT_BIND = "0"
    }

    fun setOnBindVisibleChangeListen(callback: ((Boolean) -> Unit)) {
        this.callback = callback
    }
}
