/*
 * Request model for the home-page banner position, sent under the action value in the annotation;
 * businessType stays 0 unless set.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.homePage.bannerPos")
class TopBannerRequest: BaseApiModel() {
  //地址
  var adCode: String? = null
  // 城市编码
  var cityCode: String? = null
  //业务类型
  var businessType: Int = 0
}
