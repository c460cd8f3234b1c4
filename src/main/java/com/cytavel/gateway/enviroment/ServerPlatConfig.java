/*
 * Holds the server addresses of each backend service for six deployment tiers (dev, fat, uat,
 * vuat, pre and pro) as public static final constants, along with the TCP hosts and ports and the
 * ubt logging URLs. Environment classes pick one constant per tier and pass it to
 * EnvConfig.create. BikeEnvironment does this with the bike, tcp, tcpPort and ubt groups, and
 * BusEnvironment with the bus and ubt groups. The groups do not share one form: some hold bare
 * hostnames and others full URLs with a scheme and sometimes an /api path, so each reader must
 * know which form its group uses.
 */
package com.cytavel.gateway.enviroment;

/**
 * Every field is a compile-time String or int constant, so its value is copied into each class
 * that reads it, and a change here needs those classes recompiled.
 */
public final class ServerPlatConfig {

    //各接口地址-api

    public static final String apiDev = "newdev-api.ridehub.example";
    /**
     * The api group holds bare hostnames with no scheme or path. Fat, uat and pre sit on the
     * ridehub-cn domain, while dev, vuat and pro use ridehub.
     */
    public static final String apiFat = "fat-api.ridehub-cn.example";
    public static final String apiUat = "uat-api.ridehub-cn.example";
    public static final String apiVuat = "vuat-api.ridehub.example";
    public static final String apiPre = "pre-api.ridehub-cn.example";
    public static final String apiPro = "api.ridehub.example";

    //各接口地址-marketing环境

    public static final String marketingDev = "dev-marketingapi.ridehub.example";
    /**
     * Marketing entries are bare hostnames like the api group, with a distinct host for every
     * tier.
     */
    public static final String marketingFat = "fat-marketingapi.ridehub.example";
    public static final String marketingUat = "uat-marketingapi.ridehub.example";
    public static final String marketingVuat = "vuat-marketingapi.ridehub.example";
    public static final String marketingPre = "pre-marketingapi.ridehub.example";
    public static final String marketingPro = "marketingapi.ridehub.example";

    //mapi
    public static final String mapiDev = "https://newdev-mapi.ridehub.example/api";
    /**
     * The mapi entries are full URLs ending in /api, unlike the bare api hostnames above.
     */
    public static final String mapiFat = "https://fat-mapi.ridehub.example/api";
    public static final String mapiUat = "https://uat-mapi.ridehub.example/api";
    /**
     * Vuat leaves the ridehub domain and uses plain http to the legacy partner host on port 8088,
     * the same value momentsVuat holds.
     */
    public static final String mapiVuat = "http://legacy.partner.example:8088/api";
    public static final String mapiPre = "https://pre-mapi.ridehub.example/api";
    public static final String mapiPro = "https://mapi.ridehub.example/api";

    //moments
    public static final String momentsDev = "https://newdev-miaowa.ridehub.example/api";
    /**
     * Moments URLs follow the mapi form, an https scheme plus an /api path.
     */
    public static final String momentsFat = "https://fat-miaowa.ridehub.example/api";
    public static final String momentsUat = "https://uat-miaowa.ridehub.example/api";
    /**
     * Holds the same value as mapiVuat, so both vuat entries reach one endpoint.
     */
    public static final String momentsVuat = "http://legacy.partner.example:8088/api";
    public static final String momentsPre = "https://pre-miaowa.ridehub.example/api";
    public static final String momentsPro = "https://miaowa.ridehub.example/api";
    //bus
    public static final String busDev = "http://203.0.113.10:13030";
    /**
     * Bus entries carry a scheme but no /api path. The dev entry above is a raw IP address over
     * http on port 13030.
     */
    public static final String busFat = "https://fat-busgw.ridehub.example";
    public static final String busUat = "https://uat-busgw.ridehub.example";
    /**
     * Vuat repeats the uat bus gateway. BusEnvironment's vuat config reads busUat directly, so
     * this field's value does not decide that tier there.
     */
    public static final String busVuat = "https://uat-busgw.ridehub.example";
    public static final String busPre = "https://pre-busgw.ridehub.example";
    public static final String busPro = "https://busgogw.ridehub.example";

    //各接口地址-rapi
    public static final String rapiDev = "newdev-rapi.ridehub.example";
    /**
     * The rapi entries are bare hostnames.
     */
    public static final String rapiFat = "fat-rapi.ridehub.example";
    public static final String rapiUat = "uat-rapi.ridehub.example";
    /**
     * Same value as rapiUat, so vuat and uat reach one rapi host.
     */
    public static final String rapiVuat = "uat-rapi.ridehub.example";
    public static final String rapiPre = "pre-rapi.ridehub.example";
    public static final String rapiPro = "rapi.ridehub.example";


    //各接口地址-switchpowerapi
    public static final String switchPowerDev = "dev-switchpowerapi.ridehub.example";
    /**
     * switchPower entries are bare hostnames, and the work group further down repeats them tier
     * for tier.
     */
    public static final String switchPowerFat = "fat-switchpowerapi.ridehub.example";
    public static final String switchPowerUat = "uat-switchpowerapi.ridehub.example";
    public static final String switchPowerVuat = "vuat-switchpowerapi.ridehub.example";
    public static final String switchPowerPre = "pre-switchpowerapi.ridehub.example";
    public static final String switchPowerPro = "switchpowerapi.ridehub.example";

    // 各接口地址-bike
    public static final String bikeDev = "newdev-bikegw.ridehub.example";
    /**
     * Bike entries are bare hostnames that BikeEnvironment passes as the first argument of
     * EnvConfig.create. Dev uses a bikegw hostname, while the other tiers use bike.
     */
    public static final String bikeFat = "fat-bike.ridehub.example";
    public static final String bikeUat = "uat-bike.ridehub.example";
    /**
     * Vuat points at the shared vuat api host rather than a bike-specific one, as ebikeVuat also
     * does.
     */
    public static final String bikeVuat = "vuat-api.ridehub.example";
    public static final String bikePre = "pre-bike.ridehub.example";
    public static final String bikePro = "bike.ridehub.example";

    //各接口地址-taxi
    public static final String taxiDev = "https://dev-taxiapi.ridehub.example";
    /**
     * Taxi URLs carry an https scheme and no path, and vuat repeats uat.
     */
    public static final String taxiFat = "https://fat-taxiapi.ridehub.example";
    public static final String taxiUat = "https://uat-taxiapi.ridehub.example";
    public static final String taxiVuat = "https://uat-taxiapi.ridehub.example";
    public static final String taxiPre = "https://pre-taxiapi.ridehub.example";
    public static final String taxiPro = "https://taxiapi.ridehub.example";
    /**
     * The taxiGw group differs from the taxi group only on dev, which uses a separate newdev
     * taxigw host. From fat to pro the two groups hold identical URLs.
     */
    public static final String taxiGwDev = "https://newdev-taxigw.ridehub.example";
    public static final String taxiGwFat = "https://fat-taxiapi.ridehub.example";
    public static final String taxiGwUat = "https://uat-taxiapi.ridehub.example";
    public static final String taxiGwVuat = "https://uat-taxiapi.ridehub.example";
    public static final String taxiGwPre = "https://pre-taxiapi.ridehub.example";
    public static final String taxiGwPro = "https://taxiapi.ridehub.example";

    //各接口地址-ecotaxi
    public static final String ecoTaxiDev = "https://fat-ecotaxiapi.ridehub.example";
    /**
     * ecoTaxiDev above holds this fat URL, so dev and fat reach the same ecotaxi server.
     */
    public static final String ecoTaxiFat = "https://fat-ecotaxiapi.ridehub.example";
    public static final String ecoTaxiUat = "https://uat-ecotaxiapi.ridehub.example";
    public static final String ecoTaxiVuat = "https://uat-ecotaxiapi.ridehub.example";
    public static final String ecoTaxiPre = "https://pre-ecotaxiapi.ridehub.example";
    public static final String ecoTaxiPro = "https://ecotaxiapi.ridehub.example";


    // 各接口地址-spacexapi
    public static final String spacexDev = "https://dev-spacexapi.ridehub.example/api";
    /**
     * spacex URLs end in /api like the mapi group, and vuat repeats uat.
     */
    public static final String spacexFat = "https://fat-spacexapi.ridehub.example/api";
    public static final String spacexUat = "https://uat-spacexapi.ridehub.example/api";
    public static final String spacexVuat = "https://uat-spacexapi.ridehub.example/api";
    public static final String spacexPre = "https://pre-spacexapi.ridehub.example/api";
    public static final String spacexPro = "https://spacexapi.ridehub.example/api";

    //各接口地址-hitch网关
    public static final String hitchRegisterDev = "https://fat-hitchregistergw.ridehub.example";
    /**
     * hitchRegisterDev above equals this fat URL and vuat equals uat, so the six tiers map to four
     * distinct gateways.
     */
    public static final String hitchRegisterFat = "https://fat-hitchregistergw.ridehub.example";
    public static final String hitchRegisterUat = "https://uat-hitchregistergw.ridehub.example";
    public static final String hitchRegisterVuat = "https://uat-hitchregistergw.ridehub.example";
    public static final String hitchRegisterPre = "https://pre-hitchregistergw.ridehub.example";
    public static final String hitchRegisterPro = "https://hitchregistergw.ridehub.example";

    //各接口地址-ebike
    public static final String ebikeDev = "dev-ebike.ridehub.example";
    public static final String ebikeFat = "fat-ebike.ridehub.example";
    public static final String ebikeUat = "uat-ebike.ridehub.example";
    /**
     * Same shared vuat api host as bikeVuat.
     */
    public static final String ebikeVuat = "vuat-api.ridehub.example";
    public static final String ebikePre = "pre-ebike.ridehub.example";
    public static final String ebikePro = "ebike.ridehub.example";

    //各接口地址-finance
    public static final String financeDev = "dev-gwfinance.ridehub-cn.example";
    /**
     * financeDev above is on the ridehub-cn domain, while the other finance tiers use ridehub.
     * Vuat repeats uat.
     */
    public static final String financeFat = "fat-gwfinance.ridehub.example";
    public static final String financeUat = "uat-gwfinance.ridehub.example";
    public static final String financeVuat = "uat-gwfinance.ridehub.example";
    public static final String financePre = "pre-gwfinance.ridehub.example";
    public static final String financePro = "gwfinance.ridehub.example";

    //各接口地址-trading
    public static final String tradeDev = "dev-trade.ridehub.example";
    /**
     * Trade entries are bare hostnames with a distinct host for each tier, vuat included.
     */
    public static final String tradeFat = "fat-trade.ridehub.example";
    public static final String tradeUat = "uat-trade.ridehub.example";
    public static final String tradeVuat = "vuat-trade.ridehub.example";
    public static final String tradePre = "pre-trade.ridehub.example";
    public static final String tradePro = "trade.ridehub.example";

    //各接口地址-location
    public static final String locationDev = "https://fat-location-based-services.ridehub.example";
    /**
     * Dev and fat share this fat URL. Uat, vuat and pre sit on the ridehub-cn domain with vuat
     * repeating uat, while pro uses ridehub.
     */
    public static final String locationFat = "https://fat-location-based-services.ridehub.example";
    public static final String locationUat = "https://uat-location-based-services.ridehub-cn.example";
    public static final String locationVuat = "https://uat-location-based-services.ridehub-cn.example";
    public static final String locationPre = "https://pre-location-based-services.ridehub-cn.example";
    public static final String locationPro = "https://location-based-services.ridehub.example";
    //各接口地址-local-life
    public static final String localLifeDev = "dev-local-life.ridehub.example";
    /**
     * Local-life entries are bare hostnames, and vuat repeats uat.
     */
    public static final String localLifeFat = "fat-local-life.ridehub.example";
    public static final String localLifeUat = "uat-local-life.ridehub.example";
    public static final String localLifeVuat = "uat-local-life.ridehub.example";
    public static final String localLifePre = "pre-local-life.ridehub.example";
    public static final String localLifePro = "local-life.ridehub.example";

    //各接口地址-work

    public static final String workPro = "switchpowerapi.ridehub.example";
    /**
     * The work group lists its tiers from pro down to dev and has no vuat entry. Each value equals
     * the switchPower constant of the same tier.
     */
    public static final String workPre = "pre-switchpowerapi.ridehub.example";
    public static final String workUat = "uat-switchpowerapi.ridehub.example";
    public static final String workFat = "fat-switchpowerapi.ridehub.example";
    public static final String workDev = "dev-switchpowerapi.ridehub.example";

    //各接口地址-abapi
    public static final String abapiDev = "dev-abapi.ridehub-cn.example";
    /**
     * abapi has no vuat entry. Dev through pre use the ridehub-cn domain and pro uses ridehub.
     */
    public static final String abapiFat = "fat-abapi.ridehub-cn.example";
    public static final String abapiUat = "uat-abapi.ridehub-cn.example";
    public static final String abapiPre = "pre-abapi.ridehub-cn.example";
    public static final String abapiPro = "abapi.ridehub.example";

    // 各接口地址-a
    public static final String aHost = "a.ridehub.example";

    /*------------------TCP服务-----------------------*/
    //各接口地址-tcp dev环境
    public static final String tcpDev = "legacy.partner.example";

    //各接口地址-tcp
    public static final String tcpFat = "fat.tcp.ridetcp.example";
    /**
     * TCP hosts carry no port; the port comes from the tcpPort constant of the same tier. tcpDev
     * above is the legacy partner host, and pre sits on the ridehub domain with a hyphenated name,
     * unlike the other tiers on ridetcp.
     */
    public static final String tcpUat = "uat.tcp.ridetcp.example";
    public static final String tcpVuat = "vuat.tcp.ridetcp.example";
    public static final String tcpPre = "pre-tcp.ridehub.example";
    public static final String tcpPro = "tcp.ridetcp.example";

    //环境端口
    public static final int tcpPortDev = 8000;//dev环境tcp端口号
    /**
     * Every tier holds 8000. BikeEnvironment reads the constant of each tier separately, so
     * editing one changes only that tier.
     */
    public static final int tcpPortFat = 8000;//fat环境tcp端口号
    public static final int tcpPortUat = 8000;//uat环境tcp端口号
    public static final int tcpPortVuat = 8000; //vuat环境tcp端口号
    public static final int tcpPortPre = 8000;//pre环境tcp端口号
    public static final int tcpPortPro = 8000;//m环境tcp端口号

    /*-----------------ubt埋点服务器-----------------------*/
    public static final String ubtDev = "https://dev-ubt.ridehub.example/yukon_logging";
    /**
     * Each ubt URL ends in the /yukon_logging path, and vuat repeats the uat URL. Both environment
     * classes pass their tier's ubt constant as the last argument of EnvConfig.create, including
     * bus, which has no TCP channel.
     */
    public static final String ubtFat = "https://fat-ubt.ridehub.example/yukon_logging";
    public static final String ubtUat = "https://uat-ubt.ridehub.example/yukon_logging";
    public static final String ubtVuat = "https://uat-ubt.ridehub.example/yukon_logging";
    public static final String ubtPre = "https://pre-ubt.ridehub.example/yukon_logging";
    public static final String ubtPro = "https://ubt.ridehub.example/yukon_logging";
}
