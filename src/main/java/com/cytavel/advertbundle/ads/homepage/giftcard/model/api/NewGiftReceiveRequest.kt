/*
 * Request model for the distribute action named in its annotation, carrying an activity code, a
 * method name and a parameter string, all nullable.
 */
package com.cytavel.advertbundle.ads.homepage.giftcard.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("activity.dispatcher.distribute")
class NewGiftReceiveRequest(var activityCode: String? = null,
                            var methodName: String? = null,
                            var param: String? = null) : BaseApiModel()
