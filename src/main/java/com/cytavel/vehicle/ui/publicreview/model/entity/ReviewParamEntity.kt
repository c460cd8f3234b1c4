/*
 * Mutable bundle of order and journey context, with every field defaulted so a no-argument
 * instance can be built.
 */
package com.cytavel.vehicle.ui.publicreview.model.entity

/**
 * Unlike ReviewInfoEntity, userType and journeyLineId are nullable here, and usedHelloNavigator
 * exists only in this class.
 */
class ReviewParamEntity(var bizType:String = "",
                        var orderGuid:String = "",
                        var positionCode:Int = 1,
                        var userType:Int? = 1,
                        var journeyLineId:String? = "",
                        var paxOrderIdList:List<String>? = null,
                        var usedHelloNavigator:Boolean? = null,
                        var source: Int? = null,
                        var hitchRate: Int? = null,
                        var packageId: String? = null)
