/*
 * Click callback carrying the tapped creative and its list index; BaseAdView calls the View-taking
 * overload after reporting.
 */
package com.cytavel.ads.base

import android.view.View
import com.cytavel.ads.dataservice.model.HBAdCreativeBean

interface AdClickListener {

    fun onAdClicked(view: View, position: Int = 0, adCreativeBean: HBAdCreativeBean)

    fun onAdClicked(position: Int = 0, adCreativeBean: HBAdCreativeBean)
}
