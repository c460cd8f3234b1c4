/*
 * Success screen whose texts and image come from a SuccessParams extra. start fills in the default
 * commit-success strings and icon, while startWithParams lets callers pass their own. init fills
 * or hides the title, content and confirm views, sets the top bar title, wires the confirm button
 * to close the screen, loads an ad into the container and records a page view. The ad view and its
 * title layout are shown together when the ad loads and hidden together when it fails.
 */
package com.cytavel.userbundle.business.commitsuccess;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.ads.widget.container.HBContainerAdView;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;

public class CommitSuccessActivity extends BaseBackActivity {

	/**
	 * Intent extra key shared by startWithParams, which writes the Serializable SuccessParams, and
	 * init, which reads it.
	 */
	private static final String EXTRA_SUCCESS_PARAMS = "successParams";

	public static void start(Context context) {
		SuccessParams successParams = new SuccessParams();
		successParams.setTopBarTitle(context.getString(R.string.user_string_commit_success));
		successParams.setTitle(context.getString(R.string.user_string_commit_success));
		successParams.setContent(context.getString(R.string.user_string_commit_success_tip));
		// A real drawable id; init applies the image only when its id is greater than zero.
		successParams.setImageId(R.drawable.icon_commit_success);
		successParams.setConfirm(context.getString(R.string.user_string_commit_success_confirm));
		startWithParams(context, successParams);
	}

	public static void startWithParams(Context context, SuccessParams successParams) {
		Intent intent = new Intent(context, CommitSuccessActivity.class);
		intent.putExtra(EXTRA_SUCCESS_PARAMS, successParams);
		context.startActivity(intent);
	}

	private HBContainerAdView adView;
	private LinearLayout adTitleLayout;

	private void initViews(){
		// Must run before loadAd2, whose listener uses both fields.
		adView = (HBContainerAdView) findViewById(R.id.resource_layout);
		adTitleLayout = (LinearLayout) findViewById(R.id.ad_title_lt);
	}

	private void loadAd2 (){
		// The listener setter returns the ad view, so loadAd starts right after the listener is
		// attached.
		adView.setOnAdEventListener(new HBContainerAdView.OnHBContainerAdViewEventListener() {
			@Override
			public void onAdFailedToLoad(int i, String s) {
				super.onAdFailedToLoad(i, s);
				if (adView == null) {
					return;
				}
				adView.setVisibility(View.GONE);
				adTitleLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (adView == null) {
					return;
				}
				adView.setVisibility(View.VISIBLE);
				adTitleLayout.setVisibility(View.VISIBLE);
			}
		}).loadAd();
	}

	@Override
	public int getTopBarId() {
		return R.id.top_bar;
	}

	@Override
	protected int getContentView() {
		return R.layout.user_activity_commit_success;
	}

	@Override
	protected void init() {
		super.init();
		initViews();

		// If the extra is missing, the layout's own texts and image stay as they are and the top
		// bar title is left untouched.
		SuccessParams successParams = (SuccessParams) getIntent().getSerializableExtra(EXTRA_SUCCESS_PARAMS);
		if (successParams != null) {
			// Each text is set when it is non-empty and its view is hidden otherwise; a null from
			// the getter counts as empty.
			if (!TextUtils.isEmpty(successParams.getTitle())) {
				((TextView) findViewById(R.id.tv_title)).setText(successParams.getTitle());
			} else {
				findViewById(R.id.tv_title).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(successParams.getConfirm())) {
				((TextView) findViewById(R.id.tv_confirm)).setText(successParams.getConfirm());
			} else {
				findViewById(R.id.tv_confirm).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(successParams.getContent())) {
				((TextView) findViewById(R.id.tv_content)).setText(successParams.getContent());
			} else {
				findViewById(R.id.tv_content).setVisibility(View.GONE);
			}
			// imageId stays 0 in SuccessParams unless it is set, so without an id the layout's
			// image is kept.
			if (successParams.getImageId() > 0) {
				((ImageView) findViewById(R.id.iv_image)).setImageResource(successParams.getImageId());
			}
			// The top bar title is set, with an empty string when none is given.
			setTopBarTitle(!TextUtils.isEmpty(successParams.getTopBarTitle()) ?
					successParams.getTopBarTitle() : "");
		}

		// The listener is attached even when tv_confirm was hidden above.
		findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			// finish runs only when checkNotDoubleTap returns true, and this checker belongs to
			// this listener alone.
			private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
			@Override
			public void onClick(View v) {
				if(!doubleTapCheck.checkNotDoubleTap()){
					return;
				}
				finish();
			}
		});
		loadAd2();
		// The page view uses a fixed page name, whichever SuccessParams were passed.
		UbtUtil.addPlatformPageView("APP_余额提现成功页",null);
	}

	@Override
	protected boolean isTintStatusBar() {
		return true;
	}

}
