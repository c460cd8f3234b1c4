/*
 * Compound view that inflates view_credit_header into itself and offers one setter for its header
 * text. Every constructor chains to the three-argument one, so inflation and the tvHead lookup
 * happen once however the view is created.
 */
package com.cytavel.userbundle.business.credit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.pet.R;

public class CreditHeadView extends RelativeLayout {

    private TextView tvHead;

    public CreditHeadView(Context context) {
        this(context, null);
    }

    public CreditHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.view_credit_header, this);
        tvHead = (TextView) findViewById(R.id.tv_head);
    }

    /**
     * Sets tvHead; null or empty text is ignored, so the label cannot be cleared through this
     * method.
     */
    public void setTvNotice(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        tvHead.setText(str);
    }
}
