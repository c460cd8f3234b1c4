/*
 * Holds a point of interest with its position, address, map coordinates and fix-quality fields as
 * one mutable, serializable record. Most properties override ones declared in IRecommendPoi and
 * LocationFeatureModel, and fromType, poiName and type are its own.
 */
package com.cytavel.recommend.model

import java.io.Serializable

/**
 * Every property has a default, so the record can be built empty and filled field by field.
 * Equals, hashCode and copy use all constructor properties. Nullable strings start as empty rather
 * than null, and fromType alone starts as "1".
 */
data class RecommendUserActionFeatureData(
    var fromType: String = "1",
    var poiName: String = "",
    var type: String = "",
    override var course: String? = "",
    override var address: String? = "",
    override var adCode: String? = "",
    override var adName: String? = "",
    override var cityCode: String? = "",
    override var cityName: String? = "",
    override var lat: Double = .0,
    override var lon: Double = .0,
    override var longAddr: String? = "",
    override var mapLat: Double = .0,
    override var mapLon: Double = .0,
    override var originalShortAddr: String? = "",
    override var poiId: String = "",
    override var poiType: String? = "",
    override var recommend: Boolean = false,
    override var shortAddr: String? = "",
    override var description: String? = "",
    override var bearing: String? = "",
    override var altitude: String? = "",
    override var accuracy: String? = "",
    override var speed: Float = .0f,
    override var buildingId: String? = "",
    override var coordType: String? = "",
    override var conScenario: Int = 0,
    override var gpsAccuracyStatus: Int = 0,
    override var satellites: Int = 0,
    override var streetNum: String? = "",
    override var locationDetail: String? = "",
    override var province: String? = "",
    override var street: String? = "",
    override var aoiName: String? = "",
    override var horizontalAccuracy: String? = "",
    override var verticalAccuracy: String? = ""
) : IRecommendPoi, LocationFeatureModel, Serializable
