// Stand-in for the xmedia template SDK (not served): an effect template.
package com.alipay.xmedia.template.biz;

import com.alipay.xmedia.template.api.bean.BeautyFaceElem;

public class TemplateModel {
    private BeautyFaceElem beautyFace;

    public void setBeautyFace(BeautyFaceElem beautyFace) {
        this.beautyFace = beautyFace;
    }

    public BeautyFaceElem getBeautyFace() {
        return beautyFace;
    }
}
