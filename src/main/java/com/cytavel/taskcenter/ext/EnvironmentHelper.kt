/*
 * Reads the current server environment and its H5 environment from the gateway's
 * EnvironmentManger. Both are looked up lazily on first use and then cached, so later changes are
 * not picked up. The other methods read through these two cached values.
 */
package com.cytavel.taskcenter.ext

import com.cytavel.android.component.envrionment.h5.AbstractH5Environment
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment

object EnvironmentHelper {

    /**
     * Resolved once by lazy; a null result is cached too, so later calls keep returning null.
     */
    private val mEnvironment: AbstractBaseServerEnvironment? by lazy {
        EnvironmentManger.getInstance().getEnvironment("")
    }

    private val mH5Environment: AbstractH5Environment? by lazy {
        getServerEnvironment()?.getH5Environment()
    }

    private fun getServerEnvironment(): AbstractBaseServerEnvironment? {
        return mEnvironment
    }

    private fun getH5Environment(): AbstractH5Environment? {
        return mH5Environment
    }


    /**
     * 获取当前环境: 开发dev，生产pro
     */
    fun getEnvironmentName(): String {
        // A null environment, or a null or blank tag, gives "dev", so isProduction is false in
        // those cases.
        return getServerEnvironment()?.tag.orDefault("dev")
    }

    /**
     * Returns null when either the server or the H5 environment is missing.
     */
    fun getH5Value(key: String?): String? {
        return getH5Environment()?.getApiUrl(key)
    }

    fun getH5Text(key: String?): String? {
        return getH5Environment()?.getAuthUrl(key)
    }

    fun isProduction(): Boolean {
        return "pro" == getEnvironmentName()
    }

    fun isNotProduction(): Boolean {
        return "pro" != getEnvironmentName()
    }
}
