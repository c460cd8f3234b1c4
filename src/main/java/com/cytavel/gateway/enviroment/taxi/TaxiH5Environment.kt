/*
 * Configures the taxi H5 environment and exposes static helpers that choose a page URL by
 * environment tag. Constructing an instance stores its envTag in the shared companion field, and
 * the static getters read that field. They therefore reflect whichever instance was created last,
 * and return production URLs if none has been created yet.
 */
package com.cytavel.gateway.enviroment.taxi

import com.cytavel.gateway.basic.environment.AbstractBaseH5Environment

class TaxiH5Environment(envTag: String) : AbstractBaseH5Environment("com.cytavel.taxi", envTag) {

    companion object {

        // 最近一次创建实例时传入的环境标识
        var currentEnvTag: String = ""

        /**
         * Exact, case-sensitive match: "uat" gives .../AppTaxiH5/uat/, while "UAT" or "" falls
         * through to taxiH5Url.
         */
        public fun getH5BaseUrlForEnv(): String {
            return if ("dev" == currentEnvTag) {
                TaxiH5Config.taxiH5DevUrl
            } else if ("fat" == currentEnvTag) {
                TaxiH5Config.taxiH5FatUrl
            } else if ("uat" == currentEnvTag) {
                TaxiH5Config.taxiH5UatUrl
            } else if ("pre" == currentEnvTag) {
                TaxiH5Config.taxiH5PreUrl
            } else {
                TaxiH5Config.taxiH5Url
            }
        }

        public fun getHitchH5UrlForEnv(): String {
            return if ("dev" == currentEnvTag) {
                TaxiH5Config.hitchH5DevUrl
            } else if ("fat" == currentEnvTag) {
                TaxiH5Config.hitchH5FatUrl
            } else if ("uat" == currentEnvTag) {
                TaxiH5Config.hitchH5UatUrl
            } else if ("pre" == currentEnvTag) {
                TaxiH5Config.hitchH5PreUrl
            } else {
                TaxiH5Config.hitchH5Url
            }
        }

        fun getArticleH5UrlForEnv(): String {
            return TaxiH5Config.articleH5Url
        }
    }

    /**
     * Overwrites the tag for every caller of the companion getters.
     */
    init {
        currentEnvTag = envTag
    }

    /**
     * Returns the same base for every envTag.
     */
    override fun getApiBaseUrl(): String {
        return TaxiH5Config.h5BaseUrl
    }

}
