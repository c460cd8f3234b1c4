/*
 * Serializable survey template delivered by onLoadSuccess, with its reasons split into recommend,
 * neutral and notRecommend lists.
 */
package com.rentatix.sinan.nps.engine.network.model

import java.io.Serializable
import java.util.ArrayList

class NPSTemplateInfo : Serializable {
    lateinit var business: String
    /**
     * Like the other fields, it throws if read before assignment.
     */
    lateinit var neutral: ArrayList<ReasonInfo>
    lateinit var name: String
    lateinit var guid: String
    lateinit  var recommend: ArrayList<ReasonInfo>
    lateinit var notRecommend: ArrayList<ReasonInfo>
}
