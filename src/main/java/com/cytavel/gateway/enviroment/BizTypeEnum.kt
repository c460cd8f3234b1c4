/*
 * Enumerates the business domains the gateway routes to, each holding the string key used by urlOf
 * and serviceNameOf. The key matters, not the constant name: USERPLATFORM's key is "ferryman".
 */
package com.cytavel.gateway.enviroment

enum class BizTypeEnum(val bizType: String) {
    AUTH("auth"),
    PLATFORM("platform"),
    MARKETING("marketing"),
    BUS("bus"),
    MOMENTS("moments"),
    PET("pet"),
    EVEHICLE("evehicle"),
    SWITCHPOWER("switch"),
    BIKE("bike"),
    TAXI("taxi"),

    // 网约车域名
    ECOTAXI("ecotaxi"),

    // 顺风车注册
    HICTHREGISTERGW("hitchregistergw"),

    // 顺风车
    HITCH("hitch"),

    EBIKE("ebike"),

    FINANCE("finance"),

    TRADE("trade"),

    TRAIN("train"),

    SLIDECAPTCHA("slidecaptcha"),

    USERPLATFORM("ferryman"),

    RISKCONTROL("rcp"),

    LOCATION("location"),

    LIFE("life"),
    HOTEL("hotel"),
    STATION("station"),
    GALILEO("galileo"),
    /**
     * The key is mixed-case, so lookups must pass "switchpowerAsync" exactly.
     */
    SWITCHPOWERASYNC("switchpowerAsync")
}
