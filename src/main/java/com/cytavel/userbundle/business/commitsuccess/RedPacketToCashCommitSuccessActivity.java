/*
 * Fixed success screen for turning a red packet into cash. Unlike CommitSuccessActivity, it takes
 * no parameters, and its content text comes from an HTML string resource. Tapping confirm closes
 * the screen; tapping the content opens RedPacketDetailActivity and then closes this one. Like the
 * other success screen, it loads an ad into the container, shows or hides the ad view and its
 * title layout together, and records a page view.
 */
package com.cytavel.userbundle.business.commitsuccess;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.ads.widget.container.HBContainerAdView;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity;

public class RedPacketToCashCommitSuccessActivity extends BaseBackActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, RedPacketToCashCommitSuccessActivity.class);
		context.startActivity(intent);
	}

	private HBContainerAdView adView;
	private LinearLayout adTitleLayout;

	/**
	 * Must run after initViews, since the listener toggles adView and adTitleLayout.
	 */
	private void loadAd3(){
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

	private void initViews(){
		adView = (HBContainerAdView) findViewById(R.id.resource_layout);
		adTitleLayout = (LinearLayout) findViewById(R.id.ad_title_lt);
	}

	@Override
	public int getTopBarId() {
		return R.id.top_bar;
	}

	@Override
	protected int getContentView() {
		return R.layout.user_redpacket_to_cash_activity_commit_success;
	}

	@Override
	protected void init() {
		super.init();
		// Finds the ad views first, because loadAd3 at the end of init depends on them.
		initViews();

		findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
			@Override
			public void onClick(View v) {
				if(!doubleTapCheck.checkNotDoubleTap()){
					return;
				}
				finish();
			}
		});

		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		// The string resource holds markup, so it is parsed with Html.fromHtml before display.
		tvContent.setText(Html.fromHtml(getString(R.string.cash_red_packet_title_commit_success_tip)));
		findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
			@Override
			public void onClick(View v) {
				if(!doubleTapCheck.checkNotDoubleTap()){
					return;
				}
				finish();
			}
		});

		tvContent.setOnClickListener(new View.OnClickListener() {
			// This listener has its own DoubleTapCheck, separate from the confirm button's.
			private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
			@Override
			public void onClick(View v) {
				if(!doubleTapCheck.checkNotDoubleTap()){
					return;
				}
				// The detail screen is started before finish, so only the detail screen remains in
				// place of this one.
				startActivity(new Intent(RedPacketToCashCommitSuccessActivity.this, RedPacketDetailActivity.class));
				finish();
			}
		});
		loadAd3();
		// Recorded under a fixed page name.
		UbtUtil.addPlatformPageView("APP_红包提现成功页",null);
	}

	@Override
	protected boolean isTintStatusBar() {
		return true;
	}
}
