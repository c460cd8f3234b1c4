/*
 * Wraps an EasyBikePayTypeView in a dialog layout with a submit button and passes the owner's
 * setters straight through to it. The selected code is read from the child only when submit is
 * tapped and then sent to OnPayChangeListener, so selection changes alone are not reported.
 */
package com.cytavel.userbundle.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.publicbundle.sp.SPHandle;

import java.util.List;

public class EasyBikePayView extends LinearLayout {

    private EasyBikePayTypeView payTypeView;
    private OnPayChangeListener onPayChangeListener;

    public EasyBikePayView(Context context) {
        this(context, null);
    }

    public EasyBikePayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyBikePayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_pay_dialog, this);
        payTypeView = findViewById(R.id.pay_type_view);
        findViewById(R.id.pay_submit_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onPaySubmit();
            }
        });
        // Whether WeChat starts folded behind the "more" row comes from a stored preference, which
        // reads as false (unfolded) when never written.
        boolean showPayFold = SPHandle.getInstance(getContext(), "sp_pay_fold_show")
                .getBoolean("pay_fold_show", false);
        payTypeView.setPayMoreShow(showPayFold);
    }

    private void onPaySubmit() {
        // Without a listener the submit tap does nothing; the code sent is the child's current
        // payType, 2 if the user never changed it.
        if (onPayChangeListener != null) {
            onPayChangeListener.onChange(payTypeView.getPayType());
        }
    }

    public void addBalancePayView(boolean enabled, String text) {
        payTypeView.addBalancePayView(enabled, text);
    }

    public void setAliPayActiveText(String currentActivity) {
        payTypeView.setAliPayActiveText(currentActivity);
    }

    public void setAliPayDiscountVisibility(boolean isShown) {
        payTypeView.setAliPayDiscountVisibility(isShown);
    }

    /**
     * Unlike the child's setter, this does not fire on registration; the first callback comes from
     * a submit tap.
     */
    public void setOnPayChangeListener(OnPayChangeListener listener) {
        this.onPayChangeListener = listener;
    }


    public void setPayPrice(String price) {
        payTypeView.setPayPrice(price);
    }

    public void setPayType(List<Integer> payTypeList) {
        if (payTypeList != null && !payTypeList.isEmpty()) {
            payTypeView.setPayType(payTypeList);
        }
    }

    public interface OnPayChangeListener {
        void onChange(int payType);
    }

}
