/*
 * A Serializable city record with public fields; the coordinates are boxed Doubles and may be
 * null.
 */
package com.mpaas.mriver.jsapi.city.view;

import java.io.Serializable;

public class City implements Serializable {
    public String name;
    public String adcode;
    public Double longitude;
    public Double latitude;
    public String pinyin;
}
