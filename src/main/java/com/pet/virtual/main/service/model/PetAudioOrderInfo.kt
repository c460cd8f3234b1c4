/*
 * Order-audit data: haveAuditOrder starts null, while auditType and auditOrderNum start at 0.
 */
package com.pet.virtual.main.service.model

class PetAudioOrderInfo{
    var haveAuditOrder : Boolean? = null //是否有审单权限
    var auditType : Int? = 0
    var auditOrderNum : Int = 0
}
