/*
 * Maps an incoming scheme URL to the Intent for its screen. The activity-center path opens the
 * message list, and reward-video paths are rebuilt by RewardAdLoaderActivity from the launching
 * Intent. Any other URL returns null.
 */
package com.cytavel.advertbundle.business.scheme;

import android.content.Intent;

import com.cytavel.advertbundle.business.messagelist.MineMessageActivity;
import com.cytavel.advertbundle.business.scheme.config.AdvertSchemeConfig;
import com.cytavel.bundlelibrary.scheme.SchemeActivity;
import com.cytavel.rewardad.bridge.RewardAdLoaderActivity;

public class AdvertSchemeActivity extends SchemeActivity {
    @Override
    public Intent createTargetIntent(String url, String title) {
        Intent intent = null;


        if (AdvertSchemeConfig.ACTIVITY_CENTER_PATH.equals(url)) {
            // 活动推送- 消息列表
            intent = new Intent(this, MineMessageActivity.class);
        } else if (RewardAdLoaderActivity.Companion.isRewardVideoPath(url)) {
            // Passes getIntent(), not the url string, so the builder reads the whole Intent that
            // launched this activity.
            intent = RewardAdLoaderActivity.Companion.buildIntentFromUri(this, getIntent());
        }
        return intent;
    }
}
