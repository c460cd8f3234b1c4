/*
 * Holds constant H5 base URLs and two module names. ebikeH5BaseUrl is h5BaseUrl plus "ebike-h5/",
 * and UserH5Environment returns it as its API base.
 */
package com.cytavel.userbundle.environment.h5;

public class UserH5Config {

    public final static String h5BaseUrl = "https://m.rideplatform.example/";

    public final static String ebikeH5BaseUrl = h5BaseUrl + "ebike-h5/";

    public static class Module {

        public final static String csH5Module = "AppHelloBikeCSH5";

        public final static String reactH5Module = "AppHelloBikeReactH5";
    }

}
