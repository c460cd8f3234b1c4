/*
 * Holds the three text parts of a tracking value and reports whether all of them are present.
 */
package com.cytavel.bundlelibrary.business.adverttrack;

import android.text.TextUtils;

class AdTrackInfo {
    private String firstPart;

    private String secondPart;

    private String thirdPart;

    public AdTrackInfo(String firstPart, String secondPart, String thirdPart) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
    }

    public String getFirstPart() {
        return this.firstPart;
    }

    public void setFirstPart(String firstPart) {
        this.firstPart = firstPart;
    }

    public String getSecondPart() {
        return this.secondPart;
    }

    public void setSecondPart(String secondPart) {
        this.secondPart = secondPart;
    }

    public String getThirdPart() {
        return this.thirdPart;
    }

    public void setThirdPart(String thirdPart) {
        this.thirdPart = thirdPart;
    }

    /**
     * TextUtils.isEmpty treats null and empty text alike, so a part missing in either way makes
     * the whole set invalid.
     */
    boolean isValid() {
        return (!TextUtils.isEmpty(this.firstPart) && !TextUtils.isEmpty(this.secondPart) && !TextUtils.isEmpty(this.thirdPart));
    }
}
