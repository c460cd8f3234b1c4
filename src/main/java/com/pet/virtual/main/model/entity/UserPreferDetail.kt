/*
 * Two Long counters, userFeedCount and preferNumber, each defaulting to zero.
 */
package com.pet.virtual.main.model.entity

class UserPreferDetail {
    var userFeedCount: Long = 0L

    var preferNumber: Long = 0L
}
