/*
 * Request body for getOssUploadToken, with no fields of its own beyond the inherited common ones.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("taxi.safe.data.getOssTemporarySecurityToken")
@JsonIgnoreProperties(ignoreUnknown = true)
class OSSUploadTokenRequest : SCCommonApiModel()
