/*
 * Holds fixed H5 page addresses as public static constants, which the environment classes return
 * from getApiBaseUrl, plus a nested holder for a module name.
 */
package com.cytavel.gateway.enviroment.h5;

/**
 * H5地址
 */
public class H5Config {

    /**
     * Keeps the module name apart from the URLs, reached as H5Config.Module.moduleName.
     */
    public static class Module {

        /**
         * 模块名
         */
        public static final String moduleName = "AppHelloBikeCSH5";
    }

    /**
     * 电单车h5
     */
    public static final String ebikeH5Url = "https://m.ride.example/ebike-h5/";

    /**
     * 租车h5
     */
    public static final String rentH5Url = "https://m.ride.example/AppRentH5Web/";

    /**
     * 拼车h5
     */
    public static final String hitchH5Url = "https://m.ride.example/AppHitchH5/";

    /**
     * H5基础地址
     */
    public static final String baseH5Url = "https://m.ride.example/";
}
