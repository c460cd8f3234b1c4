/*
 * Serializable banner data decoded from JSON: an image address, a display flag and a jump address,
 * with unknown fields ignored.
 */
package com.cytavel.userbundle.scsshow.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BikeHitchRideBannerInfor implements Serializable {

    public static final int DISPLAY = 1;
    public static final int BLANK = 0;


    /**
     * imageUrl : 图片地址
     * isDisplay : 1或0, 1为展示，0为不展示
     * url : 跳转地址
     */

    private String imageUrl;
    private int isDisplay;
    private String url;

}
