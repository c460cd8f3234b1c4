/*
 * Serializable data holder, with Lombok generating accessors, equals, hashCode and toString,
 * carrying a title, message text and color, button text, a type code and flags. Nested beans, also
 * Lombok-backed, hold card title and message, a price and day count, and a list of rights entries
 * with icon and text.
 */
package com.cytavel.bundlelibrary.web.hybrid.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SuccessModel implements Serializable
{
    private String title;
    private String message;
    private String messageColor;
    private boolean showZmmyLogo;
    private int type;
    private String buttonText;
    private RideCardInfoBean rideCardInfo;
    private HelloBBean helloB;
    private List<RideCardRightsBean> rideCardRights;
    private boolean elemeShowDraw;

    @Data
    public static class RideCardInfoBean implements Serializable
    {
        private String rideCardTitle;
        private String rideCardMsg;
        private int type;
    }

    @Data
    public static class HelloBBean implements Serializable{

        private int price;
        private int days;
    }

    @Data
    public static class RideCardRightsBean implements Serializable
    {
        private String rightIcon;
        private String rightText;
    }
}
