/*
 * Presents an order's choice of payment method (WeChat, Alipay, balance) with back and close
 * buttons, keeping the selected code in payType, which starts at 2. Tapping a method row, or
 * setPayType when it removes the Alipay row, updates payType, repaints the radio icons through
 * initConfigShow and reports the code to the single OnPayTypeChangeListener. Back and close reuse
 * that listener with -1 and -2. Public setters control the balance row, Alipay texts, a price, the
 * title and whether WeChat is folded behind a "more" row, and all of them search the layout
 * inflated in the constructor.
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

public class OrderPayTypeView extends LinearLayout {

    public static final int PAYTYPE_WX = 1;
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_BALANCE = 3;
    /**
     * These are navigation codes rather than payment methods: back and close send them through
     * onChange without storing them in payType, so a listener must tell them apart from 1 to 3.
     */
    public static final int PAYTYPE_BACK = -1;
    public static final int PAYTYPE_CLOSE = -2;

    /**
     * Alipay is preselected, but the icons are first drawn from payType only when initConfigShow
     * runs after a tap or a setPayType switch.
     */
    private int payType = PAYTYPE_ALI;

    private OnPayTypeChangeListener onPayTypeChangeListener;

    public OrderPayTypeView(Context context) {
        this(context, null);
    }

    public OrderPayTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPayTypeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context, attrs);
    }

    /**
     * Marks only the icon matching payType as selected; an unlisted value falls through every case
     * and leaves the icons untouched.
     */
    private void initConfigShow() {
        final ImageView wxImage = findViewById(R.id.pay_wx_img);
        final ImageView aliImage = findViewById(R.id.pay_ali_img);
        final ImageView balanceIamge = findViewById(R.id.pay_balance_img);

        switch (payType) {
            case PAYTYPE_ALI:
                wxImage.setImageResource(R.drawable.icon_radio_default);
                aliImage.setImageResource(R.drawable.icon_radio_select);
                balanceIamge.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_WX:
                wxImage.setImageResource(R.drawable.icon_radio_select);
                aliImage.setImageResource(R.drawable.icon_radio_default);
                balanceIamge.setImageResource(R.drawable.icon_radio_default);
                break;
            case PAYTYPE_BALANCE:
                wxImage.setImageResource(R.drawable.icon_radio_default);
                aliImage.setImageResource(R.drawable.icon_radio_default);
                balanceIamge.setImageResource(R.drawable.icon_radio_select);
                break;
        }
    }

    private void initContext(final Context context, AttributeSet attrs) {
        // This must precede every lookup, since all findViewById calls in this view search the
        // rows inflated here.
        LayoutInflater.from(context).inflate(R.layout.user_view_order_paytype, this);
        // Even with a null listener, setOnClickListener marks the root clickable, so taps on its
        // empty areas stop here rather than reaching views underneath.
        setOnClickListener(null);
        // Row handlers write payType, then repaint, then notify, so getPayType inside the callback
        // already returns the new code.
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
        // Back and close only notify; with no listener registered these taps do nothing, and the
        // selection is kept.
        findViewById(R.id.back_iv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(PAYTYPE_BACK);
                }
            }
        });

        findViewById(R.id.close_iv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (onPayTypeChangeListener != null) {
                    onPayTypeChangeListener.onChange(PAYTYPE_CLOSE);
                }
            }
        });

        // Shows the WeChat row, hides "more" until setPayMoreShow(true) is called, and logs a
        // click_payment_more event.
        findViewById(R.id.paytype_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                findViewById(R.id.paytype_wx_rlt).setVisibility(VISIBLE);
                findViewById(R.id.paytype_more).setVisibility(GONE);
                UbtUtil.addPlatformCustomEvent("click_payment_more",null);
            }
        });

        // Reuses the EasyBikePayTypeView styleable; the WeChat divider and the top divider are
        // both shown by default.
        if (attrs != null) {
            // Both booleans are read before recycle, which returns the array for reuse.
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
        // The amount is inserted as the argument of the wallet_money format string, so callers
        // pass a bare amount, not finished text.
        TextView balanceTv = findViewById(R.id.tv_balance);
        ImageView balanceImg = findViewById(R.id.icon_balance_img);
        balanceTv.setText(getContext().getResources().getString(R.string.wallet_money, text));
        if (enabled) {
            balanceTv.setTextColor(getResources().getColor(R.color.color_M));
            balanceImg.setImageResource(R.drawable.icon_balance);
        } else {
            balanceTv.setTextColor(getContext().getResources().getColor(R.color.color_L));
            balanceImg.setImageResource(R.drawable.icon_balance_grey);
        }
    }

    /**
     * The listener set in initContext made the row clickable; setClickable(false) here keeps it on
     * screen in grey but stops taps from choosing balance, until a call with true.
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
        // Null or empty text hides the activity label and shows the recommend label; otherwise the
        // reverse, so exactly one of the two is visible.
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
     * Fires once at registration with the current payType (2 on a fresh view), so the owner learns
     * the initial choice; null stops later callbacks.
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
        // Keeps "more" and the WeChat row opposite: true folds WeChat behind "more", false shows
        // it and hides "more".
        findViewById(R.id.paytype_more).setVisibility(show ? VISIBLE : GONE);
        findViewById(R.id.paytype_wx_rlt).setVisibility(show ? GONE : VISIBLE);
    }

    /**
     * Writes into pay_price_tv, so the price and the balance row's tv_balance each keep their own
     * text.
     */
    public void setPayPrice(String price) {
        findViewById(R.id.pay_price_layout).setVisibility(VISIBLE);
        TextView tvPrice = findViewById(R.id.pay_price_tv);
        tvPrice.setText(getContext().getResources().getString(R.string.wallet_money, price));
    }

    /**
     * 设置支持的支付方式
     */
    public void setPayType(List<Integer> payTypeList) {
        // Null or empty lists change nothing. Trace for [1, 3]: 1 is present but the size is 2, so
        // WeChat and "more" keep what setPayMoreShow set; 2 is absent, so Alipay is hidden and, if
        // it was selected, payType becomes 1, the WeChat icon is selected and the listener hears
        // 1; 3 is present, so the balance row is left alone. Only the list [1] on its own forces
        // WeChat visible and "more" hidden.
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
