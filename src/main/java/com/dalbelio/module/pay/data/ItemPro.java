package com.dalbelio.module.pay.data;

import java.io.Serializable;

/**
 * One row of the order details shown on the pay detail page ("showData" of the order JSON), filled by
 * reflection, so the field names are the JSON keys.
 */
public class ItemPro implements Serializable {
    private String itemProName;
    private String itemProValue;

    public String getItemProName() {
        return itemProName;
    }

    public String getItemProValue() {
        return itemProValue;
    }
}
