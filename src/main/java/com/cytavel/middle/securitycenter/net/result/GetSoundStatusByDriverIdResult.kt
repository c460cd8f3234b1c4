/*
 * Holds a sound-status response whose Long fields default to 6 and 100. It replaces the generated
 * equals and hashCode so that the String array is compared by content instead of by reference.
 * Both methods use the same seven properties, so equal objects always get equal hashes.
 */
package com.cytavel.middle.securitycenter.net.result

data class GetSoundStatusByDriverIdResult(var circleInterval: Long = 6,
                                          var maxCircle: Long = 100,
                                          var soundIntervalTime: Int? = null,
                                          var orderStatus: Int? = null,
                                          var roleType: Int? = null,
                                          var soundStatus: Boolean? = null,
                                          var circleSwitch: Boolean? = null,
                                          var driverId: String? = null,
                                          var paxJourneyGuidArray: Array<String>? = null) {

    // orderStatus and roleType take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass is never equal to an instance
        // of this class.
        if (javaClass != other?.javaClass) return false

        other as GetSoundStatusByDriverIdResult

        if (circleInterval != other.circleInterval) return false
        if (maxCircle != other.maxCircle) return false
        if (soundIntervalTime != other.soundIntervalTime) return false
        if (soundStatus != other.soundStatus) return false
        if (circleSwitch != other.circleSwitch) return false
        if (driverId != other.driverId) return false
        // Local copies are needed because var properties cannot be smart-cast. Two null arrays
        // count as equal, while one null and one non-null array are unequal.
        val guidArray = paxJourneyGuidArray
        val otherGuidArray = other.paxJourneyGuidArray
        if (guidArray != null) {
            if (otherGuidArray == null) return false
            if (!guidArray.contentEquals(otherGuidArray)) return false
        } else if (otherGuidArray != null) return false
        return true
    }

    override fun hashCode(): Int {
        var result = circleInterval.hashCode()
        result = 31 * result + maxCircle.hashCode()
        // A null soundIntervalTime adds 0, the same as a value of 0.
        result = 31 * result + (soundIntervalTime ?: 0)
        result = 31 * result + (soundStatus?.hashCode() ?: 0)
        result = 31 * result + (circleSwitch?.hashCode() ?: 0)
        result = 31 * result + (driverId?.hashCode() ?: 0)
        result = 31 * result + (paxJourneyGuidArray?.contentHashCode() ?: 0)
        return result
    }
}
