// Stand-in for the mPaaS beehive photo picker service (not served): the picker's answer.
package com.alipay.mobile.beehive.service;

import android.os.Bundle;

import java.util.List;

public interface PhotoSelectListener {
    void onPhotoSelected(List<PhotoInfo> photos, Bundle extensionInfo);

    void onSelectCanceled();
}
