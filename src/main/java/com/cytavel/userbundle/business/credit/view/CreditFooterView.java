/*
 * Compound view that inflates view_credit_footer into itself and offers one setter for its notice
 * text. Every constructor chains to the three-argument one, so inflation and the tvNotice lookup
 * happen once whether the view is built in code or from XML.
 */
package com.cytavel.userbundle.business.credit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.pet.R;

public class CreditFooterView extends RelativeLayout {

    private TextView tvNotice;

    public CreditFooterView(Context context) {
        this(context, null);
    }

    public CreditFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.view_credit_footer, this);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
    }

    public void setTvNotice(String str) {
        // Null or empty text is ignored and the label keeps its previous text, so this setter
        // cannot clear it.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        tvNotice.setText(str);
    }
}
