/*
 * Request body for checkCar, tying a uid, an uploaded file name and a plate number to a status
 * step.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *
 * 车辆一致性认证
 */
@ActionValue("rcp.safe.notcar.pictureresult")
@JsonIgnoreProperties(ignoreUnknown = true)
class CarCheckRequest(
        var uid: String,
        var filename: String,
        var vehicleLicensePlateNum: String,
        var status: String) : SCCommonApiModel() {


    companion object {
        //状态 (1上传行驶证照片 2获取车辆信息)
        const val REPORT = "1" //上报行驶证照片
        /**
         * The second step fetches the outcome, after a REPORT call has sent the photo.
         */
        const val GET_RESULT = "2"
    }
}
