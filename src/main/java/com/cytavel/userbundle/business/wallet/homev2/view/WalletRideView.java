/*
 * Renders one ride card: a title, an optional subtitle, a coloured remaining-uses line, an action
 * button with an optional badge, a divider and a card image loaded from a URL. setData stores the
 * RideCardDetail, which getRideCardDetail later returns, and sets every view from it.
 * getLeftTimesStr chooses which remaining count to show. WalletPageSpUtilKt keeps the badge hidden
 * for a corner mark already clicked.
 */
package com.cytavel.userbundle.business.wallet.homev2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.ui.view.HMUINoticeBar;
import com.cytavel.userbundle.business.wallet.homev2.model.entity.RideCardDetail;
import com.cytavel.userbundle.business.wallet.homev2.util.WalletPageSpUtilKt;

public class WalletRideView extends LinearLayout {

    private TextView timesTv, deadlineTv, nameTV, stateTv, badgeTv;
    private HMUINoticeBar stateNb;
    private FrameLayout stateLl;
    private ImageView cardImg;
    private View splitView;

    /**
     * Holds the last card passed to setData, and is null until the first call.
     */
    RideCardDetail rideCardDetail = null;

    public WalletRideView(Context context) {
        super(context);
        init(context);
    }

    public WalletRideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletRideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WalletRideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds three spans: a label, then the number in the second colour, then a unit, with the
     * label and unit in the first colour. A non-empty daily count takes priority over the other
     * counts.
     */
    private SpannableStringBuilder getLeftTimesStr(RideCardDetail rideCardDetail) {
        if (!TextUtils.isEmpty(rideCardDetail.getRemainDailyCount())) {
            return SpannableStringUtil.getBuilder("今日剩余")
                    .setForegroundColor(Color.parseColor("#5A6066"))
                    .append(rideCardDetail.getRemainDailyCount())
                    .setForegroundColor(Color.parseColor("#0088FF"))
                    .append("次")
                    .setForegroundColor(Color.parseColor("#5A6066"))
                    .create();
        }

        // A remainCount of -1 means no count, so the day count is used unless it is also -1. For
        // example, remainCount 5 gives the label, "5" and the unit, remainCount -1 with remainDay
        // 12 gives the day form with "12", and both at -1 gives null.
        if (rideCardDetail.getRemainCount() == -1) {
            if (rideCardDetail.getRemainDay() != -1) {
                return SpannableStringUtil.getBuilder("剩余")
                        .setForegroundColor(Color.parseColor("#5A6066"))
                        .append(String.valueOf(rideCardDetail.getRemainDay()))
                        .setForegroundColor(Color.parseColor("#0088FF"))
                        .append("天")
                        .setForegroundColor(Color.parseColor("#5A6066"))
                        .create();
            }
            return null;
        }
        return SpannableStringUtil.getBuilder("剩余")
                .setForegroundColor(Color.parseColor("#5A6066"))
                .append(String.valueOf(rideCardDetail.getRemainCount()))
                .setForegroundColor(Color.parseColor("#0088FF"))
                .append("次")
                .setForegroundColor(Color.parseColor("#5A6066"))
                .create();
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_wallet_dsl_ride_view, this);
        nameTV = view.findViewById(R.id.user_wallet_dsl_ride_view_title_name_tv);
        deadlineTv = view.findViewById(R.id.user_wallet_dsl_ride_view_title_deadline_tv);
        timesTv = view.findViewById(R.id.user_wallet_dsl_ride_view_times_tv);
        stateTv = view.findViewById(R.id.user_wallet_dsl_ride_view_state_tv);
        stateNb = view.findViewById(R.id.user_wallet_dsl_ride_view_state_nb);
        cardImg = view.findViewById(R.id.user_wallet_dsl_ride_view_card_img);
        stateLl = view.findViewById(R.id.user_wallet_dsl_ride_view_state_fl);
        badgeTv = view.findViewById(R.id.user_wallet_dsl_ride_view_state_badge_tv);
        splitView = view.findViewById(R.id.user_wallet_dsl_ride_view_split_view);
    }

    /**
     * rideCardDetail must be non-null, and so must getIconUrl, because it is trimmed before
     * loading.
     */
    public void setData(RideCardDetail rideCardDetail) {
        this.rideCardDetail = rideCardDetail;
        nameTV.setText(rideCardDetail.getMainTitle());
        if (rideCardDetail.getSubtitle() != null && !rideCardDetail.getSubtitle().equals("")) {
            deadlineTv.setText(rideCardDetail.getSubtitle());
            deadlineTv.setVisibility(VISIBLE);
        } else {
            deadlineTv.setVisibility(GONE);
        }
        SpannableStringBuilder leftTimesStr = getLeftTimesStr(rideCardDetail);
        // A null result clears the text, so an earlier card's count is not left behind.
        if (leftTimesStr != null) {
            timesTv.setText(leftTimesStr);
        } else {
            timesTv.setText("");
        }
        // The button shows only when both the label and the colour are non-empty. The colour must
        // be a string that Color.parseColor accepts, such as "#RRGGBB".
        if (!TextUtils.isEmpty(rideCardDetail.getButtonLabel()) && !TextUtils.isEmpty(rideCardDetail.getButtonColor())) {
            stateLl.setVisibility(VISIBLE);
            stateTv.setText(rideCardDetail.getButtonLabel());
            stateNb.setCardBackgroundColor(Color.parseColor(rideCardDetail.getButtonColor()));

            // The badge shows only when its content is non-empty and isCornerMarkClicked is false
            // for its key.
            if (!TextUtils.isEmpty(rideCardDetail.getCornerMarkContent()) &&
                    !WalletPageSpUtilKt.isCornerMarkClicked(getContext(), rideCardDetail.getCornerMarkSpKey())) {
                badgeTv.setText(rideCardDetail.getCornerMarkContent());
                badgeTv.setVisibility(VISIBLE);
            } else {
                badgeTv.setVisibility(GONE);
            }
        } else {
            stateLl.setVisibility(GONE);
        }
        // The divider and the button frame are exclusive, so exactly one of them is visible.
        if (stateLl.getVisibility() == VISIBLE) {
            splitView.setVisibility(GONE);
        } else {
            splitView.setVisibility(VISIBLE);
        }

        ImageLoaderManager.Companion.loadImageFromUrl(
                rideCardDetail.getIconUrl().trim(),
                cardImg
        );
    }

    public RideCardDetail getRideCardDetail() {
        return rideCardDetail;
    }

    /**
     * Only changes visibility and records no click. The next setData shows the badge again unless
     * isCornerMarkClicked returns true for its key.
     */
    public void hideBadgeView() {
        if (badgeTv != null) {
            badgeTv.setVisibility(GONE);
        }
    }
}
