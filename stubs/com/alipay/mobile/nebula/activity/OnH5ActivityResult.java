// Stand-in for the mPaaS Nebula container (not served): a listener of the activity results of H5 pages.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onH5ActivityResult(int requestCode, int resultCode, Intent data);
}
