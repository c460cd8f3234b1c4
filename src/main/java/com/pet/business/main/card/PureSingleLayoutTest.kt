/*
 * Shows one SingleTestView row and fills it with a V2Item converted from the raw module data. On
 * each refresh, the module data is serialized to JSON with the card's gs instance and parsed back
 * as a V2Item. The result is stored in data, and then show() is called. Binding only reads that
 * stored field, so the view receives null until a refresh succeeds.
 */
package com.pet.business.main.card

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.utils.logTagged
import com.pet.business.main.view.SingleTestView
import com.pet.business.main.view.V2Item

class PureSingleLayoutTest : SimpleCard() {
    var data: V2Item? = null
    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }
    
    /**
     * The card always has exactly one row, so onBindViewHolder ignores position.
     */
    override fun getItemCount(): Int {
        return 1
    }
        
    override fun onCreate() {
        super.onCreate()
        Log.d("lego-", "-PureSingleLayoutTest- oncreate")
    }
    
    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Requires context to be non-null when holders are created; context!! throws otherwise.
        return object : RecyclerView.ViewHolder(SingleTestView(context!!)) {}.apply {
            logTagged("legolego", "-onCreateViewHolder, PureSingleLayoutTest,- $this")
        }
    }
    
    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // Null module data or a failed conversion both leave data null, and show() still runs
        // afterwards.
        this.data =
            moduleData?.let {
                try {
                    val o = this@PureSingleLayoutTest.gs.toJson(it)
                    this@PureSingleLayoutTest.gs.fromJson<V2Item>(o, object : TypeToken<V2Item>(){}.type)
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                    null
                }
            }
        
        show()
    }
    
    /**
     * Holders whose view is not a SingleTestView are skipped by the safe cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        (holder.itemView as? SingleTestView)?.show(data)
    }
    
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        logTagged("legolego", "-onViewAttachedToWindow, PureSingleLayoutTest,- $holder")
    }
}
