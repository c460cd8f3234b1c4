/*
 * Response that carries the user task id; unknown JSON fields are ignored.
 */
package com.hello.pet.reward.net.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PetRewardCreateTaskResponse {
    var userTaskId: String? = null
}
