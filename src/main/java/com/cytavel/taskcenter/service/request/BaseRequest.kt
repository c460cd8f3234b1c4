/*
 * Base class for request models. Outside production, each new request passes the environment name
 * to set__sysTag.
 */
package com.cytavel.taskcenter.service.request

import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.taskcenter.ext.EnvironmentHelper

open class BaseRequest : BaseApiModel() {
    init {
        if (EnvironmentHelper.isNotProduction()) {
            set__sysTag(EnvironmentHelper.getEnvironmentName())
        }
    }
}
