/*
 * Lays out a vertical payment-detail screen entirely in code, without XML. From top to bottom it
 * shows a title bar with a back image, a price and subtitle block, a scrollable middle holding
 * optional key/value rows and the WeChat and Alipay choice rows, and a confirm bar that repeats
 * the price. Callers fill in text with setTitle, setPriceAndSubTitle and addCustItemPro, attach
 * the back and pay click handlers, and show, hide or pick pay methods. Each selection, whether
 * from a row tap or from setPayTypeSelected, goes through changePayType, which moves the check
 * mark and reports the type to the listener.
 */
package com.dalbelio.module.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelio.module.pay.util.PayFactory;
import com.cytavel.atlas.utils.DoubleTapCheck;

/**
 * 支付详情页面
 */
public class PayDetailView extends LinearLayout {
    /**
     * 微信
     */
    public static final int SELECTED_WX = 1;
    /**
     * 支付宝
     */
    public static final int SELECTED_ALI = 2;

    private TextView paydetail_title_txt;
    private TextView paydetail_subtitle_txt;
    /**
     * Both price fields, this one in the header and the one in the confirm bar, always receive the
     * same text from setPriceAndSubTitle.
     */
    private TextView paydetail_price_txt;
    private TextView paydetail_payprice_tv;

    /**
     * Holds the custom key/value rows and their divider lines; it stays GONE until the first row
     * is added.
     */
    private LinearLayout paydetail_itempro_llt;

    private ImageView paydetail_back_img;

    private LinearLayout paydetail_pay_llt;

    /**
     * Check-mark images, one per pay row. Both are visible after construction until the first
     * changePayType call hides one of them.
     */
    private ImageView pay_wx_selected_iv;
    private ImageView pay_ali_selected_iv;
    private LinearLayout paydetail_wx_llt;
    private LinearLayout paydetail_ali_llt;

    /**
     * Parent of both pay-method rows, so setPayTypeVisibility shows or hides them together while
     * each row keeps its own visibility.
     */
    private LinearLayout paydetail_paytype_llt;

    /**
     * May be null; changePayType checks for null before calling it.
     */
    private OnPayTypeChangeListener onPayTypeChangeListener;

    public PayDetailView(Context context) {
        super(context);
        init();
    }

    /**
     * Adds a 1 px high, full-width grey divider to the given layout, or to this view itself when
     * useLlt is null.
     */
    private void addLineView(LinearLayout useLlt) {
        View lineView = new View(getContext());
        LayoutParams lineViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        if (useLlt != null) {
            useLlt.addView(lineView, lineViewParams);
        } else {
            addView(lineView, lineViewParams);
        }
        lineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
    }

    /**
     * Callers only pass SELECTED_WX or SELECTED_ALI, so exactly one check mark is visible
     * afterwards. The listener is notified on every call, even when the type is unchanged.
     */
    private void changePayType(int payType) {

        if (payType == SELECTED_WX) {
            pay_wx_selected_iv.setVisibility(View.VISIBLE);
            pay_ali_selected_iv.setVisibility(View.GONE);
        } else if (payType == SELECTED_ALI) {
            pay_wx_selected_iv.setVisibility(View.GONE);
            pay_ali_selected_iv.setVisibility(View.VISIBLE);
        }
        if (onPayTypeChangeListener != null) {
            onPayTypeChangeListener.change(payType);
        }
    }

    /**
     * Converts a dp value to pixels for this view's context through PayFactory.dip2px.
     */
    private int getDimens(int dpValue) {
        return PayFactory.dip2px(getContext(), dpValue);
    }

    /**
     * The order of the four init calls sets the on-screen order, because each one appends its part
     * to this vertical layout. initCenterView must also run before any public setter that touches
     * the pay rows.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#f2f2f4"));

        initTitle();
        initSubTitle();
        initCenterView();
        initBottomView();
    }

    /**
     * 初始化支付宝支付view
     */
    private void initAliPayView() {
        // The row is a 50 dp vertical layout: a divider line on top, then a horizontal content
        // line holding the icon, the label and the check mark.
        paydetail_ali_llt = new LinearLayout(getContext());
        LayoutParams wxPayParams = new LayoutParams(LayoutParams.MATCH_PARENT, getDimens(50));
        paydetail_paytype_llt.addView(paydetail_ali_llt, wxPayParams);
        paydetail_ali_llt.setGravity(Gravity.CENTER_VERTICAL);
        paydetail_ali_llt.setOrientation(LinearLayout.VERTICAL);
        // Each row's listener keeps its own DoubleTapCheck instance; when the check returns false
        // the tap is dropped and the selection does not change.
        paydetail_ali_llt.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) return;
                changePayType(SELECTED_ALI);
            }
        });
        addLineView(paydetail_ali_llt);
        LinearLayout wxPayLineKinearLayout = new LinearLayout(getContext());
        LayoutParams wxPayLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paydetail_ali_llt.addView(wxPayLineKinearLayout, wxPayLineLayoutParams);
        wxPayLineKinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        wxPayLineKinearLayout.setPadding(getDimens(10), 0, getDimens(10), 0);
        wxPayLineKinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView alipayIV = new ImageView(getContext());
        LayoutParams alipayIVParams = new LayoutParams(getDimens(40), getDimens(40));
        wxPayLineKinearLayout.addView(alipayIV, alipayIVParams);
        alipayIV.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(), "icon_alipay.png"));
        TextView alipayTV = new TextView(getContext());
        // The weight of 1 gives the label the width left over after the 40 dp icon, which keeps
        // the 20 dp check mark at the right end of the row.
        LayoutParams alipayTVParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        wxPayLineKinearLayout.addView(alipayTV, alipayTVParams);
        // Set after addView, but still applied because the label holds this same params object and
        // reads it at layout.
        alipayTVParams.leftMargin = getDimens(5);
        alipayTV.setGravity(Gravity.CENTER_VERTICAL);
        alipayTV.setText("支付宝支付");
        alipayTV.setTextColor(Color.parseColor("#757583"));
        alipayTV.setTextSize(14.0f);
        pay_ali_selected_iv = new ImageView(getContext());
        LayoutParams dui_aliIvParams = new LayoutParams(getDimens(20), getDimens(20));
        wxPayLineKinearLayout.addView(pay_ali_selected_iv, dui_aliIvParams);
        pay_ali_selected_iv.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(), "verify_code_success.png"));
    }

    /**
     * 初始化底部view
     */
    private void initBottomView() {
        // A 50 dp confirm bar, 15 dp below the scroll area, showing the confirm label, a ¥ sign
        // and the price; its click handler comes from setPayClickListener.
        paydetail_pay_llt = new LinearLayout(getContext());
        LayoutParams paydetail_pay_llt_params = new LayoutParams(LayoutParams.MATCH_PARENT, getDimens(50));
        addView(paydetail_pay_llt, paydetail_pay_llt_params);
        paydetail_pay_llt_params.topMargin = getDimens(15);
        paydetail_pay_llt.setBackgroundColor(Color.parseColor("#40b9d8"));
        paydetail_pay_llt.setGravity(Gravity.CENTER);
        paydetail_pay_llt.setOrientation(LinearLayout.HORIZONTAL);
        TextView paydetail_payzn_txt = new TextView(getContext());
        LayoutParams paydetail_payzn_txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paydetail_pay_llt.addView(paydetail_payzn_txt, paydetail_payzn_txtParams);
        paydetail_payzn_txt.setText("确认支付");
        paydetail_payzn_txt.setTextColor(Color.WHITE);
        paydetail_payzn_txt.setTextSize(18.0f);
        TextView paydetail_pay_s_txt = new TextView(getContext());
        LayoutParams paydetail_pay_s_txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paydetail_pay_llt.addView(paydetail_pay_s_txt, paydetail_pay_s_txtParams);
        paydetail_pay_s_txtParams.leftMargin = getDimens(5);
        paydetail_pay_s_txt.setText("¥");
        paydetail_pay_s_txt.setTextColor(Color.WHITE);
        paydetail_pay_s_txt.setTextSize(18.0f);

        // Left empty here; setPriceAndSubTitle fills it together with the header price.
        paydetail_payprice_tv = new TextView(getContext());
        LayoutParams paydetail_payprice_txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paydetail_pay_llt.addView(paydetail_payprice_tv, paydetail_payprice_txtParams);
        paydetail_payprice_tv.setTextColor(Color.WHITE);
        paydetail_payprice_tv.setTextSize(18.0f);
    }

    /**
     * 初始化中间内容
     */
    private void initCenterView() {
        ScrollView centerSrollView = new ScrollView(getContext());
        // Height WRAP_CONTENT with weight 1 lets the scroll view take the leftover height between
        // the subtitle block and the confirm bar, so the bar stays at the bottom and long content
        // scrolls.
        LayoutParams centerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        addView(centerSrollView, centerViewParams);

        LinearLayout centerLayerView = new LinearLayout(getContext());
        // ScrollView is a FrameLayout, so its single child needs FrameLayout params.
        FrameLayout.LayoutParams centerLayerViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerSrollView.addView(centerLayerView, centerLayerViewParams);

        centerLayerView.setOrientation(LinearLayout.VERTICAL);

        paydetail_itempro_llt = new LinearLayout(getContext());
        LayoutParams paydetail_itempro_txtParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerLayerView.addView(paydetail_itempro_llt, paydetail_itempro_txtParams);
        paydetail_itempro_txtParams.topMargin = getDimens(15);
        paydetail_itempro_llt.setOrientation(LinearLayout.VERTICAL);
        // Hidden until addCustItemPro adds a row, so an empty block leaves no 15 dp gap or white
        // band.
        paydetail_itempro_llt.setVisibility(View.GONE);
        paydetail_itempro_llt.setBackgroundColor(Color.WHITE);
        paydetail_paytype_llt = new LinearLayout(getContext());
        LayoutParams paydetail_paytype_lltParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerLayerView.addView(paydetail_paytype_llt, paydetail_paytype_lltParams);
        paydetail_paytype_lltParams.topMargin = getDimens(15);
        paydetail_paytype_llt.setBackgroundColor(Color.WHITE);
        paydetail_paytype_llt.setOrientation(LinearLayout.VERTICAL);
        //微信支付占用view
        initWXPayView();
        //支付宝支付view
        initAliPayView();
    }

    /**
     * A white 100 dp block with the ¥ sign and the price centred on one line, the grey subtitle
     * below it, and a divider under the whole block.
     */
    private void initSubTitle() {
        LinearLayout subTitlesLLT = new LinearLayout(getContext());
        LayoutParams subTitlesLLTParams = new LayoutParams(LayoutParams.MATCH_PARENT, getDimens(100));
        addView(subTitlesLLT, subTitlesLLTParams);
        subTitlesLLT.setBackgroundColor(Color.WHITE);
        subTitlesLLT.setGravity(Gravity.CENTER);
        subTitlesLLT.setOrientation(LinearLayout.VERTICAL);
        LinearLayout subTitlesLLT2 = new LinearLayout(getContext());
        subTitlesLLT.addView(subTitlesLLT2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subTitlesLLT2.setOrientation(LinearLayout.HORIZONTAL);
        subTitlesLLT2.setGravity(Gravity.CENTER);

        TextView paydetail_s_txt = new TextView(getContext());
        LayoutParams paydetail_s_txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTitlesLLT2.addView(paydetail_s_txt, paydetail_s_txtParams);
        paydetail_s_txt.setText("¥");
        paydetail_s_txt.setTextSize(20.0f);
        paydetail_s_txt.setTextColor(Color.parseColor("#40B9D8"));

        paydetail_price_txt = new TextView(getContext());
        LayoutParams price_txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTitlesLLT2.addView(paydetail_price_txt, price_txtParams);
        paydetail_price_txt.setPadding(0, 0, getDimens(8), 0);
        paydetail_price_txt.setTextColor(Color.parseColor("#40B9D8"));
        paydetail_price_txt.setTextSize(20.0f);

        paydetail_subtitle_txt = new TextView(getContext());
        LayoutParams paydetail_subtitle_txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTitlesLLT.addView(paydetail_subtitle_txt, paydetail_subtitle_txtParams);
        paydetail_subtitle_txtParams.topMargin = getDimens(2);
        paydetail_subtitle_txt.setTextColor(Color.parseColor("#b2b2b8"));
        paydetail_subtitle_txt.setTextSize(14.0f);
        addLineView(null);
    }

    /**
     * 初始化标题部分view
     */
    private void initTitle() {
        // A 50 dp white bar with the back image pinned left and the title centred; its default
        // text is replaced only by a non-blank setTitle.
        RelativeLayout titleRelativeLayout = new RelativeLayout(getContext());
        LayoutParams titleRelativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, getDimens(50));
        addView(titleRelativeLayout, titleRelativeParams);
        titleRelativeLayout.setBackgroundColor(Color.WHITE);

        paydetail_back_img = new ImageView(getContext());
        RelativeLayout.LayoutParams backTxtParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleRelativeLayout.addView(paydetail_back_img, backTxtParams);
        paydetail_back_img.setPadding(getDimens(10), getDimens(5), getDimens(5), getDimens(5));
        paydetail_back_img.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(), "left_return.png"));
        paydetail_title_txt = new TextView(getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleRelativeLayout.addView(paydetail_title_txt, titleParams);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        paydetail_title_txt.setText("手机支付");
        paydetail_title_txt.setTextSize(14.0f);
        paydetail_title_txt.setTextColor(Color.BLACK);
        addLineView(null);
    }

    /**
     * 初始化微信支付view
     */
    private void initWXPayView() {
        paydetail_wx_llt = new LinearLayout(getContext());
        LayoutParams wxPayParams = new LayoutParams(LayoutParams.MATCH_PARENT, getDimens(50));
        paydetail_paytype_llt.addView(paydetail_wx_llt, wxPayParams);
        paydetail_wx_llt.setGravity(Gravity.CENTER_VERTICAL);
        paydetail_wx_llt.setOrientation(LinearLayout.VERTICAL);
        paydetail_wx_llt.setOnClickListener(new OnClickListener() {

            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) return;
                changePayType(SELECTED_WX);
            }
        });
        addLineView(paydetail_wx_llt);
        LinearLayout wxPayLineKinearLayout = new LinearLayout(getContext());
        LayoutParams wxPayLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paydetail_wx_llt.addView(wxPayLineKinearLayout, wxPayLineLayoutParams);
        wxPayLineKinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        wxPayLineKinearLayout.setPadding(getDimens(10), 0, getDimens(10), 0);
        wxPayLineKinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView wxIV = new ImageView(getContext());
        LayoutParams wxIVParams = new LayoutParams(getDimens(40), getDimens(40));
        wxPayLineKinearLayout.addView(wxIV, wxIVParams);
        wxIV.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(), "icon_weixin.png"));
        TextView wxTV = new TextView(getContext());
        LayoutParams wxTVParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        wxPayLineKinearLayout.addView(wxTV, wxTVParams);
        wxTVParams.leftMargin = getDimens(5);
        wxTV.setGravity(Gravity.CENTER_VERTICAL);
        wxTV.setText("微信支付");
        wxTV.setTextColor(Color.parseColor("#757583"));
        wxTV.setTextSize(14.0f);
        pay_wx_selected_iv = new ImageView(getContext());
        LayoutParams dui_wxIvParams = new LayoutParams(getDimens(20), getDimens(20));
        wxPayLineKinearLayout.addView(pay_wx_selected_iv, dui_wxIvParams);
        pay_wx_selected_iv.setImageBitmap(PayFactory.getImageFromAssetsFile(getContext(), "verify_code_success.png"));
    }

    /**
     * 判断是否为空
     */
    private boolean isNullOrEmpty(String str) {
        // Text made only of whitespace counts as empty, as does null.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 添加自定义的itempro
     */
    public void addCustItemPro(String itemProName, String itemProValue) {
        // Both name and value must be non-blank; otherwise nothing is added and the block keeps
        // its current visibility.
        if (isNullOrEmpty(itemProName) || isNullOrEmpty(itemProValue)) return;
        paydetail_itempro_llt.setVisibility(View.VISIBLE);
        // The first row gets a top divider, and every row adds a divider under itself, so n rows
        // give n + 1 lines. For two rows the order is line, row, line, row, line.
        if (isCustItemProFirst) {
            addLineView(paydetail_itempro_llt);
            isCustItemProFirst = false;
        }
        LinearLayout itemProKinearLayout = new LinearLayout(getContext());
        LayoutParams itemPayParams = new LayoutParams(LayoutParams.MATCH_PARENT, getDimens(50));
        paydetail_itempro_llt.addView(itemProKinearLayout, itemPayParams);
        itemProKinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemProKinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemProKinearLayout.setPadding(getDimens(15), 0, getDimens(15), 0);
        TextView itemProNameTV = new TextView(getContext());
        LayoutParams itemProNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemProKinearLayout.addView(itemProNameTV, itemProNameParams);
        itemProNameTV.setText(itemProName);
        itemProNameTV.setTextSize(14.0f);
        itemProNameTV.setTextColor(Color.parseColor("#757583"));
        TextView itemProValueTV = new TextView(getContext());
        // The value takes the rest of the row and is right-aligned, so names sit on the left and
        // values on the right edge.
        LayoutParams itemProValueParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemProKinearLayout.addView(itemProValueTV, itemProValueParams);
        itemProValueTV.setText(itemProValue);
        itemProValueTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        itemProValueTV.setTextSize(14.0f);
        itemProValueTV.setTextColor(Color.parseColor("#757583"));
        addLineView(paydetail_itempro_llt);
    }

    /**
     * Set back to true by custItemProClear, so the top divider is drawn again after clearing.
     */
    private boolean isCustItemProFirst = true;

    /**
     * 清除自定义itemPro数据
     */
    public void custItemProClear() {
        // removeAllViews drops the rows and every divider, and the flag reset makes the next add
        // start with a new top divider.
        isCustItemProFirst = true;
        paydetail_itempro_llt.setVisibility(View.GONE);
        paydetail_itempro_llt.removeAllViews();
    }

    /**
     * 设置支付宝支付界面隐藏显示
     */
    public void setAliPayVisibility(int wxPayVisibility) {
        // Takes an Android View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to
        // the Alipay row only.
        paydetail_ali_llt.setVisibility(wxPayVisibility);
    }

    /**
     * 设置左侧点击返回事件
     */
    public void setLeftClickListener(OnClickListener onLeftClickListener) {
        paydetail_back_img.setOnClickListener(onLeftClickListener);
    }

    /**
     * 设置支付类型选择
     */
    public void setOnPayTypeChangeListener(OnPayTypeChangeListener payTypeChangeListener) {
        this.onPayTypeChangeListener = payTypeChangeListener;
    }

    /**
     * 设置确定支付按钮点击事件
     */
    public void setPayClickListener(OnClickListener onPayClickListener) {
        paydetail_pay_llt.setOnClickListener(onPayClickListener);
    }

    /**
     * 设置选中支付类型
     */
    public void setPayTypeSelected(int paytype) {
        // An unknown type falls back to the first row whose visibility is VISIBLE, trying WeChat
        // before Alipay. For example, 0 with WeChat GONE selects SELECTED_ALI; if neither row is
        // VISIBLE, nothing changes and the listener is not called.
        if (paytype == SELECTED_WX || paytype == SELECTED_ALI) {
            changePayType(paytype);
        } else {
            if (paydetail_wx_llt.getVisibility() == View.VISIBLE) {
                changePayType(SELECTED_WX);
            } else if (paydetail_ali_llt.getVisibility() == View.VISIBLE) {
                changePayType(SELECTED_ALI);
            }
        }
    }

    /**
     * 设置支付方式支付类型隐藏显示
     */
    public void setPayTypeVisibility(int payTypeVisibility) {
        paydetail_paytype_llt.setVisibility(payTypeVisibility);
    }

    /**
     * 设置价格和副标题
     */
    public void setPriceAndSubTitle(String title, String subTitle) {
        // A blank title or subtitle leaves the previous text in place instead of clearing it.
        if (!isNullOrEmpty(title)) {
            paydetail_price_txt.setText(title);
            paydetail_payprice_tv.setText(title);
        }
        if (!isNullOrEmpty(subTitle)) {
            paydetail_subtitle_txt.setText(subTitle);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (!isNullOrEmpty(title)) {
            paydetail_title_txt.setText(title);
        }
    }

    /**
     * 设置微信支付界面隐藏显示
     */
    public void setWXPayVisibility(int wxPayVisibility) {
        paydetail_wx_llt.setVisibility(wxPayVisibility);
    }

    /**
     * Receives SELECTED_WX or SELECTED_ALI from each changePayType call.
     */
    public interface OnPayTypeChangeListener {
        void change(int type);
    }
}
