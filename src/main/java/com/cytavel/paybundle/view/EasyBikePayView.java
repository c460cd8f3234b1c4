/*
 * Pay dialog body that wraps an EasyBikePayTypeView from its layout and adds a submit button.
 * Configuration calls are forwarded to the inner picker. The selected type is read only when
 * submit is tapped and is then handed to OnPayChangeListener. Picks made before submit are not
 * reported by this class.
 */
package com.cytavel.paybundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.publicbundle.sp.SPHandle;

import java.util.List;

/**
 * 助力车支付方式
 */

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
        LayoutInflater.from(getContext()).inflate(R.layout.pay_view_pay_dialog, this);

        payTypeView = (EasyBikePayTypeView) findViewById(R.id.pay_type_view);

        findViewById(R.id.pay_submit_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onPaySubmit();
            }
        });
        // The flag stored under "pay_fold_show", with false passed as the default, goes straight
        // to setPayMoreShow. There, true hides the WX row behind "more" and false shows it.
        boolean isExpand=SPHandle.getInstance(getContext(), "sp_pay_fold_show").getBoolean("pay_fold_show", false);
        payTypeView.setPayMoreShow(isExpand);
    }

    /**
     * 如果需要收起支付方式，需要在setPayType前设置，否则无效
     */
    public void setPayMoreShow(boolean isExpand) {
        // The picker writes the WX row's visibility without looking at the offered types. If this
        // runs after setPayType, it can re-show a WX row that setPayType had hidden.
        payTypeView.setPayMoreShow(isExpand);
    }


    public void setPayType(List<Integer> payTypes) {
        // Same guard as the picker's own, so a null or empty list changes nothing.
        if (null == payTypes || payTypes.isEmpty()) {
            return;
        }
        payTypeView.setPayType(payTypes);
    }

    public void setPayPrice(String price) {
        payTypeView.setPayPrice(price);
    }

    public void addBalancePayView(boolean isVisbale, String subTitle) {
        // The first argument becomes the row's usable flag, not its visibility; the balance row is
        // shown either way.
        payTypeView.addBalancePayView(isVisbale, subTitle);
    }

    public void setAliPayActiveText(String activeText){
        payTypeView.setAliPayActiveText(activeText);
    }

    public interface OnPayChangeListener {
        void onChange(int payType);
    }

    /**
     * 支付确认
     */
    private void onPaySubmit() {
        // If no listener is set, tapping submit does nothing.
        if (onPayChangeListener != null) {
            onPayChangeListener.onChange(payTypeView.getPayType());
        }
    }


    public void setOnPayChangeListener(OnPayChangeListener onPayChangeListener) {
        this.onPayChangeListener = onPayChangeListener;
    }
}
