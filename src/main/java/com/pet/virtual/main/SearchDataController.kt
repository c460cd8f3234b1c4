/*
 * Builds a search request with show type "0" and the current location when the network is
 * available, and shows a long toast when it is not.
 */
package com.pet.virtual.main

import android.content.Context
import android.widget.Toast

import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.mapbundle.LocationManager
import com.pet.virtual.main.model.api.SearchResultRequest

class SearchDataController {

    fun loadData(context: Context?) {
        // A null context skips the network check and counts as online.
        if (context == null || NetUtils.isNetworkAvailable(context)) {
            val request = SearchResultRequest().apply {
                showType = "0"
            }
            val curLatLng = LocationManager.getInstance().getCurrentLatLng()
            if (curLatLng != null) {
                // Only values above 0 are copied, so a coordinate of 0 or below leaves that field
                // unset.
                if (curLatLng.latitude > 0) {
                    request.latitude = curLatLng.latitude.toString()
                }
                if (curLatLng.longitude > 0) {
                    request.longitude = curLatLng.longitude.toString()
                }
            }
        } else {
            Toast.makeText(context, "网络开小差，请稍后再试", Toast.LENGTH_LONG).show()
        }
    }
}
