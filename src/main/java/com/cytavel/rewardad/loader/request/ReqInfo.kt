/*
 * Wraps an ad slot for one request and renders its type, slot id and page id as log text.
 */
package com.cytavel.rewardad.loader.request

import com.cytavel.rewardad.AdSlot
import org.codehaus.jackson.annotate.JsonIgnore

class ReqInfo(@field:JsonIgnore val adSlot: AdSlot) {
    override fun toString(): String {
        return """
           [
               sdkType: ${adSlot.type.type} 
               outerSlotId: ${adSlot.slotId}
               pageId: ${adSlot.pageId}
           ]
        """
    }
}
