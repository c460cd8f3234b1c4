/*
 * Screen contract shared by both scan views: setup from a Bundle, access to its Context and
 * Activity, and a failure hook.
 */
package com.cytavel.platform.scan.kernal.intes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface IScanBaseView {

    /**
     * 初始化
     *
     * @param extras 业务可能需要的参数
     */
    void initData(Bundle extras);

    Context getContext();

    Activity getActivity();

    void onScanFailed();

}
