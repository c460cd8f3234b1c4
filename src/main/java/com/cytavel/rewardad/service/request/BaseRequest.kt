/*
 * Open common parent for request bodies, adding nothing to BaseApiModel.
 */
package com.cytavel.rewardad.service.request

import com.cytavel.networking.http.core.BaseApiModel

open class BaseRequest : BaseApiModel() {

}
