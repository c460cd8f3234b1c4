/*
 * Shows one TravelChartView in a linear layout. The view is built from registerDate, the card's
 * key, defaultTab and the context. onBindViewHolder is empty, so the view gets all its input when
 * it is created, and later data refreshes are not pushed into it.
 */
package com.cytavel.userbundle.business.traveldata.card

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.userbundle.business.traveldata.view.TravelChartView

class TravelChartCard(private val registerDate: String = "0", private var defaultTab:String= "") : SimpleCard() {

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // context must be non-null here, or the !! throws when the holder is created.
        return SimpleViewHolder(
            TravelChartView(
                registerDate,
                key,
                defaultTab,
                context!!
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {

    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.LINEAR)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
    }
}
