/*
 * Binds each cat house item into a list row with its name, address, a label showing either
 * distance or creation date, and a reserved badge, and forwards row taps to a listener set by the
 * host. The host supplies the location flag and the listener through setters. Both are read when a
 * row is bound or tapped, so rows already shown keep their label until they are bound again.
 */
package com.pet.business.house.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.pet.business.house.model.entity.CatHouseItem
import java.text.SimpleDateFormat
import java.util.Date

class CatHouseItemAdapter(layoutResId: Int, data: MutableList<CatHouseItem>?) :
    BaseQuickAdapter<CatHouseItem, BaseViewHolder>(layoutResId, data)  {

    private var noDoubleClickListener: NoDoubleClickListen? = null
    private var locationPermission = true

    override fun convert(helper: BaseViewHolder, item: CatHouseItem) {
        helper.setText(R.id.tv_cat_house_name, item.name)
        val distance = item.distance
        // Distance is shown only when the server sent one and location permission is granted.
        // Otherwise the creation date takes its place.
        if (distance != null && locationPermission){
            helper.setText(R.id.tv_cat_house_distance,distance)
        }else{
            // 没有距离或没有定位权限时显示创建日期
            item.createTime?.let { createTime ->
                val date = Date()
                // createTime is parsed as a millisecond timestamp. A non-numeric string makes
                // toLong throw.
                date.setTime(createTime.toLong());
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val format = simpleDateFormat.format(date)
                // The date is formatted as yyyy-MM-dd, and the dashes are then swapped for dots,
                // giving yyyy.MM.dd.
                val createTimeStr = format.replace("-",".")
                helper.setText(R.id.tv_cat_house_distance,createTimeStr)
            }
        }
        helper.setText(R.id.tv_cat_house_address, item.address)
        val tvSubcribe = helper.getView<TextView>(R.id.tv_cat_house_subcribe)
        tvSubcribe.visibility = if(item.subscribeFlag){View.VISIBLE}else{View.GONE}//是否预定

        // The listener field is read at tap time, so a listener registered after binding still
        // receives taps on existing rows.
        helper.getView<View>(R.id.ll_cat_house_item).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(view: View) {
                if (noDoubleClickListener != null){
                    noDoubleClickListener?.onClick(item)
                }
            }
        })
    }

    fun setLocationPermission(permission: Boolean) {
        locationPermission = permission
    }

    fun setNoDoubleClick(noDoubleClickListener: NoDoubleClickListen?) {
        this.noDoubleClickListener = noDoubleClickListener
    }

    /**
     * Callback that receives the bound item of the tapped row.
     */
    interface NoDoubleClickListen{
        fun onClick(catHouseInfo: CatHouseItem?)
    }
}
