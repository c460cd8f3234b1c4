/*
 * Holds the text shown for a feed notice: its title, its detail text and two menu labels.
 */
package com.hello.pet.livefeed.dataservice.model

class FeedNoticeContent {
    /**
     * 公告标题
     */
    var noticeTitle: String = ""

    /**
     * 公告明细文案
     */
    var noticeDesc: String = ""
    
    /**
     * 菜单栏文案
     */
    var shareIconWord: String = ""

    /**
     * 菜单区文案
     */
    var commandIconWord: String = ""}
