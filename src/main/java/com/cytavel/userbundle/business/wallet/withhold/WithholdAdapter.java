/*
 * Renders each agreement as a row with a name, a description, a switch image chosen by status, and
 * a rule link shown only for a signed agreement of type RIDE. The adapter owns its list, which
 * replaceWithholds refills, redrawing everything. Switch taps go to handleItemClick. That method
 * either opens the agreement's detain web page and logs a click event, or passes the row to the
 * presenter's close or sign handler, which decides what the tap does.
 */
package com.cytavel.userbundle.business.wallet.withhold;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.userbundle.business.wallet.withhold.couponsort.SortRuleActivity;
import com.cytavel.userbundle.business.wallet.withhold.model.entity.Withhold;
import com.cytavel.userbundle.business.wallet.withhold.presenter.WithholdPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WithholdAdapter extends RecyclerView.Adapter {

    private final int viewTypeNormal = 0;

    private final int viewTypeSpecial = 1;

    private Context context;

    private WithholdPresenter presenter;

    private List<Withhold> withholds;

    WithholdAdapter(Context context, WithholdPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        withholds = new ArrayList<>();
    }

    /**
     * Status 1 shows the open switch; every other value, including 0 and any unknown code, shows
     * the closed one.
     */
    private int getSwitchIconRes(Withhold withhold) {
        int status = withhold.getStatus();
        if (status != 1) {
            return R.drawable.button_switch_close;
        } else {
            return R.drawable.button_switch_open;
        }
    }

    /**
     * The branches are checked in order. A row with status 1 and a non-empty detain URL always
     * opens the web page before its type is checked, so a monthly card with such a URL never
     * reaches onCloseClick. Otherwise the two monthly ride-card types go to onCloseClick and all
     * other types to onSignClick. Both pass status == 0 as the flag, so status 2 gives false, the
     * same as status 1.
     */
    private void handleItemClick(Withhold withhold, int position) {
        // 已签约且有挽留页地址时，打开网页并上报点击
        if (withhold.getStatus() == 1 && !TextUtils.isEmpty(withhold.getDetainUrl())) {
            // Sets the presenter's refresh flag before leaving for the web page.
            this.presenter.setNeedRefresh(true);
            WebStarter.from(context).url(withhold.getDetainUrl()).start();
            // The click event carries the agreement name and type as business info.
            ClickButtonEvent clickButtonEvent = new ClickButtonEvent("alphapay", "alphapay_agreement", "alphapay_agreementpayment");
            clickButtonEvent.putBusinessInfo("ebikeAgreement", withhold.getName());
            clickButtonEvent.putBusinessInfo("bizChannel", withhold.getType());
            HiUBT.getInstance().trackEvent(clickButtonEvent);
        } else if ("RIDECARD_MONTHLY".equals(withhold.getType())
                || "EV_RIDE_CARD_MONTHLY".equals(withhold.getType())) {
            this.presenter.onCloseClick(withhold.getStatus() == 0, withhold, position);
        } else {
            this.presenter.onSignClick(withhold.getStatus() == 0, withhold, position);
        }
    }

    /**
     * viewType is ignored; every row inflates the same layout.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.user_item_withhold, parent, false));
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it must also call a
     * notify method.
     */
    public List<Withhold> getWithholds() {
        return withholds;
    }

    /**
     * The listeners capture this row's Withhold and position at bind time. Setting them again on
     * every bind replaces those left from the holder's previous row when views are recycled.
     */
    public void bindItemView(ItemViewHolder holder, final int position) {
        final Withhold withhold = withholds.get(position);
        holder.titleView.setText(withhold.getName());
        holder.tipsView.setText(withhold.getDesc());
        holder.operateView.setBackgroundResource(getSwitchIconRes(withhold));

        holder.operateView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                handleItemClick(withhold, position);
            }
        });
        // Objects.equals tolerates a null type. Visibility is set both ways on each bind because
        // holders are reused across rows.
        boolean showRule = Objects.equals(withhold.getType(), "RIDE") && withhold.getStatus() == 1;
        holder.ruleLayout.setVisibility(showRule ? View.VISIBLE : View.GONE);
        holder.ruleLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SortRuleActivity.start(context);
            }
        });
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's, so later changes to the
     * argument don't reach the rows; null just clears.
     */
    public void replaceWithholds(List<Withhold> withholds) {
        this.withholds.clear();
        if (null != withholds) {
            this.withholds.addAll(withholds);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return withholds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView tipsView;

        ImageView operateView;

        ViewGroup ruleLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tipsView = itemView.findViewById(R.id.tv_tips);
            operateView = itemView.findViewById(R.id.tv_operate);
            ruleLayout = itemView.findViewById(R.id.settingCouponSortRuleLayout);
        }
    }

}
