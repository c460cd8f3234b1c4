/*
 * Jackson 1 skips unknown JSON properties here rather than failing.
 */
package com.cytavel.messagekit.engine.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class HLMessageHybridData {
    var channel:String? = null
    var pageUrl:String? = null
    var url:String? = null
}
