/*
 * Shows a scrollable banner of medals for one category, with details for the medal currently
 * selected below it. start() packs the viewer flag, user id, category id and share info into the
 * intent, and init() reads them back, builds the views and asks MedalDetailsViewModel to load.
 * Each MedalDetails the view model publishes fills the banner adapter and selects the medal at the
 * reported index. Scrolling calls showMedal again, which stores the medal that share clicks and
 * click tracking later read. A page-view event is sent from init() and a page-exit event from
 * onDestroy().
 */
package com.cytavel.userbundle.business.medal.details;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.userbundle.business.medal.model.MedalDetailsViewModel;
import com.cytavel.userbundle.business.medal.model.entity.Medal;
import com.cytavel.userbundle.business.medal.model.entity.MedalDetails;
import com.cytavel.userbundle.business.medal.share.MedalShareActivity;
import com.cytavel.userbundle.business.medal.share.model.MedalShareUserInfo;
import com.cytavel.userbundle.business.medal.view.BannerLayout;
import com.cytavel.userbundle.business.medal.view.RvUIndicator;
import com.cytavel.userbundle.utils.DateExtKt;

import java.util.ArrayList;
import java.util.List;

public class MedalDetailsActivity extends BaseBackActivity {

    private static final String IS_SELF_EXTRA = "isSelf";

    private static final String USER_ID_EXTRA = "userId";

    private static final String CATEGORY_ID_EXTRA = "categoryId";


    private static final String USER_INFO_EXTRA = "userInfo";

    private MedalDetailsViewModel viewModel;


    /**
     * Builds the intent for this screen. In init(), a missing isSelf extra defaults to true, and a
     * null categoryId means nothing is loaded.
     */
    public static void start(Context context, boolean isSelf, String userId, String categoryId,
                             MedalShareUserInfo info
    ) {
        Intent intent = new Intent(context, MedalDetailsActivity.class);
        intent.putExtra(IS_SELF_EXTRA, isSelf);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(CATEGORY_ID_EXTRA, categoryId);
        intent.putExtra(USER_INFO_EXTRA, info);
        context.startActivity(intent);
    }

    private AppCompatImageView shadowView;

    private BannerLayout bannerLayout;

    private BaseQuickAdapter<Medal, BaseViewHolder> adapter;

    private AppCompatTextView titleView;

    private AppCompatTextView rankingView;

    private AppCompatTextView msgView;

    private ProgressBar progressBar;


    private AppCompatTextView progressSizeView;

    private AppCompatTextView shareBtn;

    /**
     * True when the medals belong to the viewer. This decides whether progress and the share
     * button can appear.
     */
    private boolean isSelf;

    /**
     * Medal currently displayed, assigned by showMedal. It stays null until data arrives, and
     * until then share clicks are ignored.
     */
    private Medal medal;

    private AppCompatTextView dateView;

    private MedalShareUserInfo shareUserInfo;

    /**
     * Re-applies every piece of per-medal view state on each call, because the same views are
     * reused as the banner scrolls between medals.
     */
    private void showMedal(Medal medal) {
        this.medal = medal;
        // Status 1 is the earned case throughout this class: it also selects the ranking, date and
        // share text below and the share path in onShareClick.
        shadowView.setVisibility(medal.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(getString(R.string.user_str_medal_name, medal.getMedalName()));
        msgView.setText(medal.getMedalDesc());

        float process = medal.getProcess();
        if (isSelf) {
            // Progress is a fraction. The bar appears only strictly between 0 and 1, so 0.37 shows
            // as 37 while 0 or 1 hides both views. When isSelf is false, these views keep the
            // visibility initViews gave them.
            if (process >= 1 || process <= 0) {
                progressBar.setVisibility(View.GONE);
                progressSizeView.setVisibility(View.GONE);
            }else {
                progressBar.setVisibility(View.VISIBLE);
                // The cast truncates, so a progress of 0.999 displays as 99.
                progressBar.setProgress((int) (medal.getProcess() * 100));
                progressSizeView.setVisibility(View.VISIBLE);
                progressSizeView.setText(
                        getString(R.string.user_str_medal_progress, (int) (medal.getProcess() * 100), "%"));
            }

        }
        // Visibility is reset on every call before the unearned branch below may hide the button
        // again for this medal.
        shareBtn.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        if (medal.getStatus() == 1) {
            rankingView.setVisibility(View.VISIBLE);
            rankingView.setText(getString(R.string.user_str_medal_ranking, medal.getMedalRank()));
            dateView.setVisibility(View.VISIBLE);
            // The medal date is treated as a timestamp and shown in yyyy-MM-dd form.
            dateView.setText(
                    getString(R.string.user_str_medal_date, DateExtKt.formatTimestampWithPattern(medal.getMedalDate(),
                            "yyyy-MM-dd")));
            shareBtn.setText(getString(R.string.user_str_medal_share_btn_text));
        } else {
            rankingView.setVisibility(View.GONE);
            dateView.setVisibility(View.INVISIBLE);
            // The share button is hidden here only for this medal; showing another medal resets
            // its visibility.
            if (isSelf && this.medal.getMedalType() == 0) {
                shareBtn.setVisibility(View.GONE);
            }
            // For unearned medals the same button becomes the achieve action, which onShareClick
            // sends to the medal's web URL.
            shareBtn.setText(getString(R.string.user_str_medal_achieve_btn_text));
        }

    }

    /**
     * A null result or an empty medal list returns early and leaves the previously shown content
     * in place.
     */
    private void showDetails(MedalDetails details) {
        if (details == null) {
            return;
        }
        ArrayList<Medal> medals = details.getMedalList();
        if (medals == null || medals.isEmpty()) {
            return;
        }
        bannerLayout.setBannerSize(medals.size());
        adapter.setNewData(medals);
        // The index is used without a bounds check, so it must fall within the medal list or get()
        // throws.
        int index = details.getIndex();
        showMedal(details.getMedalList().get(index));
        bannerLayout.setCurrentIndex(index);
    }

    /**
     * The view model and its observer are created only on the first call, so repeated calls do not
     * register duplicate observers. Without a categoryId the model is never initialised and the
     * screen stays empty.
     */
    private void initViewModel(String userId, String categoryId) {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MedalDetailsViewModel.class);
            viewModel.getMedalDetail().observe(this, new Observer<MedalDetails>() {
                @Override
                public void onChanged(MedalDetails details) {
                    showDetails(details);
                }
            });
        }
        if (categoryId == null) {
            return;
        }
        viewModel.init(userId, categoryId);

    }

    /**
     * Reads shareUserInfo, so init() must assign that field before calling this method.
     */
    private void trackPageView() {
        PageViewEvent event = new PageViewEvent("platform", "APP_my_medal_detail");
        if (shareUserInfo != null) {
            event.putBusinessInfo("medalName", shareUserInfo.getTrackMedalName());
        }
        // medalValue here comes from the raw categoryId extra, whereas the click and exit events
        // take it from details.getMedalId().
        event.putBusinessInfo("medalValue", getIntent().getStringExtra(CATEGORY_ID_EXTRA));
        HiUBT.getInstance().trackEvent(event);
    }


    private void initViews() {

        ImmersionBar.with(this).titleBar(R.id.topBar).init();
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                MedalDetailsActivity.this.finish();
            }
        });
        shadowView = findViewById(R.id.medalShadowView);
        bannerLayout = findViewById(R.id.bannerLayout);
        bannerLayout.attachToUIndicator((RvUIndicator) findViewById(R.id.indicator));
        // Icons with a null URL are skipped, so a recycled item keeps whatever image it last
        // showed.
        adapter = new BaseQuickAdapter<Medal, BaseViewHolder>(R.layout.user_item_medal_icon) {
            @Override
            protected void convert(BaseViewHolder helper, Medal item) {
                String icon = item.getMedalIcon();
                if (icon != null) {
                    ImageLoaderManager.Companion.loadImageFromUrl(icon,
                            (AppCompatImageView) helper.itemView.findViewById(R.id.medalIconView));
                }
            }

        };
        bannerLayout.setAdapter(adapter);
        bannerLayout.setOnBannerScrollListener(new BannerLayout.OnBannerScrollListener() {
            @Override
            public void onStateChanged(int index) {
                List<Medal> list = adapter.getData();
                if (list.size() > 0) {
                    // The modulo wraps the scroll index into the list: index 7 with 5 medals shows
                    // the medal at position 2.
                    showMedal(list.get(index % list.size()));
                }
            }
        });

        titleView = findViewById(R.id.medalTitleView);
        rankingView = findViewById(R.id.medalRankingView);
        msgView = findViewById(R.id.medalMsgView);

        progressBar = findViewById(R.id.progressBar);
        // Sets only the initial visibility from isSelf; showMedal adjusts it per medal once data
        // arrives.
        progressBar.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        progressSizeView = findViewById(R.id.progressSizeView);
        progressSizeView.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        shareBtn = findViewById(R.id.medalShareBtn);
        shareBtn.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // Clicks pass through NoDoubleClickListener before reaching onShareClick.
        shareBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onShareClick();
            }
        });
        dateView = findViewById(R.id.medalDateView);
    }

    /**
     * For an earned medal, fills shareUserInfo with this medal's rank, icon and name and opens the
     * share screen. Otherwise it opens the medal's Android action URL. The click is tracked before
     * either path.
     */
    private void onShareClick() {
        if (medal == null) {
            return;
        }
        trackButtonClick();
        if (medal.getStatus() == 1) {
            if (shareUserInfo != null) {
                // This mutates the object read from the intent, so each share overwrites the
                // fields set by the previous one.
                shareUserInfo.setShareType(1);
                shareUserInfo.setSingleRank(String.valueOf(medal.getMedalRank()));
                shareUserInfo.setMedalUrl(medal.getMedalIcon());
                shareUserInfo.setMedalName(medal.getMedalName());
            }
            MedalShareActivity.Companion.start(this, shareUserInfo);

        } else {
            WebStarter.from(this).url(medal.getAndroidActionUrl()).start();
        }

    }

    /**
     * Each business field is added only when its source is available, so early clicks may send a
     * partial event.
     */
    private void trackButtonClick() {
        ClickButtonEvent event = new ClickButtonEvent("platform", "APP_my_medal_detail",
                "medal_detail_button_click");
        if (viewModel != null) {
            MedalDetails details = viewModel.getMedalDetail().getValue();
            if (details != null) {
                event.putBusinessInfo("medalValue", details.getMedalId());
            }
        }
        if (medal != null) {
            event.putBusinessInfo("medalName", medal.getMedalName());
            // The button label is recomputed from the status, so it matches the text showMedal
            // set.
            event.putBusinessInfo("buttonValue", getString(medal.getStatus() == 1 ?
                    R.string.user_str_medal_share_btn_text :
                    R.string.user_str_medal_achieve_btn_text
            ));
        }
        HiUBT.getInstance().trackEvent(event);
    }

    private void trackPageViewOut() {
        PageViewOutEvent event = new PageViewOutEvent("platform", "APP_my_medal_detail");
        if (shareUserInfo != null) {
            event.putBusinessInfo("medalName", shareUserInfo.getTrackMedalName());
        }
        if (viewModel != null) {
            MedalDetails details = viewModel.getMedalDetail().getValue();
            if (details != null) {
                event.putBusinessInfo("medalValue", details.getMedalId());
            }
        }
        HiUBT.getInstance().trackEvent(event);
    }

    @Override
    public int getTopBarId() {
        return R.id.topBar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_medal_details;
    }

    @Override
    protected void init() {
        super.init();
        // Must be read before initViews, because the initial visibilities there depend on it.
        isSelf = getIntent().getBooleanExtra(IS_SELF_EXTRA, true);
        initViews();
        initViewModel(getIntent().getStringExtra(USER_ID_EXTRA),
                getIntent().getStringExtra(CATEGORY_ID_EXTRA)
        );
        // Assigned before trackPageView, which reads it. onShareClick and the tracking methods
        // also read it later.
        shareUserInfo = (MedalShareUserInfo) getIntent().getSerializableExtra(USER_INFO_EXTRA);
        trackPageView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy, using the view model's last published value for medalValue.
        trackPageViewOut();
        ImmersionBar.with(this).destroy();
    }

}
