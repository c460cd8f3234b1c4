/*
 * Holds a user's feeding-progress numbers and text, and flattens them into a string-keyed map
 * through toHashMap.
 */
package com.hello.pet.livefeed.feed.model

class UserFeedContent {
    var todayFeedQuantityOfCatHouse = 0
    var todayFeedQuantity = 0
    var baseQuantity = 0
    var recordVideoFlag: Boolean? = null
    var leftFeedMoney = 0
    var continueDays = 0
    var everyDayFeedRatio = 0
    var content = ""
    var lastFeedDays = 0
    var type = 0

    /**
     * Builds a new map on each call, keyed by the property names; recordVideoFlag is the only
     * property left out.
     */
    fun toHashMap(): java.util.HashMap<String, Any> {
        val map = java.util.HashMap<String, Any>()
        map["type"] = type
        map["todayFeedQuantityOfCatHouse"] = todayFeedQuantityOfCatHouse
        map["todayFeedQuantity"] = todayFeedQuantity
        map["baseQuantity"] = baseQuantity
        map["continueDays"] = continueDays
        map["lastFeedDays"] = lastFeedDays
        // Unlike the other numbers, this one is stored as a String, so a ratio of 5 goes in as
        // "5".
        map["everyDayFeedRatio"] = everyDayFeedRatio.toString()
        map["content"] = content
        map["leftFeedMoney"] = leftFeedMoney
        return map
    }

}
