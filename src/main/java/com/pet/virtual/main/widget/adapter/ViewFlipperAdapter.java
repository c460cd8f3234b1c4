/*
 * Feeds a view flipper with one card per TipsInfo entry, styling each card by its tip type: an
 * icon, text colour and weight, an arrow and a shadowed background. A caller first calls setData
 * with the tips, host or guest mode, the remind state and the target user; that call also decides
 * what getView draws. When a guest views a user with no adopted pet, one remind card replaces
 * every tip. Tapping a card either opens the user's cat page or sends a remind-to-adopt request
 * and restyles the card when the request succeeds. Each tap is tracked through trackBtnUbt.
 */
package com.pet.virtual.main.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.dalbelio.module.pay.toast.MidToast;
import com.hello.pet.R;
import com.hello.pet.support.servicemanager.PetServiceManager;
import com.hello.pet.support.servicemanager.PetServiceResult;
import com.hello.pet.support.ubt.PetUbt;
import com.hello.pet.support.ubt.event.PetClickEvent;
import com.cytavel.ads.utils.DpUtils;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.pet.virtual.main.model.api.RemindAdoptRequest;
import com.pet.virtual.main.service.IPetUserRelativeDataService;
import com.pet.virtual.main.service.model.TipsInfo;
import com.pet.virtual.main.utils.CatHouseUtils;
import com.pet.virtual.main.widget.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ViewFlipperAdapter extends BaseAdapter {

    /**
     * Looked up once when the adapter is built, and used only by the tap handler to send
     * remind-to-adopt requests.
     */
    IPetUserRelativeDataService userRelativeDataService = (IPetUserRelativeDataService) PetServiceManager.getService("USERRELATION_DATESERVICE");

    /**
     * Always replaced as a whole. setData stores the caller's own list reference, so anything the
     * caller later changes in that list shows up on the next redraw.
     */
    private List<TipsInfo> data;
    Context context;
    /**
     * When both are false (a guest viewing a user without a pet), setData and getView switch to
     * the single remind card.
     */
    private boolean adoptPetFlag, isHostMode;

    /**
     * Chooses which remind card is shown: the "already reminded today" notice or the tap-to-remind
     * prompt.
     */
    private boolean remindFlag;

    /**
     * Sent both to the cat-page launch and, as the reminded user, to the remind request.
     */
    private String targetUserID;

    /**
     * Starts with one default TipsInfo, so the flipper has a card to show before setData runs.
     */
    public ViewFlipperAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        data.add(new TipsInfo());
    }

    @Override
    public int getCount() {
        // Guards against a null list, though every path in this class assigns a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable across data replacement.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        final ViewHolder viewHolder;
        // Holder pattern: a new view stores its holder in its tag, and a recycled view reads it
        // back, so the view lookups run only once per inflated card.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_pet_notice_view, parent, false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // 按提示类型设置卡片样式
        switch (data.get(position).getTipType()) {
            // 空状态：仅主人模式下处理
            case 0:
                // In guest mode, type 0 sets nothing here and leaves the holder's views as they
                // were; the remind block below restyles the card only when the viewed user has not
                // adopted.
                if (isHostMode) {
                    ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFFFFF"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                    viewHolder.iv_pet_type.setVisibility(View.GONE);
                    viewHolder.tv_pet_notice.setText("  " + data.get(position).getTip());
                    viewHolder.tv_pet_notice.getPaint().setFakeBoldText(true);
                    viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_333333));
                    viewHolder.iv_pet_arrow.setBackgroundResource(R.mipmap.ic_pet_state_add);
                }
                break;
            // Cases 1 to 3 share the yellow card, bold brown text and brown arrow. Only the type
            // icon differs.
            case 1:
                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFC91A"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                viewHolder.iv_pet_type.setVisibility(View.VISIBLE);
                viewHolder.iv_pet_type.setBackgroundResource(R.mipmap.ic_cat_state_notify);
                viewHolder.tv_pet_notice.setText(data.get(position).getTip());
                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(true);
                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_794100));
                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_794_arrow_up_layer);
                break;
            case 2:
                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFC91A"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                viewHolder.iv_pet_type.setVisibility(View.VISIBLE);
                viewHolder.iv_pet_type.setBackgroundResource(R.mipmap.ic_cat_state_food);

                viewHolder.tv_pet_notice.setText(data.get(position).getTip());
                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(true);
                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_794100));
                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_794_arrow_up_layer);
                break;
            case 3:
                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFC91A"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                viewHolder.iv_pet_type.setVisibility(View.VISIBLE);
                viewHolder.iv_pet_type.setBackgroundResource(R.mipmap.ic_cat_state_icon);
                viewHolder.tv_pet_notice.setText(data.get(position).getTip());
                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(true);
                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_794100));
                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_794_arrow_up_layer);
                break;
            // Type 4 reuses the food icon but draws a white card with plain dark text and a dark
            // arrow.
            case 4:
                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFFFFF"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                viewHolder.iv_pet_type.setVisibility(View.VISIBLE);
                viewHolder.iv_pet_type.setBackgroundResource(R.mipmap.ic_cat_state_food);

                viewHolder.tv_pet_notice.setText(data.get(position).getTip());
                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(false);
                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_333333));
                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_333_arrow_up_layer);
                break;
        }
        // 查看他人且对方未领养：显示提醒养猫的提示
        if (!isHostMode && !adoptPetFlag) {
            // Ignores the tip entry completely. In this mode setData has already reduced the list
            // to one default entry, so exactly one remind card is shown.
            if (remindFlag) {
                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFFFFF"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                viewHolder.iv_pet_type.setVisibility(View.GONE);
                viewHolder.tv_pet_notice.setText("  " + "你今天已经提醒过TA养猫啦");
                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(false);
                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_333333));
                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_333_arrow_up_layer);
            } else {
                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFC91A"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                viewHolder.iv_pet_type.setVisibility(View.GONE);
                // Sets the icon even though it is hidden on the line above, so it has no visible
                // effect.
                viewHolder.iv_pet_type.setBackgroundResource(R.mipmap.ic_cat_state_icon);
                viewHolder.tv_pet_notice.setText("  " + "点此提醒TA养猫");
                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(true);
                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_794100));
                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_794_arrow_up_layer);
            }
        }

        // Assigned again on every getView, so the listener always captures the current position
        // and holder of a recycled view.
        viewHolder.cd_item.setOnClickListener(view -> {
            // 今天已经提醒过，只弹提示
            if (viewHolder.tv_pet_notice.getText() == "  " + "你今天已经提醒过TA养猫啦") {
                MidToast.makeText(context, "你今天已经提醒过TA养猫啦", Toast.LENGTH_SHORT).show();
                trackBtnUbt("1");
            } else {
                // Sends a reminder only for a type-0 tip in guest mode when remindFlag is false.
                // Every other case opens the cat page; for example, host mode with type 2 opens it
                // with isHostMode true and tracks "2".
                if (!(data.get(position).getTipType() == 0) || isHostMode || remindFlag) {
                    // 调用小猫的Mpass
                    CatHouseUtils.INSTANCE.startUserMPass(context, isHostMode, targetUserID);
                    trackBtnUbt(data.get(position).getTipType().toString());
                } else {
                    trackBtnUbt("1");
                    RemindAdoptRequest request = new RemindAdoptRequest();
                    request.setRemindedUserId(targetUserID);
                    // The callback restyles this holder directly to the "already reminded" look
                    // and does not change remindFlag or data.
                    userRelativeDataService.remindAdoptPet(request, new Function1<PetServiceResult, Unit>() {
                        @Override
                        public Unit invoke(PetServiceResult result) {
                            // A failed result changes nothing and shows no message.
                            if (result.isSuccess()) {
                                ShadowDrawable.setShadowDrawable(viewHolder.cd_item, Color.parseColor("#FFFFFF"), DpUtils.dp2px(12), Color.parseColor("#26999999"), DpUtils.dp2px(5), DpUtils.dp2px(0), DpUtils.dp2px(0));
                                viewHolder.iv_pet_type.setVisibility(View.GONE);
                                viewHolder.tv_pet_notice.setText("  " + "你今天已经提醒过TA养猫啦");
                                viewHolder.tv_pet_notice.getPaint().setFakeBoldText(false);
                                viewHolder.tv_pet_notice.setTextColor(context.getResources().getColor(R.color.cl_333333));
                                viewHolder.iv_pet_arrow.setBackgroundResource(R.drawable.color_333_arrow_up_layer);
                                MidToast.makeText(context, "已发送提醒！", Toast.LENGTH_SHORT).show();
                            }
                            // Kotlin's Function1 expects a Unit return; returning null is accepted
                            // from Java here.
                            return null;
                        }
                    });
                }
            }
        });
        return itemView;
    }

    /**
     * Replaces the list and all mode flags, then redraws. For example, hostMode false with
     * adoptPetFlag false throws away the logs passed in and keeps a single default entry for the
     * remind card.
     */
    public void setData(List<TipsInfo> logs, boolean hostMode, boolean remindFlag, String targetUserID, boolean adoptPetFlag) {
        this.data = logs;
        this.isHostMode = hostMode;
        this.remindFlag = remindFlag;
        this.targetUserID = targetUserID;
        this.adoptPetFlag = adoptPetFlag;
        if (!isHostMode && !adoptPetFlag) {
            this.data = new ArrayList<>();
            this.data.add(new TipsInfo());
        }

        notifyDataSetChanged();
    }

    /**
     * Resets to one default entry and leaves the mode flags, remind state and target user
     * unchanged.
     */
    public void setEmptyData() {
        this.data = new ArrayList<>();
        this.data.add(new TipsInfo());
        notifyDataSetChanged();
    }

    private OnFlipItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnFlipItemClickListener onFlipItemClickListener) {
        onItemClickListener = onFlipItemClickListener;
    }

    /**
     * Holds the card's child views, looked up once from the inflated layout and reused on every
     * rebind.
     */
    static class ViewHolder {
        public FrameLayout fl_item;
        public CardView cd_item;
        public ImageView iv_pet_type;
        public TextView tv_pet_notice;
        public ImageView iv_pet_arrow;

        public ViewHolder(View itemView) {
            this.fl_item = (FrameLayout) itemView.findViewById(R.id.fl_pet_notice);
            this.cd_item = (CardView) itemView.findViewById(R.id.cd_pet_notice);
            this.iv_pet_type = (ImageView) itemView.findViewById(R.id.iv_pet_type);
            this.tv_pet_notice = (TextView) itemView.findViewById(R.id.tv_pet_notice);
            this.iv_pet_arrow = (ImageView) itemView.findViewById(R.id.iv_pet_arrow);
        }
    }

    /**
     * An inner class, so it can only be created through an adapter instance. On each item click it
     * runs its own DoubleTapCheck and nothing else.
     */
    public class OnFlipItemClickListener implements AdapterView.OnItemClickListener {
        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            doubleTap.checkNotDoubleTap();
        }
    }

    /**
     * Always sends writingType "0". The event names depend on whether the screen is the user's own
     * page (host mode) or another user's.
     */
    public void trackBtnUbt(String tipType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("writingType", "0");
        PetClickEvent petCatHouseEvent = null;
        if (isHostMode) {
            petCatHouseEvent = new PetClickEvent("app_miaowa_mine_copywriting_cli", "app_miaowa_mine_show", "miaowa");//自己的
        } else {
            petCatHouseEvent = new PetClickEvent("app_miaowa_mine_other_copywriting_cli", "app_miaowa_mine_otherpage_show\n", "miaowa");//他人的
        }
        PetUbt.INSTANCE.trackClickHash(petCatHouseEvent, param, null);
    }
}
