/*
 * Holds one entry's business type, DSL URL, parsed DSL data, code and message type, plus a
 * position index. It gives the entry value equality over every field except that index, so two
 * entries that differ only in index compare and hash alike.
 */
package com.cytavel.vehicle.ui.magicbanner.model

data class MagicViewInfo(
    var businessType: String?=null,
    var dslUrl: String?=null,
    var dslInfo: DslData?=null,
    var magicCode: Int?=0,
    var msgType: String?=null,
    var index: Int=0
) {
    // index is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MagicViewInfo) return false
        if (businessType != other.businessType) return false
        if (dslUrl != other.dslUrl) return false
        if (dslInfo != other.dslInfo) return false
        if (magicCode != other.magicCode) return false
        if (msgType != other.msgType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = businessType?.hashCode() ?: 0
        result = result * 31 + (dslUrl?.hashCode() ?: 0)
        result = result * 31 + (dslInfo?.hashCode() ?: 0)
        // A null magicCode and 0 both add 0 here, which is allowed because unequal objects may
        // share a hash.
        result = result * 31 + (magicCode ?: 0)
        result = result * 31 + (msgType?.hashCode() ?: 0)
        return result
    }
}
