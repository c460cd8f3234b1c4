/*
 * Request model that adds no fields or behaviour beyond BaseApiModel.
 */
package com.cytavel.magiccube.v2.net.request

import com.cytavel.networking.http.core.BaseApiModel

class MagicRequest : BaseApiModel()
