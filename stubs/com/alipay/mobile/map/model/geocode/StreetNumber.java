// Stand-in for the mPaaS map street number (com.alipay.mobile.map.model.geocode, not served): street
// and number of a reverse-geocoded point.
package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;

public class StreetNumber implements Serializable {
    private String street;
    private String number;

    public String getStreet() { return street; }

    public void setStreet(String street) { this.street = street; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }
}
