/*
 * Defines one package-name constant per business module, each of the form com.cytavel.<module>.
 * Environment classes pass the matching constant as the first argument to their base class
 * constructor, as BikeEnvironment does with bikePackage and BusEnvironment with busPackage.
 */
package com.cytavel.gateway.enviroment;

/**
 * All fields are compile-time String constants, so Java copies their values into each class that
 * reads them; after a value changes here, those classes see it only once they are recompiled. The
 * hitch module has two separate entries, hitchPackage and hitchregistergwPackage.
 */
public class BizPlatFormConfig {

    //userform模块
    public static final String userformPackage = "com.cytavel.userform";

    //marketing模块
    public static final String marketingPackage = "com.cytavel.marketing";


   //bus模块
    public static final String busPackage = "com.cytavel.bus";

    //moments模块
    public static final String momentsPackage = "com.cytavel.moments";

    //pet模块
    public static final String petPackage = "com.cytavel.pet";

    //evehicle模块
    public static final String evehiclePackage = "com.cytavel.evehicle";

    //changebattery模块
    public static final String changebatteryPackage = "com.cytavel.changebattery";

    //ebike模块
    public static final String ebikePackage = "com.cytavel.ebike";

    //bike模块
    public static final String bikePackage = "com.cytavel.bike";


    //taxi模块
    public static final String taxiPackage = "com.cytavel.taxi";

    //ecotaxi模块
    public static final String ecotaxiPackage = "com.cytavel.ecotaxi";

    //station模块
    public static final String stationPackage = "com.cytavel.station";


    //hitchregistergw模块
    public static final String hitchregistergwPackage = "com.cytavel.hitchregistergw";

    //hitch模块
    public static final String hitchPackage = "com.cytavel.hitch";

    //finance模块
    public static final String financePackage = "com.cytavel.finance";

    //trading模块
    public static final String tradingPackage = "com.cytavel.trading";

    //location模块
    public static final String locationPackage = "com.cytavel.location";

    //life模块
    public static final String lifePackage = "com.cytavel.life";

    //switchpowerasync模块
    public static final String switchpowerasyncPackage = "com.cytavel.switchpowerasync";


    //galileo模块
    public static final String galileoPackage = "com.cytavel.galileo";
}
