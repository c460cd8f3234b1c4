/*
 * Fetches pages of cat houses in a coroutine and keeps everything loaded so far in
 * catHouseListData. It then hands the view either the whole list or only the newest page. A
 * refresh clears the stored list before appending. A load-more appends the new records and sends
 * only those. Location and user guid are read once, when the presenter is built.
 */
package com.pet.business.house.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.sp.SPHandle
import com.pet.business.house.model.api.CatHouseListRequest
import com.pet.business.house.model.entity.CatHouseItem
import com.pet.business.repo.PetNetClient
import kotlinx.coroutines.launch

class CatHouseListPresenterImpl(
    context: Context,
    var view: CatHouseListPresenter.View
) : AbstractMustLoginPresenter(context, view), CatHouseListPresenter {
    /**
     * These coordinates are captured at construction and are not updated on later fetches.
     */
    var lat: Double? = LocationManager.getInstance().currentLatLng.latitude
    var lon: Double? = LocationManager.getInstance().currentLatLng.longitude
    var mUserGuid: String? = DBAccessor.getInstance().userAccessor.guid
    /**
     * Read from shared preferences on the first fetch, then reused.
     */
    private val mUserId by lazy {
        SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        ).getString("key_miaowa_id")
    }


    override fun fetchCatHouseList(currentPage: Int, firstLoad: Boolean, refresh: Boolean) {
        coroutine.launch{
            val catHouseListRequest = CatHouseListRequest()
            catHouseListRequest.curPage = currentPage
            catHouseListRequest._uuid = mUserGuid
            catHouseListRequest.userId = mUserId
            // Coordinates are sent only when both are positive. For example, lat 31.2 with lon
            // -0.1 sends neither.
            if (lat != null && lon != null){
                if (lat!! > 0){
                    if (lon!! > 0){
                        catHouseListRequest.latitude = lat.toString()
                        catHouseListRequest.longitude = lon.toString()
                    }
                }
            }

            val result = PetNetClient.fetchPetService().fetchCatHouseList(catHouseListRequest).await(this@CatHouseListPresenterImpl)
            if(result.isSuccess){
                if (refresh){
                    catHouseListData.clear()
                }
                val records = result.data.records
                if (records != null && records.isNotEmpty()){
                    catHouseListData.addAll(records)
                }
                // On first load the full list is shown, and closeRefreshOrLoad is not called.
                if (firstLoad){
                    view.showCatHouseList( true,
                        catHouseListData
                    )
                }else{
                    if (refresh){
                        view.showCatHouseList( refresh,
                            catHouseListData
                        )
                    }else{
                        // A load-more that returns an empty page shows nothing new but still stops
                        // the indicator.
                        result.data.records?.let {
                            if (it.isNotEmpty())
                                view.showCatHouseList( refresh, it)
                        }
                    }
                    view.closeRefreshOrLoad(refresh)
                }
            } else if (!firstLoad) {
                view.closeRefreshOrLoad(refresh)
            }
        }
    }

    /**
     * The view receives this same list object for refreshes and first loads.
     */
    var catHouseListData: ArrayList<CatHouseItem> = ArrayList()
}
