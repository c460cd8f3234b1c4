/*
 * Reads the current server environment from EnvironmentManger lazily and only once, and exposes
 * its tag and its H5 URL lookups. envType falls back to "dev" when the environment or its tag is
 * missing or blank, so production is reported only when the tag equals "pro".
 */
package com.cytavel.rewardad.ext

import com.cytavel.android.component.envrionment.h5.AbstractH5Environment
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment

object EnvironmentHelper {

    val envType: String
        get() = mEnvironment?.tag.orDefault("dev")

    fun getH5Value(key: String?): String? {
        return mH5Environment?.getApiUrl(key)
    }

    fun getH5Config(key: String?): String? {
        return mH5Environment?.getAuthUrl(key)
    }

    fun isProduction(): Boolean {
        return "pro" == envType
    }

    fun isNotProduction(): Boolean {
        return "pro" != envType
    }

    private val mEnvironment: AbstractBaseServerEnvironment? by lazy {
        EnvironmentManger.getInstance().getEnvironment("")
    }

    private val mH5Environment: AbstractH5Environment? by lazy {
        mEnvironment?.h5Environment
    }
}
