// Stand-in for the account SDK's text-size setting (not served): the host tells the text-size gear
// its user chose.
package com.alipay.user.mobile.ui.widget.font;

public interface TextSizeGearGetter {
    int getCurrentGear();
}
