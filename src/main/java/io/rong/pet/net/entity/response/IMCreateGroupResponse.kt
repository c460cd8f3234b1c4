/*
 * Group creation check result; fields stay null when the JSON omits them.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMCreateGroupResponse(
    var canCreate: Boolean? = null, // 是否可以创建群聊
    var reason: String? = null // 不能够创建的原因
)
