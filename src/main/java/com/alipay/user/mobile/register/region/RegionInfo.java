/*
 * Holds one row of the region picker: group character, region name, its number as text, domain, a
 * regular expression and whether the row starts a letter group.
 */
package com.alipay.user.mobile.register.region;

import java.io.Serializable;

public class RegionInfo implements Serializable {

    private static final long serialVersionUID = 2336065398927522920L;

    public String             mCharacter;                             // A

    public String             mRegionName;                            // 国家
    public String             mRegionNumber;                          // 区域号
    public String             mDomain;
    public String             mRegularExpression;
    public boolean            isDisplayLetter;
}
