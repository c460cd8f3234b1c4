/*
 * Groups advert config as one list of AdInfo entries plus five optional Model position configs,
 * each nullable and defaulting to null, so any part may be absent.
 */
package com.cytavel.advertbundle.splash.model.entity

import com.cytavel.bundlelibrary.model.Model
import java.io.Serializable

data class AdvertBean(
    val guideInfo: List<AdInfo>?=null,              //新广告配置
    val posInfo: Model?=null,                       //单车位置配置
    val evPosInfo: Model?=null,                     //电单车位置配置
    val taxiPosInfo: Model?=null,                   //出租车位置配置
    val endPosInfo: Model?=null,                    //单车结束页配置
    val evEndPosInfo: Model?=null                   //电单车结束页配置
):Serializable
