/*
 * Declares integer business-type codes as interface constants, each named after its own value. The
 * sequence skips numbers, so the codes are not contiguous.
 */
package com.cytavel.global.businesstype;

public interface BusinessType {
    int BUSINESS_TYPE_1 = 1;
    int BUSINESS_TYPE_2 = 2;
    int BUSINESS_TYPE_4 = 4;
    int BUSINESS_TYPE_5 = 5;
    int BUSINESS_TYPE_6 = 6;
    int BUSINESS_TYPE_10 = 10;
    int BUSINESS_TYPE_12 = 12;
    int BUSINESS_TYPE_15 = 15;
    int BUSINESS_TYPE_16 = 16;
    int BUSINESS_TYPE_17 = 17;
    int BUSINESS_TYPE_21 = 21;
    int BUSINESS_TYPE_24 = 24;
    int BUSINESS_TYPE_99 = 99;
}
