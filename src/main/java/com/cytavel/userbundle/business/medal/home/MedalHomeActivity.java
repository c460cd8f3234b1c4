/*
 * Shows a user's medal collection, either the signed-in user's own (isSelf) or another user's
 * given by customerUserId, both read from the launch intent. init reads the extras, wires the
 * views and two medal grids, sets the visibility for the mode, then subscribes to view models
 * whose LiveData results flow into bindMedalList, showMedalDialog and bindRankingInfo. Those
 * binders fill one shared MedalShareUserInfo, which the share and medal-detail screens receive
 * when opened. Own mode adds ranking, sharing and an awarded-medal dialog. Other mode offers a
 * button that broadcasts a close action. Scrolling fades the status bar in, and page and click
 * events go to HiUBT.
 */
package com.cytavel.userbundle.business.medal.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.ImageStrategy;
import com.cytavel.imageloader.constant.Config;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.userbundle.business.medal.broadcast.MedalReceiver;
import com.cytavel.userbundle.business.medal.details.MedalDetailsActivity;
import com.cytavel.userbundle.business.medal.model.MedalListViewModel;
import com.cytavel.userbundle.business.medal.model.MedalRankingViewModel;
import com.cytavel.userbundle.business.medal.model.entity.Medal;
import com.cytavel.userbundle.business.medal.model.entity.MedalDialogInfo;
import com.cytavel.userbundle.business.medal.model.entity.MedalList;
import com.cytavel.userbundle.business.medal.model.entity.MedalRankingInfo;
import com.cytavel.userbundle.business.medal.ranking.MedalRankingActivity;
import com.cytavel.userbundle.business.medal.share.MedalShareActivity;
import com.cytavel.userbundle.business.medal.share.model.MedalShareUserInfo;
import com.cytavel.userbundle.utils.UserUtils;

import java.util.ArrayList;

public class MedalHomeActivity extends BaseBackActivity {
    private AppCompatImageView userHeadPortraitView;
    private AppCompatTextView medalCountView;
    private AppCompatTextView medalRankingView;
    private AppCompatTextView goMedalHomeView;

    private AppCompatTextView independentCountView;
    private RecyclerView independentRecyclerView;
    /**
     * Set in bindMedalList to the same list handed to independentAdapter, so a clicked position
     * indexes the row that was tapped; null before the first medal list arrives.
     */
    private ArrayList<Medal> independentMedalList;
    private BaseQuickAdapter<Medal, BaseViewHolder> independentAdapter;

    private AppCompatTextView multistageCountView;
    private RecyclerView multistageRecyclerView;
    /**
     * Filled from getMultiMedalList the same way, and read by the multistage grid's item click.
     */
    private ArrayList<Medal> multistageMedalList;
    private BaseQuickAdapter<Medal, BaseViewHolder> multistageAdapter;

    /**
     * 勋章对话框实例
     */
    private AlertDialog medalDialog;
    /**
     * Inflated on the first dialog and reused afterwards, so later dialogs overwrite its text and
     * icon instead of inflating again.
     */
    private View medalDialogView;

    private MedalListViewModel medalListViewModel;
    private MedalRankingViewModel medalRankingViewModel;

    /**
     * Extra keys written by startForUser and read back in initIntentData; both sides rely on these
     * same constants.
     */
    private static final String EXTRA_CUSTOMER_USER_ID = "customerUserId";
    private static final String EXTRA_IS_SELF = "isSelf";

    /**
     * Null when launched through start(); passed unchanged to initMedalInfo and to the detail
     * screen.
     */
    private String customerUserId;
    /**
     * Defaults to true when the extra is absent, so an intent without it opens own mode.
     */
    private boolean isSelf;
    private String selfHeadImageUrl;
    /**
     * Empty until the first non-null medal list arrives; a ranking tap before that passes the
     * empty string to the ranking screen.
     */
    private String userNewId = "";
    /**
     * One instance shared by the binders: bindMedalList sets head image, sex, nickname and medal
     * count, bindRankingInfo sets the rank, openMedalDetail sets the tracked medal name. The share
     * and detail screens get the object as it stands at the moment of the tap.
     */
    private MedalShareUserInfo shareUserInfo = new MedalShareUserInfo();
    private MedalReceiver medalReceiver;

    /**
     * Opens own mode: no customer id and isSelf true.
     */
    public static void start(Context context) {
        startForUser(context, null, true);
    }

    public static void startForUser(Context context, String customerUserId, boolean isSelf) {
        Intent intent = new Intent(context, MedalHomeActivity.class);
        intent.putExtra(EXTRA_CUSTOMER_USER_ID, customerUserId);
        intent.putExtra(EXTRA_IS_SELF, isSelf);
        context.startActivity(intent);
    }

    @Override
    public int getTopBarId() {
        return R.id.topBar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_medal_home;
    }

    @Override
    protected void init() {
        // Order matters here. initViews reads isSelf, so the extras must be read first.
        // updateViewVisibility and observeData use views found in initViews, so they must run
        // after it.
        super.init();
        initIntentData();
        initViews();
        updateViewVisibility();
        observeData();
        reportPageView();
    }

    private void initIntentData() {
        customerUserId = getIntent().getStringExtra(EXTRA_CUSTOMER_USER_ID);
        isSelf = getIntent().getBooleanExtra(EXTRA_IS_SELF, true);
    }

    private void initViews() {
        ImmersionBar.with(this).titleBar(R.id.topBar).init();
        // The fade distance is 240dp minus the status bar; e.g. at density 3, 720px minus a 72px
        // status bar gives maxScrollY 648.
        int topBarDp240 = DeviceUtil.dip2px(getApplication(), 240.0F);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        final int maxScrollY = topBarDp240 - statusBarHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//设置 scrollView 滑动监听的时候，构建版本大于等于23，否则不兼容
            View scrollView = findViewById(R.id.nestedScrollView);
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Alpha stays within 0..1. With maxScrollY 648, scrollY 324 gives 0.5, and
                    // anything from 648 up gives 1. The middle branch runs only when 0 < scrollY <
                    // maxScrollY, so the division never uses a zero or negative maxScrollY.
                    if (scrollY <= 0) {
                        updateStatusBarAlpha(0.0f);
                    } else if (scrollY < maxScrollY) { //滑动距离小于阈值时，状态栏透明度渐变
                        float alpha = (float) scrollY / maxScrollY;
                        updateStatusBarAlpha(alpha);
                    } else {
                        updateStatusBarAlpha(1.0f);
                    }
                }
            });
        }
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                finish();
            }
        });
        // The right image is the share action. Its visibility is set in updateViewVisibility and
        // set again for each medal list in bindMedalList.
        topBar.setOnRightImgActionClickListener(new TopBar.OnRightImgActionClickListener() {
            @Override
            public void onAction() {
                reportShareClick();
                MedalShareActivity.Companion.start(MedalHomeActivity.this, shareUserInfo);
            }
        });
        userHeadPortraitView = findViewById(R.id.userHeadPortraitView);
        // Own mode shows the cached head image at once, from the "last_user_head_image"
        // preferences keyed by the account guid, with gender under "user_sex" (-1 when unset).
        // Another user's image waits for the medal list.
        if (isSelf) {
            String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
            if (!TextUtils.isEmpty(userId)) {
                // Stays null when the guid is empty or nothing is cached, and loadHeadImage then
                // loads nothing.
                selfHeadImageUrl =
                        SPHandle.getInstance(this, "last_user_head_image").getString(userId, null);
            }
            int sex  = SPHandle.getInstance(this, "last_user_head_image").getInt("user_sex", -1);
            loadHeadImage(selfHeadImageUrl, sex);
        }
        medalCountView = findViewById(R.id.medalCountView);
        medalRankingView = findViewById(R.id.medalRankingView);
        medalRankingView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                reportRankingClick();
                // userNewId comes from the latest non-null medal list received in observeData.
                MedalRankingActivity.Companion.start(MedalHomeActivity.this,userNewId);
            }
        });

        goMedalHomeView = findViewById(R.id.tvGoMedalHome);
        goMedalHomeView.setOnClickListener(new View.OnClickListener() {
            // Each listener gets its own checker, so taps are filtered per button.
            final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // A tap rejected by the check neither sends the broadcast nor finishes the screen.
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                //关闭勋章模块view
                Intent launcherIntent = new Intent();
                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // process see the close action before this screen finishes.
                launcherIntent.setAction("com.cytavel.userbundle.medal_action_close");
                LocalBroadcastManager.getInstance(MedalHomeActivity.this).sendBroadcast(launcherIntent);
                finish();
            }
        });

        independentCountView = findViewById(R.id.independentCountView);
        independentRecyclerView = findViewById(R.id.independentRecyclerView);
        independentRecyclerView.setNestedScrollingEnabled(false);
        // Three columns per row; e.g. 7 medals fill three rows of 3, 3 and 1.
        independentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        independentAdapter = new BaseQuickAdapter<Medal, BaseViewHolder>(R.layout.user_item_medal) {

            // A null icon or name leaves that view of the row untouched.
            protected void bindMedalItem(BaseViewHolder helper, Medal medal) {
                if (medal.getMedalIcon() != null) {
                    ImageLoaderManager.Companion.loadImageFromUrl(
                            medal.getMedalIcon(), helper.itemView.findViewById(R.id.medalIconView));
                }
                if (medal.getMedalName() != null) {
                    AppCompatTextView medalNameView = helper.itemView.findViewById(R.id.medalNameView);
                    medalNameView.setText(medal.getMedalName());
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, Medal item) {
                bindMedalItem(helper, item);
            }
        };
        independentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes independentMedalList, the same list passed to setNewData in
                // bindMedalList.
                openMedalDetail(independentMedalList.get(position));
            }
        });
        independentRecyclerView.setAdapter(independentAdapter);

        multistageCountView = findViewById(R.id.multistageCountView);
        multistageRecyclerView = findViewById(R.id.multistageRecyclerView);
        multistageRecyclerView.setNestedScrollingEnabled(false);
        multistageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Built the same way as the independent grid, over multistageMedalList.
        multistageAdapter = new BaseQuickAdapter<Medal, BaseViewHolder>(R.layout.user_item_medal) {

            protected void bindMedalItem(BaseViewHolder helper, Medal medal) {
                if (medal.getMedalIcon() != null) {
                    ImageLoaderManager.Companion.loadImageFromUrl(
                            medal.getMedalIcon(), helper.itemView.findViewById(R.id.medalIconView));
                }
                if (medal.getMedalName() != null) {
                    AppCompatTextView medalNameView = helper.itemView.findViewById(R.id.medalNameView);
                    medalNameView.setText(medal.getMedalName());
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, Medal item) {
                bindMedalItem(helper, item);
            }
        };
        multistageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openMedalDetail(multistageMedalList.get(position));
            }
        });
        multistageRecyclerView.setAdapter(multistageAdapter);
    }

    /**
     * Rebuilds the ImmersionBar setup on every scroll event. It blends the status bar and topBar
     * toward user_color_0b1421 by alpha: 0 at the top and 1 past maxScrollY.
     */
    private void updateStatusBarAlpha(float alpha) {
        ImmersionBar.with(this).statusBarColorTransform(R.color.user_color_0b1421)
                .addViewSupportTransformColor(topBar).barAlpha(alpha).init();
    }

    private void reportShareClick() {
        // Every click event uses the "platform" and "APP_my_medal" arguments. Only the third
        // argument tells the share, ranking and detail clicks apart.
        ClickButtonEvent event = new ClickButtonEvent("platform", "APP_my_medal", "medal_share");
        HiUBT.getInstance().trackEvent(event);
    }

    private void reportRankingClick() {
        ClickButtonEvent event = new ClickButtonEvent("platform", "APP_my_medal", "medal_ranking");
        HiUBT.getInstance().trackEvent(event);
    }

    private void updateViewVisibility() {
        // Own mode shows ranking and share, hides the go-to-medals button and sets the title here.
        // Other mode reverses these and takes its title from the nickname in bindMedalList.
        goMedalHomeView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        medalRankingView.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        topBar.setRightImgVisibility(isSelf ? View.VISIBLE : View.GONE);
        if (isSelf) {
            setTopBarTitle(getString(R.string.user_str_medal_title));
        }
    }

    private void observeData() {
        // The null check registers the observers only once per instance. The data requests below
        // run on every call.
        if (medalListViewModel == null) {
            medalListViewModel = ViewModelProviders.of(this).get(MedalListViewModel.class);
            medalListViewModel.getMedalInfo().observe(this, new Observer<MedalList>() {
                @Override
                public void onChanged(@Nullable MedalList medalList) {
                    // bindMedalList returns on null, so a null result leaves the screen and
                    // userNewId unchanged.
                    bindMedalList(medalList);
                    if (medalList != null) {
                        userNewId = medalList.getUserNewId();
                    }
                }
            });
            medalListViewModel.getMedalDialogInfo().observe(this, new Observer<MedalDialogInfo>() {
                @Override
                public void onChanged(@Nullable MedalDialogInfo medalDialogInfo) {
                    showMedalDialog(medalDialogInfo);
                }
            });
        }
        medalListViewModel.initMedalInfo(customerUserId);
        if (isSelf) {
            // Only own mode requests awarded-medal dialog info, so showMedalDialog receives data
            // only in that mode.
            medalListViewModel.initMedalDialogInfo();
        }
        if (isSelf) {
            if (medalRankingViewModel == null) {
                medalRankingViewModel= ViewModelProviders.of(this).get(MedalRankingViewModel.class);
                medalRankingViewModel.getRankingInfoData().observe(this, new Observer<MedalRankingInfo>() {
                    @Override
                    public void onChanged(@Nullable MedalRankingInfo medalRankingInfo) {
                        bindRankingInfo(medalRankingInfo);
                    }
                });
            }
            // Ranking is requested with an empty first argument and the current city code from
            // LocationManager.
            medalRankingViewModel.initRankingInfo("", LocationManager.getInstance().getCityCode());
        }
    }

    private void bindMedalList(MedalList medalList) {
        if (medalList == null) {
            return;
        }
        // The total medal count is the format argument of the count string resource.
        medalCountView.setText(getString(R.string.user_str_medal_count, medalList.getMedalNum()));

        independentMedalList = medalList.getOnceMedalList();
        // A null or empty group hides both its label and its grid, so no click can index that
        // list.
        if (independentMedalList == null || independentMedalList.isEmpty()) {
            independentCountView.setVisibility(View.GONE);
            independentRecyclerView.setVisibility(View.GONE);
        } else {
            independentCountView.setVisibility(View.VISIBLE);
            independentRecyclerView.setVisibility(View.VISIBLE);
            independentAdapter.setNewData(independentMedalList);
        }

        multistageMedalList = medalList.getMultiMedalList();
        if (multistageMedalList == null || multistageMedalList.isEmpty()) {
            multistageCountView.setVisibility(View.GONE);
            multistageRecyclerView.setVisibility(View.GONE);
        } else {
            multistageCountView.setVisibility(View.VISIBLE);
            multistageRecyclerView.setVisibility(View.VISIBLE);
            multistageAdapter.setNewData(multistageMedalList);
        }
        // For another user, the header uses their head image with unknown gender (-1). Without a
        // URL it falls back to loadSelfHeadImage, which loads only when selfHeadImageUrl is
        // non-null.
        if (!isSelf) {

            if (medalList.getHeadImgUrl() != null) {
                loadHeadImage(medalList.getHeadImgUrl(),-1);
            } else {
                loadSelfHeadImage(-1);
            }
            if (medalList.getNickName() != null) {
                setTopBarTitle(getString(R.string.user_str_medal_tool_bar_title, medalList.getNickName()));
            }
        }
        // In own mode the share info is read again from the same preferences used in initViews,
        // not from the medal list, and the nickname is a fixed label.
        if (isSelf) {
            String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
            if (!TextUtils.isEmpty(userId)) {
                shareUserInfo.setHeadImageUrl(
                        SPHandle.getInstance(this, "last_user_head_image").getString(userId, null));
            }
            shareUserInfo.setSex(
                    SPHandle.getInstance(this, "last_user_head_image").getInt("user_sex", -1));
            shareUserInfo.setNickName("我的勋章");
        }else{
            shareUserInfo.setHeadImageUrl(medalList.getHeadImgUrl());
            shareUserInfo.setSex(-1);
            shareUserInfo.setNickName(medalList.getNickName());
        }

        shareUserInfo.setMedalNum(medalList.getMedalNum());
        // Share stays visible only in own mode with at least one medal; e.g. medalNum 0 hides it
        // even though updateViewVisibility showed it.
        if (isSelf && medalList.getMedalNum() > 0) {
            topBar.setRightImgVisibility(View.VISIBLE);
        } else {
            topBar.setRightImgVisibility(View.GONE);
        }
    }

    private void bindRankingInfo(MedalRankingInfo medalRankingInfo) {
        String ranking = medalRankingInfo.getRank();
        // The raw rank string goes to shareUserInfo unchanged; only the displayed text is capped.
        shareUserInfo.setRank(medalRankingInfo.getRank());
        // An empty rank leaves the ranking text as it was. Without a city name, a default text is
        // shown instead of the rank.
        if (!TextUtils.isEmpty(ranking)) {
            String cityName = LocationManager.getInstance().getCity();
            if (!TextUtils.isEmpty(cityName)) {
                // The rank must be decimal integer text, as Integer.parseInt requires; e.g. "1500"
                // shows as "999+", while "12" shows as "12".
                int rankNumber = Integer.parseInt(ranking);
                if (rankNumber > 999) {
                    ranking = "999+";
                }
                medalRankingView.setText(getString(R.string.user_str_medal_count_ranking, cityName, ranking));
            } else {
                medalRankingView.setText(getString(R.string.user_str_medal_count_ranking_default));
            }
        }
    }

    /**
     * Builds the same request as loadHeadImage, but always with selfHeadImageUrl; nothing loads
     * while that field is null.
     */
    private void loadSelfHeadImage(int sex) {
        if (selfHeadImageUrl != null) {
            int imageResId = UserUtils.getHeadImageByGender(sex);
            ImageStrategy.Builder builder = new ImageStrategy.Builder();
            builder.withScale(Config.SCALE.CIRCLE_CORP);
            builder.withPlaceholderRes(imageResId);
            builder.withErrorRes(imageResId);
            ImageRequestStrategy.Builder2 builder2 =
                    new ImageRequestStrategy.Builder2(selfHeadImageUrl, builder.build());
            ImageLoaderManager.Companion.loadImage(builder2.build(), userHeadPortraitView);
        }
    }

    private void loadHeadImage(String headUrl,int sex) {
        if (headUrl != null) {
            // The placeholder and error image are the gender default from UserUtils, so a failing
            // URL still shows a default avatar. Callers pass -1 when the gender is unknown.
            int imageResId = UserUtils.getHeadImageByGender(sex);
            ImageStrategy.Builder builder = new ImageStrategy.Builder();
            builder.withScale(Config.SCALE.CIRCLE_CORP);
            builder.withPlaceholderRes(imageResId);
            builder.withErrorRes(imageResId);
            ImageRequestStrategy.Builder2 builder2 =
                    new ImageRequestStrategy.Builder2(headUrl, builder.build());
            ImageLoaderManager.Companion.loadImage(builder2.build(), userHeadPortraitView);
        }
    }

    private void openMedalDetail(Medal medal) {
        // A null medal is ignored, so no click event is reported and no screen opens.
        if (medal == null) {
            return;
        }
        reportMedalClick(medal);
        // The tracked name is stored on the shared shareUserInfo before it is handed over, so it
        // always reflects the last opened medal.
        shareUserInfo.setTrackMedalName(medal.getMedalName());
        MedalDetailsActivity.start(this,
                isSelf, customerUserId, medal.getMedalId(), shareUserInfo);
    }

    private void reportMedalClick(Medal medal) {
        ClickButtonEvent event = new ClickButtonEvent("platform",
                "APP_my_medal", "medal_detail_click");
        // The medal id and name go with the click as business info under medalValue and medalName.
        event.putBusinessInfo("medalValue", medal.getMedalId());
        event.putBusinessInfo("medalName", medal.getMedalName());
        HiUBT.getInstance().trackEvent(event);
    }

    private void reportPageView() {
        PageViewEvent event = new PageViewEvent("platform", "APP_my_medal");
        HiUBT.getInstance().trackEvent(event);
    }

    private void reportPageViewOut() {
        PageViewOutEvent event = new PageViewOutEvent("platform", "APP_my_medal");
        HiUBT.getInstance().trackEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with reportPageView from init.
        reportPageViewOut();
        //如果有勋章获取弹框，释放弹框
        if (medalDialog != null && medalDialog.isShowing()) {
            medalDialog.dismiss();
            // Clearing the field drops this screen's reference to the dismissed dialog;
            // medalDialogView is left as it is.
            medalDialog = null;
        }
        // Releases the ImmersionBar state set up in initViews and updateStatusBarAlpha.
        ImmersionBar.with(this).destroy();
    }

    /**
     * 展示获得勋章的弹框
     */
    private void showMedalDialog(MedalDialogInfo medalDialogInfo) {
        // Nothing is shown without a medal id, even when a name or icon is present.
        if (medalDialogInfo == null || medalDialogInfo.getMedalId() == null) {
            return;
        }
        if (medalDialogView == null) {
            medalDialogView = LayoutInflater.from(this).inflate(R.layout.user_dialog_meddal, null);
            AppCompatButton okBtn = medalDialogView.findViewById(R.id.medalDialogBtn);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, removing the state list animator drops the button's default
                // press elevation animation.
                okBtn.setStateListAnimator(null);
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View view) {
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    // Dismisses the dialog held in the field; the button exists only inside that
                    // dialog's view.
                    medalDialog.dismiss();
                }
            });
        }
        if (medalDialog == null) {
            // Created once. A back press cancels it, but taps outside it do not.
            medalDialog = new AlertDialog.Builder(this).create();
            medalDialog.setCanceledOnTouchOutside(false);
            medalDialog.setCancelable(true);
        }
        // The name and icon are set on each call, so new dialog info updates the view even while
        // the dialog is already showing.
        if (medalDialogInfo.getMedalName() != null) {
            AppCompatTextView medalNameView = medalDialogView.findViewById(R.id.medalDialogNameView);
            medalNameView.setText(getString(R.string.user_str_medal_dialog_title, medalDialogInfo.getMedalName()));
        }
        if (medalDialogInfo.getMedalIcon() != null) {
            AppCompatImageView medalIconView = medalDialogView.findViewById(R.id.medalDialogIconView);
            ImageLoaderManager.Companion.loadImageFromUrl(medalDialogInfo.getMedalIcon(), medalIconView);
        }
        // Window setup runs only when the dialog opens. The content view is set after show()
        // because AlertDialog installs its own layout when first shown, which would replace a view
        // set earlier.
        if (!medalDialog.isShowing()) {
            medalDialog.show();
            Window window = medalDialog.getWindow();
            if (window != null) {
                window.setContentView(medalDialogView);
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.dimAmount = 0.5f;
                    params.horizontalMargin = 0f;
                    Display display = window.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    // The width is the screen width minus 38dp on each side; e.g. 1080px at
                    // density 3 gives 1080 - 2*114 = 852px.
                    params.width = point.x - getResources().getDimensionPixelSize(R.dimen.hmui_size_38dp) * 2;
                    window.setAttributes(params);
                    // Zero decor padding and a null background remove the default dialog frame, so
                    // the custom view fills the sized window; the dim behind is set at 0.5.
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setBackgroundDrawable(null);
                }
            }
        }
    }
}
