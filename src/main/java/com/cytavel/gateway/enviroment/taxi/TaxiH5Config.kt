/*
 * Holds the fixed H5 page addresses for taxi, hitch and article pages, with one variant per
 * environment that TaxiH5Environment chooses from.
 */
package com.cytavel.gateway.enviroment.taxi

object TaxiH5Config {
    /**
     * Must keep its trailing slash, since articleH5Url appends "latest/..." directly to it.
     */
    const val h5BaseUrl = "https://m.ridego.example/ebike-h5/"

    /**
     * 出行h5地址
     */
    val taxiH5Url = "https://m.ridego.example/AppTaxiH5/"
    /**
     * Each variant inserts the environment segment right after AppTaxiH5/.
     */
    val taxiH5DevUrl = "https://m.ridego.example/AppTaxiH5/dev/"
    val taxiH5FatUrl = "https://m.ridego.example/AppTaxiH5/fat/"
    val taxiH5UatUrl = "https://m.ridego.example/AppTaxiH5/uat/"
    val taxiH5PreUrl = "https://m.ridego.example/AppTaxiH5/pre/"

    /**
     * 顺风车h5地址
     */
    val hitchH5Url = "https://m.ridego.example/AppHitchMainH5/latest/index.html#/xinyongchengche"

    /**
     * Here the environment segment sits before latest/, and the page route stays after the #
     * fragment.
     */
    val hitchH5DevUrl = "https://m.ridego.example/AppHitchMainH5/dev/latest/index.html#/xinyongchengche"
    val hitchH5FatUrl = "https://m.ridego.example/AppHitchMainH5/fat/latest/index.html#/xinyongchengche"
    val hitchH5UatUrl = "https://m.ridego.example/AppHitchMainH5/uat/latest/index.html#/xinyongchengche"
    val hitchH5PreUrl = "https://m.ridego.example/AppHitchMainH5/pre/latest/index.html#/xinyongchengche"

    val articleH5Url = "${h5BaseUrl}latest/article.html?guid=56122eda1f5e40cc961c6e2a6f1d2793"

}
