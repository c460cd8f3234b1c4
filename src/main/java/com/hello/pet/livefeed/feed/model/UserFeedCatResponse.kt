/*
 * Four daily and weekly feeding and coin counters, all starting at zero.
 */
package com.hello.pet.livefeed.feed.model

class UserFeedCatResponse  {
    var todayFeedCatNum = 0
    var todayFeedFoodNum = 0
    var feedWeekNum = 0
    var coinNum = 0
}
