/*
 * Request for the event-metric action reporting notification state, with openNotify serialized
 * under the JSON name isOpenNotify.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

@ActionValue("pet.user.metric.eventMetric")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetUserNotifyStateUploadRequest : PetApiModel() {
    @JsonProperty("isOpenNotify")
    var openNotify: Int = 0
    /**
     * eventType defaults to 3 and timestamp to an empty string unless the caller sets them.
     */
    var eventType: Int = 3
    var timestamp: String = ""

}
