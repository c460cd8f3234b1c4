/*
 * Shows one TravelDataSummaryView in a linear layout. onDataRefresh turns moduleData into a driver
 * or a user summary, depending on isDriver, and then calls show(). Binding passes the matching
 * summary to the view and registers the card as its click listener. jumpTo opens URLs through
 * WebStarter, and detaching the page cancels the view's vibration.
 */
package com.cytavel.userbundle.business.traveldata.card

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataDriverSummaryInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataUserSummaryInfo
import com.cytavel.userbundle.business.traveldata.view.TravelDataSummaryView

class TravelDataSummaryCard(private val isDriver: Boolean = true) : SimpleCard(), TravelDataSummaryView.OnClickListener {

    var driverSummary: TravelDataDriverSummaryInfo? = null

    var userSummary: TravelDataUserSummaryInfo? = null

    /**
     * The view is created once and reused, so every holder wraps this same instance. The first
     * access needs a non-null context.
     */
    private val summaryView: TravelDataSummaryView by lazy {
        TravelDataSummaryView(context!!, null, 0)
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        return SimpleViewHolder(summaryView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // If the item view is not a TravelDataSummaryView, binding stops without doing anything.
        val view = holder.itemView as? TravelDataSummaryView ?: return
        if (isDriver) {
            view.setDriverData(driverSummary)
        } else {
            view.setUserData(userSummary)

        }
        view.setClickListener(this)

    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.LINEAR)
    }


    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        if (isDriver) {
            // moduleData is written to JSON and read back into the concrete type. Null moduleData
            // or a conversion exception leaves the summary null, and that null is still passed to
            // the view on the next bind.
            driverSummary = moduleData?.let {
                try {
                    val json = gs.toJson(moduleData)
                    return@let gs.fromJson<TravelDataDriverSummaryInfo>(json, object : TypeToken<TravelDataDriverSummaryInfo>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@let null
                }
            }
        } else {
            userSummary = moduleData?.let {
                try {
                    val json = gs.toJson(moduleData)
                    return@let gs.fromJson<TravelDataUserSummaryInfo?>(json, object : TypeToken<TravelDataUserSummaryInfo>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@let null
                }
            }
        }
        // show() runs even when the conversion produced null.
        show()
    }

    override fun onDetachPage() {
        super.onDetachPage()
        cancelVibration()
    }

    override fun jumpTo(url: String) {
        WebStarter.with(context!!).setUrl(url).start()
    }


    fun cancelVibration() {
        // The check keeps the lazy initializer from running without a context, where its context!!
        // would throw.
        if (context != null) {
            summaryView.cancelVibrator()
        }
    }
}
