/*
 * Follower, fan and new-fan counts as Long, each defaulting to zero.
 */
package com.pet.virtual.main.model.entity

class RelationshipStatisticDetail {
    var followerNumber: Long = 0L

    var fansNumber: Long = 0L

    var newFansNumber: Long = 0L
}
