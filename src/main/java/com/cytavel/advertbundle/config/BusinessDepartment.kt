/*
 * Enumerates business lines, each pairing a Chinese display label (businessName) with a lowercase
 * snake_case code (businessDepartment); the enum defines no lookup by code, so callers compare
 * entries or codes themselves, and UNKNOWN is an ordinary entry.
 */
package com.cytavel.advertbundle.config

/**
 * 业务部门信息（主体业务类型
 */
enum class BusinessDepartment(val businessName: String, val businessDepartment: String) {
    UNKNOWN("未知", "unknown"),
    PLATFORM("平台业务线", "platform"),
    PLATFORM_ASSET("平台资产业务线", "platform_asset"),
    /**
     * The display label here ends with a trailing space, so an exact match on businessName must
     * include it.
     */
    PLATFORM_PAY("平台支付 ", "platform_pay"),
    BIKE("单车业务线", "bike"),
    BIKE_DOUBLE("双人车", "bike_double"),
    BIKE_THREE("三人车", "bike_three"),
    BIKE_FOUR("四人车", "bike_four"),
    EBIKE("助力车业务线", "ebike"),
    STAKE("有桩车业务线", "stake"),
    SWITCH("换电业务线", "switch"),
    EVEHICLE("电动车租赁业务线", "evehicle"),
    HITCH("顺风车业务线", "hitch"),
    MOMENTS("社区业务线", "moments"),
    TAXI("打车/出租车业务线", "taxi"),
    SUPPLYCHAIN("供应链", "supplychain"),
    LOCALLIFE("本地生活", "locallife"),
    TRAFFIC("大交通", "traffic"),
    SCENIC("景区", "scenic"),
    CAR("汽车", "car"),
    SCENIC_EBIKE("景区助力车", "scenic_ebike"),
    BUS("公交", "bus"),
    CAR_QRCODE("乘车码", "car_qrcode"),
    FAMILY_DAY("亲子活动", "family_day"),
    HOTEL_BUSINESS("酒店业务", "hotel_business"),
    BIKE_SCHOOL("单车校园业务", "bike_school"),
    EBIKE_SCHOOL("助力车校园业务", "ebike_school"),
    EBIKE_TAKEAWAY("助力车外卖业务", "ebike_takeaway");
}
