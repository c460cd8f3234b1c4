/*
 * Shows a result-page banner area that offers a ride card, a coin exchange and an optional web
 * image banner, either in a single top strip or in a two-column left/right layout. initCardInfo
 * stores the two info objects and chooses which container to make visible. It then calls
 * setRideCardInfo, setHelloBiInfo and setHitchBannerInfo, which fill whichever container they find
 * visible and attach click listeners. Taps on the ride card or coin buttons go out through
 * ResultCardClickListener, while the web banner opens its URL directly; each handled tap can also
 * report an analytics click tagged by buyCardType.
 */
package com.cytavel.userbundle.scsshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.userbundle.scsshow.model.entity.ReceiveHelloBiInfo;
import com.cytavel.userbundle.scsshow.model.entity.ReceiveRideCardInfo;

import java.util.HashMap;

/**
 * 类描述：单车购卡bannner
 */
public class ResultCardView extends LinearLayout {

    /**
     * Selects the analytics labels in onBannerclick. It stays -1 until setBuyCardType is called,
     * and any value other than 1, 2 or 3 suppresses the report.
     */
    private int buyCardType = -1;
    @BindView(R.id.ll_left_parent_view)
    LinearLayout llLeftParent;
    @BindView(R.id.ll_right_parent_view)
    LinearLayout llRightParent;

    @BindView(R.id.tv_top_banner_title)
    TextView tvTopBannerTitle;
    @BindView(R.id.tv_top_banner_desc)
    TextView tvTopBannerDesc;
    @BindView(R.id.tv_top_banner_btn)
    TextView tvtopBannerBtn;

    @BindView(R.id.tv_left_banner_title)
    TextView leftBannerTitle;
    @BindView(R.id.tv_left_banner_desc)
    TextView leftBannerDesc;
    @BindView(R.id.tv_left_banner_btn)
    TextView leftBannerBtn;
    @BindView(R.id.iv_left_banner)
    ImageView ivLeftBanner;

    @BindView(R.id.tv_right_banner_title)
    TextView rightBannerTitle;
    @BindView(R.id.tv_right_banner_desc)
    TextView rightBannerDesc;
    @BindView(R.id.tv_right_banner_btn)
    TextView rightBannerBtn;
    @BindView(R.id.iv_right_banner)
    ImageView ivRightBanner;

    @BindView(R.id.rl_top_banner_parent)
    RelativeLayout topLayoutCardView;//顶部一条红包信息
    @BindView(R.id.layout_ride_and_hellob_crad)
    LinearLayout layoutRideAndHellobCrad;//红包 + 里程 的bannner

    /**
     * Kept so the click handlers and the set*Info helpers can read them after initCardInfo
     * returns; either may be null.
     */
    private ReceiveRideCardInfo rideCardInfo;
    private ReceiveHelloBiInfo helloBiInfo;

    public ResultCardView(Context context) {
        super(context);
        init();
    }

    public ResultCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view before binding, because ButterKnife.bind looks the
     * annotated ids up among the children. Every constructor ends here, the two-argument one by
     * way of the three-argument one.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_result_card, this);
        ButterKnife.bind(this);
    }

    /**
     * Picks the layout from the inputs that are present. With no href, both infos give the
     * two-column layout, with the ride card on the left and coins on the right. Only a ride card
     * gives the top strip, and the branch returns early so setHelloBiInfo is skipped. Only coins
     * gives the top strip, filled by setHelloBiInfo, and neither gives nothing. With an href, a
     * ride card goes left and the web banner right; otherwise coins go right and the banner left.
     * Coin info is ignored when a ride card is present. Views are only ever made visible here,
     * never hidden.
     */
    public void initCardInfo(final ReceiveRideCardInfo rideCardInfo, final ReceiveHelloBiInfo helloBiInfo, String rightBannerhref, String rightBannercontent) {
        this.rideCardInfo = rideCardInfo;
        this.helloBiInfo = helloBiInfo;

        // TextUtils.isEmpty treats null and "" alike, so both mean there is no web banner.
        if (TextUtils.isEmpty(rightBannerhref)) {
            if (rideCardInfo != null && helloBiInfo != null) {
                layoutRideAndHellobCrad.setVisibility(View.VISIBLE);
                //红包+里程卡领取样式
                setRideCardInfo();

            } else if (rideCardInfo != null) {
                //顶部红包领取样式
                topLayoutCardView.setVisibility(View.VISIBLE);
                setRideCardInfo();
                return;
            } else if (helloBiInfo != null) {
                //顶部换里程样式
                topLayoutCardView.setVisibility(View.VISIBLE);

            } else {
                return;
            }

            // Reached from the both-infos and coins-only branches, because the ride-card-only
            // branch has already returned.
            setHelloBiInfo();
        } else {
            if (rideCardInfo != null) {
                //红包 + 话费bannner
                layoutRideAndHellobCrad.setVisibility(View.VISIBLE);

                setRideCardInfo();
                setHitchBannerInfo(false, rightBannerhref, rightBannercontent);

            } else if (helloBiInfo != null) {
                //里程 + 话费banner
                layoutRideAndHellobCrad.setVisibility(View.VISIBLE);

                setHelloBiInfo();
                setHitchBannerInfo(true, rightBannerhref, rightBannercontent);
            }
        }
    }

    /**
     * Only the ride card and coin buttons use this listener. Without it their taps do nothing, and
     * no analytics report is sent.
     */
    public void setClickListener(ResultCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ResultCardClickListener clickListener;

    public interface ResultCardClickListener {
        void onRideCardReceiveClick(int cardType);
        void onHelloHouseClick();
    }

    /**
     * Read at tap time in onBannerclick, so it may be set before or after initCardInfo.
     */
    public void setBuyCardType(int type) {
        buyCardType = type;
    }

    /**
     * 里程卡领取点击
     */
    private void initHelloCoinClickListener(View view) {
        // Each listener owns its own DoubleTapCheck, so a quick tap on one banner does not block a
        // tap on another.
        view.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // A tap that checkNotDoubleTap rejects is dropped before any callback or report.
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onHelloHouseClick();
                    onBannerclick();
                }
            }
        });
    }

    /**
     * 话费劵位图点击
     */
    private void initHitchRideBannerClickListener(View view, final String mUrl) {
        // Unlike the other two handlers, this one does not depend on clickListener. It opens mUrl
        // in the in-app web page itself and then reports the click.
        view.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                String murl = mUrl;
                WebStarter.with(getContext())
                        .setUrl(murl)
                        .start();

                onBannerclick();
            }
        });
    }

    /**
     * 红包领取点击
     */
    private void initRideCardClickListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (clickListener != null) {
                    // rideCardInfo is read at tap time, so the type sent comes from the latest
                    // initCardInfo call.
                    clickListener.onRideCardReceiveClick(rideCardInfo.getType());
                    onBannerclick();
                }
            }
        });
    }

    /**
     * Builds the two extra analytics fields from buyCardType. For example, a type of 2 puts the
     * shared additionType label and the second card-name value. For -1 or any unlisted type, the
     * switch returns before UbtUtil is called.
     */
    private void onBannerclick() {
        HashMap<String, String> map = new HashMap<>();
        switch (buyCardType) {
            case 1:
                map.put("additionType", "单车卡类型");
                map.put("additionValue", "普通月卡");
                break;
            case 2:
                map.put("additionType", "单车卡类型");
                map.put("additionValue", "免押月卡");
                break;
            case 3:
                map.put("additionType", "单车卡类型");
                map.put("additionValue", "普通次卡");
                break;
            default:
                // unknown card type: nothing is reported
                return;
        }
        // Sends the fixed page and button labels together with the map as one click event.
        UbtUtil.addClickBtn("App_单车购卡成功页", "App_单车购卡成功页_点击流量分发banner",
                "单车",
                map);

    }

    //显示话费卷图片
    private void setHitchBannerInfo(boolean isShowLeftSide, String murl, String iconUrl) {
        // Only the two-column layout holds the image banner. Both callers make it visible just
        // before calling, so the guard only matters for other callers.
        if (layoutRideAndHellobCrad.getVisibility() != View.VISIBLE) {
            return;
        }
        LinearLayout clickView = null;
        // true puts the image on the left, because coins occupy the right; false puts it on the
        // right, because the ride card occupies the left. That side's text views are hidden so
        // that only the image shows.
        if (isShowLeftSide) {
            leftBannerTitle.setVisibility(View.GONE);
            leftBannerDesc.setVisibility(View.GONE);
            leftBannerBtn.setVisibility(View.GONE);

            ivLeftBanner.setVisibility(View.VISIBLE);
            // Glide loads iconUrl, the caller's rightBannercontent argument, asynchronously into
            // the image view.
            Glide.with(getContext()).load(iconUrl).into(ivLeftBanner);

            // setPadding takes raw pixels. The whole side column, not just the image, becomes the
            // tap target.
            llLeftParent.setPadding(4, 0, 4, 3);
            clickView = llLeftParent;
        } else {
            rightBannerTitle.setVisibility(View.GONE);
            rightBannerDesc.setVisibility(View.GONE);
            rightBannerBtn.setVisibility(View.GONE);

            ivRightBanner.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(iconUrl).into(ivRightBanner);
            llRightParent.setPadding(4, 0, 4, 3);
            clickView = llRightParent;
        }
        initHitchRideBannerClickListener(clickView, murl);
    }

    //设置里程卡信息
    private void setHelloBiInfo() {
        if (helloBiInfo != null) {
            TextView tvBtn = null;
            // The top strip is used first when it is visible; otherwise the right column of the
            // two-column layout is used. If neither is visible, nothing is filled and no listener
            // is attached.
            if (topLayoutCardView.getVisibility() == View.VISIBLE) {
                tvTopBannerTitle.setText(helloBiInfo.getHelloBTitle());
                tvTopBannerDesc.setText(helloBiInfo.getHelloBMsg());
                tvtopBannerBtn.setText(getContext().getString(R.string.str_to_exchange));
                tvBtn = tvtopBannerBtn;
            } else if (layoutRideAndHellobCrad.getVisibility() == View.VISIBLE) {
                rightBannerTitle.setText(helloBiInfo.getHelloBTitle());
                rightBannerDesc.setText((helloBiInfo.getHelloBMsg()));
                rightBannerBtn.setText(getContext().getString(R.string.str_to_exchange));
                tvBtn = rightBannerBtn;
            } else {
                return;
            }
            // Only the exchange button, not the whole card, becomes clickable.
            initHelloCoinClickListener(tvBtn);
        }
    }

    //设置红包信息
    private void setRideCardInfo() {
        if (rideCardInfo != null) {
            String title = rideCardInfo.getRideCardTitle();
            String content = rideCardInfo.getRideCardMsg();

            String btnMsg;
            // An empty button text from the info object falls back to the default award string.
            if (rideCardInfo.getBtnText().isEmpty()) {
                btnMsg = getContext().getString(R.string.str_free_award_ride_card);
            } else {
                btnMsg = rideCardInfo.getBtnText();
            }
            TextView rideBtn = null;
            // Uses the same top-first choice as setHelloBiInfo, but the ride card goes in the left
            // column.
            if (topLayoutCardView.getVisibility() == View.VISIBLE) {
                tvTopBannerTitle.setText(title);
                tvTopBannerDesc.setText(content);
                tvtopBannerBtn.setText(btnMsg);
                rideBtn = tvtopBannerBtn;
            } else if (layoutRideAndHellobCrad.getVisibility() == View.VISIBLE) {
                leftBannerTitle.setText(title);
                leftBannerDesc.setText(content);
                leftBannerBtn.setText(btnMsg);
                rideBtn = leftBannerBtn;
            } else {
                return;
            }
            initRideCardClickListener(rideBtn);
        }
    }

    /**
     * Marks the ride card as received after the caller's claim succeeds. The two checks run
     * independently, so every visible button is updated. Disabling a button stops its listener
     * from receiving further taps, and the transparent background with P1 text colour makes it
     * read as plain text.
     */
    public void setReceiveRideCardSuccess() {
        if (topLayoutCardView.getVisibility() == View.VISIBLE) {
            tvtopBannerBtn.setBackgroundColor(0x00000000);
            tvtopBannerBtn.setTextColor(getResources().getColor(R.color.color_P1));
            tvtopBannerBtn.setEnabled(false);
            tvtopBannerBtn.setText(getResources().getString(R.string.str_ride_card_award_received));
        }
        if (layoutRideAndHellobCrad.getVisibility() == View.VISIBLE) {
            leftBannerBtn.setBackgroundColor(0x00000000);
            leftBannerBtn.setTextColor(getResources().getColor(R.color.color_P1));
            leftBannerBtn.setEnabled(false);
            leftBannerBtn.setText(getResources().getString(R.string.str_ride_card_award_received));
        }
    }
}
