/*
 * Carries new-user reward flags and two arrays that start empty, though both arrays and their
 * elements are nullable.
 */
package com.hello.pet.livefeed.feed.model

class NewUserRewardResponse  {
    var newUserFlag: Boolean? = null
    var signInToday: Boolean? = null
    var rewardCoinNumList: Array<Int?>? = arrayOfNulls<Int>(0)
    var continuousRewardDays: Array<Int?>? = arrayOfNulls<Int>(0)
}
