/*
 * Shows a single-choice list of payment methods (WeChat, Alipay, balance) from an inflated layout
 * and keeps the chosen code in payType, which starts at 2. Row taps, and setPayType when it drops
 * the Alipay row, write payType, redraw the radio icons through initConfigShow and then report the
 * code to the registered listener. A "more" row can hide the WeChat row until it is tapped. Public
 * setters let the owner show the balance row, Alipay texts, a discount note, a price and the
 * title, and all of them search the layout inflated in the constructor.
 */
package com.cytavel.userbundle.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.ubt.UbtUtil;

import java.util.List;

public class EasyBikePayTypeView extends LinearLayout {

    public static final int PAYTYPE_WX = 1;
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_BALANCE = 3;

    /**
     * Alipay is preselected, but the constructor never runs initConfigShow, so until the first tap
     * or setPayType switch the radio icons show whatever the inflated layout sets.
     */
    private int payType = PAYTYPE_ALI;

    private OnPayTypeChangeListener onPayTypeChangeListener;

    public EasyBikePayTypeView(Context context) {
        this(context, null);
    }

    public EasyBikePayTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyBikePayTypeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context, attrs);
    }

    /**
     * Repaints the radio icons so only the one matching payType is selected; a value outside 1 to
     * 3 matches no case and leaves them as they were.
     */
    private void initConfigShow() {
        final ImageView wxImage = findViewById(R.id.pay_wx_img);
        final ImageView aliImage = findViewById(R.id.pay_ali_img);
        final ImageView balanceImage = findViewById(R.id.pay_balance_img);

        switch (payType) {
            case PAYTYPE_ALI:
                wxImage.setImageResource(R.drawable.icon_radio_default);
                aliImage.setImageResource(R.drawable.icon_radio_select);
                balanceImage.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_WX:
                wxImage.setImageResource(R.drawable.icon_radio_select);
                aliImage.setImageResource(R.drawable.icon_radio_default);
                balanceImage.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_BALANCE:
                wxImage.setImageResource(R.drawable.icon_radio_default);
                aliImage.setImageResource(R.drawable.icon_radio_default);
                balanceImage.setImageResource(R.drawable.icon_radio_select);
                break;
        }
    }

    private void initContext(final Context context, AttributeSet attrs) {
        // Inflating with this view as parent must come first, because every findViewById here and
        // in the public methods searches the inflated rows.
        LayoutInflater.from(context).inflate(R.layout.user_view_easybike_paytype, this);
        // Even with a null listener, setOnClickListener marks this view clickable, so taps on its
        // empty areas are consumed here instead of reaching views beneath it.
        setOnClickListener(null);
        // Each row handler stores payType before repainting and notifying, so a listener that
        // calls getPayType sees the new code.
        findViewById(R.id.paytype_wx_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                payType = PAYTYPE_WX;
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        });
        findViewById(R.id.paytype_ali_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                payType = PAYTYPE_ALI;
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        });
        findViewById(R.id.paytype_balance_rlt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                payType = PAYTYPE_BALANCE;
                initConfigShow();
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(payType);
                }
            }
        });

        // Unfolds the WeChat row, removes the "more" row and logs a click_payment_more event; only
        // setPayMoreShow(true) folds it again.
        findViewById(R.id.paytype_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
                findViewById(R.id.paytype_more).setVisibility(GONE);
                UbtUtil.addPlatformCustomEvent("click_payment_more",null);
            }
        });

        // The WeChat divider and the top divider are both shown by default.
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.EasyBikePayTypeView);
            if (typedArray != null) {
                boolean showWxLine = typedArray.getBoolean(com.cytavel.hellobikeatlas.R.styleable.EasyBikePayTypeView_showWxLine, true);
                findViewById(R.id.pay_wx_line).setVisibility(showWxLine?VISIBLE:GONE);
                boolean showTopLine = typedArray.getBoolean(com.cytavel.hellobikeatlas.R.styleable.EasyBikePayTypeView_showTopLine, true);
                findViewById(R.id.pay_top_line).setVisibility(showTopLine?VISIBLE:GONE);
                typedArray.recycle();
            }
        }
    }


    /**
     * 设置余额支付方式的文本
     */

    private void setBalancePayViewText(boolean enabled, String text) {
        // Text is shown exactly as passed; enabled picks color_M and the full-color icon, disabled
        // picks color_L and the grey icon.
        TextView balanceTv = findViewById(R.id.tv_balance);
        ImageView balanceImg = findViewById(R.id.icon_balance_img);
        balanceTv.setText(text);
        if (enabled) {
            balanceTv.setTextColor(getResources().getColor(R.color.color_M));
            balanceImg.setImageResource(R.drawable.icon_balance);
        } else {
            balanceTv.setTextColor(getContext().getResources().getColor(R.color.color_L));
            balanceImg.setImageResource(R.drawable.icon_balance_grey);
        }
    }

    /**
     * The row's click listener from initContext made it clickable; setClickable(false) afterwards
     * stops taps from selecting balance while the row stays visible in grey, and a later call with
     * true restores them.
     */
    public void addBalancePayView(boolean enabled, String text) {
        findViewById(R.id.paytype_balance_rlt).setVisibility(VISIBLE);
        findViewById(R.id.paytype_balance_rlt).setClickable(enabled);
        setBalancePayViewText(enabled, text);
    }

    public int getPayType() {
        return payType;
    }

    /**
     * 设置支付宝活动文案
     */
    public void setAliPayActiveText(String aliActiveText) {
        final TextView aliActiveTv = findViewById(R.id.ali_active_tv);
        // Null or empty text shows the recommend label instead, so after each call exactly one of
        // the two labels is visible.
        if (TextUtils.isEmpty(aliActiveText)) {
            aliActiveTv.setVisibility(GONE);
            findViewById(R.id.ali_recommend_tv).setVisibility(VISIBLE);
        } else {
            aliActiveTv.setText(aliActiveText);
            findViewById(R.id.ali_recommend_tv).setVisibility(GONE);
            aliActiveTv.setVisibility(VISIBLE);
        }
    }

    public void setAliPayDiscountVisibility(boolean isShown) {
        final TextView aliDiscountTv = findViewById(R.id.ali_discount_tv);
        if (isShown) {
            aliDiscountTv.setVisibility(VISIBLE);
            aliDiscountTv.setText(Html.fromHtml(getContext().getResources().getString(R.string.user_item_deposit_free_card_coupon_html)));
        } else {
            aliDiscountTv.setVisibility(GONE);
        }
    }

    /**
     * Reports the current payType right away, so a new listener learns the starting selection (2
     * on a fresh view) without waiting for a tap; null stops later notifications.
     */
    public void setOnPayTypeChangeListener(OnPayTypeChangeListener onPayTypeChangeListener) {
        this.onPayTypeChangeListener = onPayTypeChangeListener;
        if (onPayTypeChangeListener != null) {
            this.onPayTypeChangeListener.onChange(payType);
        }
    }

    /**
     * 是否显示更多支付方式
     */
    public void setPayMoreShow(boolean show) {
        // The two rows are kept opposite: true folds WeChat behind "more", false shows WeChat and
        // hides "more".
        findViewById(R.id.paytype_more).setVisibility(show ? VISIBLE : GONE);
        findViewById(R.id.paytype_wx_rlt).setVisibility(show ? GONE : VISIBLE);
    }

    public void setPayPrice(String price) {
        findViewById(R.id.pay_price_layout).setVisibility(VISIBLE);
        TextView tvBalance = findViewById(R.id.pay_price_tv);
        tvBalance.setText(getContext().getResources().getString(R.string.common_money, price));
    }

    /**
     * 设置支持的支付方式
     */
    public void setPayType(List<Integer> payTypeList) {
        // Null or empty lists change nothing. Trace for [3]: 1 is absent, so WeChat and "more" are
        // hidden; 2 is absent, so Alipay is hidden and, if it was selected, payType becomes 3, the
        // balance icon is selected and the listener hears 3; 3 is present, so the balance row
        // keeps its state. When 1 appears with other codes, WeChat and "more" keep what
        // setPayMoreShow set.
        if (payTypeList != null && !payTypeList.isEmpty()) {
            if (payTypeList.contains(1)) {
                if (payTypeList.size() == 1) {
                    findViewById(R.id.paytype_more).setVisibility(GONE);
                    findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
                }
            } else {
                findViewById(R.id.paytype_more).setVisibility(GONE);
                findViewById(R.id.paytype_wx_rlt).setVisibility(GONE);
            }

            if (!payTypeList.contains(2)) {
                findViewById(R.id.paytype_ali_rlt).setVisibility(GONE);
                if (payType == PAYTYPE_ALI) {
                    // The first listed code replaces Alipay regardless of order, and is stored and
                    // reported as is.
                    payType = payTypeList.get(0);
                    initConfigShow();
                    if (onPayTypeChangeListener != null) {
                        onPayTypeChangeListener.onChange(payType);
                    }
                }
            }
            if (!payTypeList.contains(3)) {
                findViewById(R.id.paytype_balance_rlt).setVisibility(GONE);
            }
        }
    }

    public void setTitleVisible(int visible){
        findViewById(R.id.paytype_title_tv).setVisibility(visible);
    }

    public interface OnPayTypeChangeListener {

        void onChange(int payType);
    }

}
