/*
 * Share data for a ride, adding a background image, bike type, creation time and ride id to the
 * base share fields. Jackson fills it from JSON and ignores unknown fields. The inherited
 * convertToShareInfo copies none of these extra fields.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 骑行分享的分享数据类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RideSharePro extends SharePro {

    private String backgroundImg;

    private String bikeType;

    private long createTime;

    private String rideGuid;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBikeType() {
        return bikeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRideGuid() {
        return rideGuid;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRideGuid(String rideGuid) {
        this.rideGuid = rideGuid;
    }
}
