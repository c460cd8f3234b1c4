/*
 * Radio-style picker for three pay types, PAYTYPE_WX (1), PAYTYPE_ALI (2) and balance (3), with
 * ALI selected at the start. Tapping a row stores its type in payType, redraws the radio icons and
 * notifies the listener. setPayType hides any row the caller does not offer and may move the
 * selection off ALI. The WX row can be folded behind a "more" row. Both setPayMoreShow and
 * setPayType write that row's visibility, so the order of these two calls decides which one wins.
 */
package com.cytavel.paybundle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;

import java.util.List;

public class EasyBikePayTypeView extends LinearLayout {
    public static final int PAYTYPE_BALANCE = 3;
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_WX = 1;
    /**
     * Read by getPayType. Only the three row taps and setPayType change it.
     */
    private int payType = PAYTYPE_ALI;

    private OnPayTypeChangeListener onPayTypeChangeListener;

    public interface OnPayTypeChangeListener {
        void onChange(int payType);
    }

    public EasyBikePayTypeView(Context context) {
        this(context, null);
    }

    public EasyBikePayTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyBikePayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context, attrs);
    }

    private void initContext(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pay_view_easybike_paytype, this);
        // setOnClickListener makes the view clickable even when the listener is null. Taps on
        // empty parts of the picker are then consumed instead of reaching views behind it.
        setOnClickListener(null);
        // Each row listener sets payType, redraws the icons and only then notifies, so the
        // listener always sees icons that already match the value it receives.
        findViewById(R.id.paytype_wx_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = PAYTYPE_WX;
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        });
        findViewById(R.id.paytype_ali_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = PAYTYPE_ALI;
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        });
        findViewById(R.id.paytype_balance_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = PAYTYPE_BALANCE;
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        });
        // Unfolds the list by showing the WX row and hiding "more". payType is not changed, so the
        // user still has to tap the WX row to select it.
        findViewById(R.id.paytype_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
                findViewById(R.id.paytype_more).setVisibility(GONE);
            }
        });
    }

    /**
     * Not called at construction. Until the first tap, or a selection change inside setPayType,
     * the icons are whatever the layout declares.
     */
    private void initConfigShow() {
        ImageView payWxImg = (ImageView) findViewById(R.id.pay_wx_img);
        ImageView payAliImg = (ImageView) findViewById(R.id.pay_ali_img);
        ImageView payBalance = (ImageView) findViewById(R.id.pay_balance_img);
        switch (payType) {
            case PAYTYPE_WX:
                payWxImg.setImageResource(R.drawable.icon_radio_select);
                payAliImg.setImageResource(R.drawable.icon_radio_default);
                payBalance.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_ALI:
                payWxImg.setImageResource(R.drawable.icon_radio_default);
                payAliImg.setImageResource(R.drawable.icon_radio_select);
                payBalance.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_BALANCE:
                payWxImg.setImageResource(R.drawable.icon_radio_default);
                payAliImg.setImageResource(R.drawable.icon_radio_default);
                payBalance.setImageResource(R.drawable.icon_radio_select);
                break;
            // A value outside 1 to 3, such as a 5 taken from the list in setPayType, leaves all
            // three icons unchanged.
            default:
                break;
        }
    }

    public void setOnPayTypeChangeListener(OnPayTypeChangeListener onPayTypeChangeListener) {
        this.onPayTypeChangeListener = onPayTypeChangeListener;
        // Fires at once with the current value, so a new listener learns the starting choice (2 if
        // nothing has been tapped) without waiting for a tap.
        if (this.onPayTypeChangeListener != null) {
            this.onPayTypeChangeListener.onChange(payType);
        }
    }

    /**
     * 可用的支付方式，不在列表中的支付方式会被隐藏
     *
     * @param payTypes 可用的支付方式
     */
    public void setPayType(List<Integer> payTypes) {
        // A null or empty list leaves every row as it is.
        if (null == payTypes || payTypes.isEmpty()) {
            return;
        }
        if (!payTypes.contains(PAYTYPE_WX)) {
            findViewById(R.id.paytype_more).setVisibility(GONE);
            findViewById(R.id.paytype_wx_rlt).setVisibility(GONE);
        } else {
            // When PAYTYPE_WX is the only type offered, the WX row is forced open. When other
            // types are offered too, the fold state set earlier is kept.
            if (payTypes.size()==1) {
                findViewById(R.id.paytype_more).setVisibility(GONE);
                findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
            }
        }
        if (!payTypes.contains(PAYTYPE_ALI)) {
            findViewById(R.id.paytype_ali_rlt).setVisibility(GONE);
            if (payType == PAYTYPE_ALI) {
                // Falls back to the first entry of the list. For [1, 3] the choice moves from 2 to
                // 1, the icons are redrawn and the listener receives 1; for [3, 1] it moves to 3.
                payType = payTypes.get(0);
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        }

        // Apart from Alipay, rows are hidden but payType is not reset, so a selected type that is
        // now hidden stays selected.
        if (!payTypes.contains(PAYTYPE_BALANCE)) {
            findViewById(R.id.paytype_balance_rlt).setVisibility(GONE);
        }
    }

    public void setPayPrice(String price) {
        // Shows the price block and fills the pay_common_money format string, with price as its
        // argument.
        findViewById(R.id.pay_price_layout).setVisibility(VISIBLE);
        TextView payPriceTv = (TextView) findViewById(R.id.pay_price_tv);
        payPriceTv.setText(getContext().getResources().getString(R.string.pay_common_money, price));
    }

    public void setPayMoreShow(boolean isMore) {
        // Afterwards exactly one of "more" and the WX row is visible: true folds the WX row away
        // and false shows it. This method ignores the offered types, so calling it after
        // setPayType can show a WX row that setPayType hid.
        findViewById(R.id.paytype_more).setVisibility(isMore ? VISIBLE : GONE);
        findViewById(R.id.paytype_wx_rlt).setVisibility(isMore ? GONE : VISIBLE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTitleVisible(int visible) {
        findViewById(R.id.paytype_title_tv).setVisibility(visible);
    }

    public int getPayType() {
        return payType;
    }

    /**
     * 添加余额支付方式
     *
     * @param isUse       是否可用
     * @param balanceText 显示的内容
     */
    public void addBalancePayView(boolean isUse, String balanceText) {
        findViewById(R.id.paytype_balance_rlt).setVisibility(VISIBLE);
        // Runs after the click listener was attached in initContext, so passing false stops taps
        // on the balance row while the row stays visible. A later setPayType call whose list lacks
        // 3 hides the row again.
        findViewById(R.id.paytype_balance_rlt).setClickable(isUse);
        setBalancePayViewText(isUse, balanceText);
    }

    private void setBalancePayViewText(boolean isUse, String tipText) {
        TextView balanceTv = (TextView) findViewById(R.id.tv_balance);
        ImageView icon = (ImageView) findViewById(R.id.icon_balance_img);
        balanceTv.setText(tipText);

        // A usable row gets the pay_color_M text color and the normal icon; an unusable row gets
        // pay_color_L and the grey icon.
        if (isUse) {
            balanceTv.setTextColor(getResources().getColor(R.color.pay_color_M));
            icon.setImageResource(R.drawable.icon_balance);
        } else {
            balanceTv.setTextColor(getContext().getResources().getColor(R.color.pay_color_L));
            icon.setImageResource(R.drawable.icon_balance_grey);
        }
    }

    public void setAliPayActiveText(String activeText) {
        TextView aliActiveTv = (TextView) findViewById(R.id.ali_active_tv);
        // TextUtils.isEmpty covers both null and "". In that case the recommend label replaces the
        // active text, and the two labels are never shown together.
        if (TextUtils.isEmpty(activeText)) {
            aliActiveTv.setVisibility(GONE);
            findViewById(R.id.ali_recommend_tv).setVisibility(VISIBLE);
        } else {
            aliActiveTv.setText(activeText);
            findViewById(R.id.ali_recommend_tv).setVisibility(GONE);
            aliActiveTv.setVisibility(VISIBLE);
        }
    }
}
