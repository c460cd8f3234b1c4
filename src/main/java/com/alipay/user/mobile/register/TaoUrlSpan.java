/*
 * Link span that opens its URL in the in-app web view activity and draws without an underline.
 * When it was built with a seed, a click first writes a click log with that seed. setContext
 * returns the span so calls can be chained, and it must be called before any click because onClick
 * starts the activity from the stored context.
 */
package com.alipay.user.mobile.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.alipay.user.mobile.h5.AliuserWebViewActivity;
import com.alipay.user.mobile.security.ui.R;

public class TaoUrlSpan extends URLSpan {

    Context context;

    private String mSeed = null;

    public TaoUrlSpan(String url) {
        super(url);
    }
    
    public TaoUrlSpan(String url, String seed) {
        super(url);
        this.mSeed = seed;
    }

    /**
     * The web view gets the link under "url" and the protocol string resource under "dt".
     */
    public void onClick(View widget) {

        Bundle bundle = new Bundle();
        bundle.putString("url", getURL());
        bundle.putString("dt", widget.getResources().getString(R.string.alipay_protocol));
        // The fixed event id is logged only when a seed was given; a null or empty seed skips the
        // log.
        if(!TextUtils.isEmpty(mSeed)){
            LogUtils.clickLog("UC-ZC-161225-02", mSeed);
        }
        
        Intent intent = new Intent(context,AliuserWebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public TaoUrlSpan setContext(Context context) {
        this.context = context;
        return this;
    }
    
    /**
     * The parent sets the link color and underline, and this then turns the underline off again.
     */
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
