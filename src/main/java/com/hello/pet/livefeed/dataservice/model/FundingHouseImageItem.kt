/*
 * Describes one uploaded image by its upload id, URL and result status.
 */
package com.hello.pet.livefeed.dataservice.model

class FundingHouseImageItem {
    
    var uid: String = "" //上传唯一标识
    
    var url: String = "" //图片url
    
    var status: String = ""//success或error
    
 
}
