/*
 * Mutable POI contract with address and city fields, a non-null id, a recommend flag and two
 * coordinate pairs, mapLat/mapLon and lat/lon.
 */
package com.cytavel.recommend.model

interface IRecommendPoi {

    var adName: String?
    var adCode: String?
    var cityName: String?
    var cityCode: String?
    var shortAddr: String?
    var originalShortAddr: String?
    var longAddr: String?
    var poiId: String
    var poiType: String?
    var mapLat: Double
    var mapLon: Double
    var lat: Double
    var lon: Double
    var recommend: Boolean
}
