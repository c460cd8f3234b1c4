/*
 * A full-screen page that shows the collected cards and lets the user claim a reward, share, or
 * close. start passes the card info as JSON along with an activity id; init decodes it, builds
 * CollectAllCardPresenterImpl and calls showCardInfo. The presenter then drives the page through
 * the View callbacks here: titles, images, collect state and the card container. Button clicks go
 * back to the presenter, and finish always reports RESULT_OK to the caller.
 */
package com.cytavel.advertbundle.business.bikecollectcard.allcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.bikecollectcard.allcard.presenter.CollectAllCardPresenter;
import com.cytavel.advertbundle.business.bikecollectcard.allcard.presenter.CollectAllCardPresenterImpl;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;

/**
 * 集齐所有卡片页面   点击卡片，弹窗
 * 集齐获取红包窗口      APP_集卡翻出弹窗_<集齐>
 * 未集卡领奖窗口      APP_集卡翻出弹窗_<未集齐>
 */
public class CollectAllCardActivity extends BaseActivity implements CollectAllCardPresenter.View {
    private CollectAllCardPresenter presenter;

    /**
     * From an Activity it starts for a result with a fade-in; any other Context needs
     * FLAG_ACTIVITY_NEW_TASK and gets no result back. The extra keys must match the ones read in
     * init.
     */
    public static void start(Context context, CollectCardInfo collectCardInfo, String activityId, int requestCode) {
        Intent intent = new Intent(context, CollectAllCardActivity.class);
        intent.putExtra("collectCardInfo", JsonUtils.objectToJson(collectCardInfo));
        intent.putExtra("activityId", activityId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.ad_anim_red_packet_alpha_in, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private ImageView logoHbImage;
    private ImageView logoImage;
    private ImageView titleImage;
    private TextView titleText;
    private TextView msgText;
    private LinearLayout msgLayout;
    private TextView msgDescText;
    private LinearLayout cardsLayout;
    private TextView redbagText;
    /**
     * When there is no presenter, which happens if the intent had no card info, the close button
     * falls back to a plain finish and the reward and share buttons do nothing.
     */
    private void initViews() {
        logoHbImage = findViewById(R.id.collect_card_logo_hb);
        logoImage = findViewById(R.id.collect_card_logo);

        titleImage = findViewById(R.id.collect_card_title_img);
        titleText = findViewById(R.id.collect_card_title);

        msgText = findViewById(R.id.collect_card_msg);
        msgLayout = findViewById(R.id.collect_card_msg_llt);
        msgDescText = findViewById(R.id.collect_card_msg_desc);
        cardsLayout = findViewById(R.id.collect_cards_llt);

        redbagText = findViewById(R.id.collect_card_redbag);
        redbagText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                if (presenter != null) presenter.openReward();
            }
        });

        TextView shareText = findViewById(R.id.collect_card_share);
        shareText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                if (presenter != null) presenter.showShareDialog();
            }
        });

        findViewById(R.id.collect_card_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                if (presenter != null) presenter.closePage(); else finish();
            }
        });

        // Stretches the window over the whole screen, anchored to the top, and removes the decor
        // padding so the layout reaches the edges.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);

        //按屏幕宽度（360、400 为界）设置分享按钮宽度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width here is in dp. For example, 1080px at density 3 is 360dp, which falls in the
        // middle band and sets the share button to 242.5dp, or 727px.
        float width = (metrics.widthPixels) / metrics.density;
        if (width < 360) {
            shareText.getLayoutParams().width = (int) (182.5 * metrics.density);
        } else if (width < 400) {
            shareText.getLayoutParams().width = (int) (242.5 * metrics.density);
        } else {
            shareText.getLayoutParams().width = (int) (302.5 * metrics.density);
        }
    }

    @Override
    public LinearLayout getCardContainer() {
        return cardsLayout;
    }

    @Override
    public void setRewardImage(int gifImage) {
        titleImage.setImageResource(gifImage);
    }

    @Override
    public void setFirstTitle(String widowTitle) {
        titleText.setText(widowTitle);
    }

    /**
     * Hands image loading to the presenter, so it needs the presenter to be assigned, which init
     * does before calling showCardInfo.
     */
    @Override
    public void setPicture(String picture, boolean isFullNet) {
        presenter.loadImage(titleImage, picture, isFullNet);
    }

    /**
     * The lit state swaps the logo drawable and shows the second logo image; otherwise that image
     * is removed from the layout.
     */
    @Override
    public void setIconVisible(boolean isLighting) {
        logoHbImage.setImageResource(isLighting ?
                R.drawable.ad_icon_card_logo_x : R.drawable.ad_icon_card_logo);
        logoImage.setVisibility(isLighting ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs a page view for the collected or not-collected popup, then sizes the title image from a
     * dimension for that state. When collected, the message block replaces the single message
     * line; rewardType 1 picks the msg and redbag strings, and any other value picks msg2 and
     * ride_card. When not collected, both message views are hidden.
     */
    @Override
    public void setCollectState(boolean success, int rewardType) {
        if (success) {
            AdUbtUtils.pageView("营销", "APP_集卡翻出弹窗_<集齐>", null);

            titleImage.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.ad_collect_card_title_img);
            titleImage.requestLayout();

            msgText.setVisibility(View.GONE);
            msgLayout.setVisibility(View.VISIBLE);

            msgLayout.setVisibility(View.VISIBLE);
            msgText.setVisibility(View.GONE);
            if (rewardType == 1) {
                msgDescText.setText(getString(R.string.ad_collect_all_card_msg));
                redbagText.setText(getString(R.string.ad_collect_all_card_redbag));
            } else {
                msgDescText.setText(getString(R.string.ad_collect_all_card_msg2));
                redbagText.setText(getString(R.string.ad_collect_all_card_ride_card));
            }
        } else {
            AdUbtUtils.pageView("营销", "APP_集卡翻出弹窗_<未集齐>", null);

            titleImage.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.ad_collect_card_title_img_collecting);
            titleImage.requestLayout();

            msgText.setVisibility(View.GONE);
            msgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSecondTitle(String widowMsg) {
        msgText.setText(widowMsg);
    }

    @Override
    public void setIconUrl(String picture) {
        presenter.loadImage(logoImage, picture, false);
    }

    /**
     * Sets RESULT_OK on every finish, whichever path closed the page, then plays the fade-out exit
     * animation.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
        overridePendingTransition(0, R.anim.bl_alpha_out);
    }

    @Override
    protected int getContentView() {
        return R.layout.ad_activity_collect_all_cards;
    }

    @Override
    public boolean hasTransition() {
        return false;
    }

    /**
     * Views and listeners are set up before the intent is read, so the close button still works
     * when the card info is missing and the method returns early. presenter is assigned before
     * showCardInfo because setPicture and setIconUrl use that field.
     */
    @Override
    protected void init() {
        super.init();
        initViews();
        String collectCardInfo = getIntent().getStringExtra("collectCardInfo");
        if (TextUtils.isEmpty(collectCardInfo)) {
            return;
        }

        CollectCardInfo cardInfo = JsonUtils.jsonToObject(collectCardInfo, CollectCardInfo.class);
        presenter = new CollectAllCardPresenterImpl(this, cardInfo, getIntent().getStringExtra("activityId"),
                this);
        presenter.showCardInfo();
        setPresenter(presenter);
    }

    /**
     * Clearing presenter makes the null-guarded click handlers do nothing after destruction, and
     * makes close fall back to finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
