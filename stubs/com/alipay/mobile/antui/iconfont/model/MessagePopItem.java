// Stand-in for the AntUI pop item (not served): the title of one row of an action sheet.
package com.alipay.mobile.antui.iconfont.model;

public class MessagePopItem {
    public String title;

    public MessagePopItem() {
    }

    public MessagePopItem(String title) {
        this.title = title;
    }
}
