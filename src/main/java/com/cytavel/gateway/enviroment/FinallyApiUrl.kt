/*
 * Resolves a business-type key to either a gateway base URL or a service name through two fixed
 * maps keyed by BizTypeEnum.bizType strings. urlOf and serviceNameOf are plain exact-match lookups
 * that return an empty string for any key absent from their map, so unknown types raise no
 * exception. The two maps share no keys: a type in serviceNameMap, such as "train", gets "" from
 * urlOf. PET and STATION appear in neither map.
 */
package com.cytavel.gateway.enviroment

/**
 * bizType 与 API 域名映射
 */
private val apiUrl                                  ="https://api.ridego.example/api"
private val marketingApiUrl                         ="https://marketingapi.ridego.example/api"
private val busApiUrl                               ="https://busgogw.ridego.example/api"
private val mapiUrl                                 ="https://mapi.ridego.example/api"
private val rapiUrl                                 ="https://rapi.ridego.example/api"
/**
 * Same host as apiUrl but with the /auth path instead of /api.
 */
private val authApiUrl                              ="https://api.ridego.example/auth"
private val switchPowerApiUrl                       ="https://switchpowerapi.ridego.example/api"
private val bikeApiUrl                              ="https://bike.ridego.example/api"
private val taxiApiUrl                              ="https://taxiapi.ridego.example/api"
private val ecoTaxiApiUrl                           ="https://ecotaxiapi.ridego.example/api"
private val hitchRegisterGwUrl                      ="https://hitchregistergw.ridego.example/api"
/**
 * Points at the same host as taxiApiUrl, so "hitch" and "taxi" resolve to one base URL.
 */
private val hitchApiUrl                             ="https://taxiapi.ridego.example/api"
private val ebikeApiUrl                             ="https://ebike.ridego.example/api"
private val financeApiUrl                           ="https://gwfinance.ridego.example/api"
private val tradeApiUrl                             ="https://trade.ridego.example/api"
private val locationApiUrl                          ="https://location-based-services.ridego.example/api"
private val lifeApiUrl                              ="https://local-life.ridego.example/api"
/**
 * Unlike the others, this base ends in /switchpower/async rather than /api, on the switch-power
 * host.
 */
private val switchPowerAsyncApiUrl                  ="https://switchpowerapi.ridego.example/switchpower/async"
private val galileoApiUrl                           ="https://abapi.ridego.example/api"


/**
 * Each value here equals its bizType string, so "rcp" maps to "rcp".
 */
private val serviceNameMap = mapOf<String,String>(
    BizTypeEnum.TRAIN.bizType to "train",
    BizTypeEnum.SLIDECAPTCHA.bizType to "slidecaptcha",
    BizTypeEnum.USERPLATFORM.bizType to "ferryman",
    BizTypeEnum.RISKCONTROL.bizType to "rcp",
    BizTypeEnum.HOTEL.bizType to "hotel"
)

/**
 * Holds 19 entries, and lookup is case-sensitive, so urlOf("Bike") returns "" while urlOf("bike")
 * returns bikeApiUrl.
 */
private val bizTypeUrlMap= mapOf<String,String>(
    BizTypeEnum.PLATFORM.bizType to apiUrl,
    BizTypeEnum.MARKETING.bizType to marketingApiUrl,
    BizTypeEnum.BUS.bizType to busApiUrl,
    BizTypeEnum.MOMENTS.bizType to mapiUrl,
    BizTypeEnum.EVEHICLE.bizType to rapiUrl,
    BizTypeEnum.AUTH.bizType to authApiUrl,
    BizTypeEnum.SWITCHPOWER.bizType to switchPowerApiUrl,
    BizTypeEnum.BIKE.bizType to bikeApiUrl,
    BizTypeEnum.TAXI.bizType to taxiApiUrl,
    BizTypeEnum.ECOTAXI.bizType to ecoTaxiApiUrl,
    BizTypeEnum.HICTHREGISTERGW.bizType to hitchRegisterGwUrl,
    BizTypeEnum.HITCH.bizType to hitchApiUrl,
    BizTypeEnum.EBIKE.bizType to ebikeApiUrl,
    BizTypeEnum.FINANCE.bizType to financeApiUrl,
    BizTypeEnum.TRADE.bizType to tradeApiUrl,
    BizTypeEnum.LOCATION.bizType to locationApiUrl,
    BizTypeEnum.LIFE.bizType to lifeApiUrl,
    BizTypeEnum.SWITCHPOWERASYNC.bizType to switchPowerAsyncApiUrl,
    BizTypeEnum.GALILEO.bizType to galileoApiUrl
)

fun serviceNameOf(bizType:String):String{
     return serviceNameMap[bizType]?:""
}
fun urlOf(bizType:String):String{
    return bizTypeUrlMap[bizType]?:""
}
