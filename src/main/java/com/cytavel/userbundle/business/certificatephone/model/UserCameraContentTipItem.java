package com.cytavel.userbundle.business.certificatephone.model;

import androidx.annotation.DrawableRes;

/**
 * One line of the capture tips: a small icon (0 for none) and its text.
 */
public class UserCameraContentTipItem {

    @DrawableRes
    private int icon;
    private String content;

    public UserCameraContentTipItem(@DrawableRes int icon, String content) {
        this.icon = icon;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
