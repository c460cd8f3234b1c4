/*
 * Receives an external deep link, checks its scheme, host and path against SchemeConfig, and then
 * either relaunches the app with the full link or lets the subclass open a target screen. onCreate
 * runs this check once, and every branch ends by finishing this activity, so it never stays on
 * screen. Subclasses supply only createTargetIntent, while launchTarget adds the task flags and
 * starts the result.
 */
package com.cytavel.bundlelibrary.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.cytavel.ads.HBMobileAds;
import com.cytavel.publicbundle.utils.SystemUtils;

/**
 * scheme外部路由中间层
 *
 */
public abstract class SchemeActivity extends AppCompatActivity {

    private void handleSchemeIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A launch with no data URI has nothing to route, so the activity closes at once.
        if (uri == null) {
            this.finish();
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (!SchemeConfig.SCHEME_NAME.equals(scheme)
                || !SchemeConfig.HOST_NAME.equals(host)) {
            this.finish();
            return;
        }

        String schemePath = uri.getPath();
        if (TextUtils.isEmpty(schemePath)) {
            this.finish();
            return;
        }
        //渠道号
        String adSource = uri.getQueryParameter("adSource");
        // A null name, or this activity's own class name, is treated below as a cold start with no
        // other app screen underneath.
        String topActivityName = SystemUtils.getTopActivityName(this, false);
        String dad = uri.getQueryParameter("dad");
        // Only the exact value "1" stores the whole link and strategy 101 in the ad SDK, and this
        // happens before either launch branch runs.
        if (dad != null && dad.equals("1")) {
            HBMobileAds.setSchemeUrl(uri.toString());
            HBMobileAds.setStrategy(101);
        }
        if (topActivityName == null || topActivityName.equalsIgnoreCase(this.getClass().getName()) ) {
            //冷启动，需要回到主页面
            Bundle bundle = new Bundle();
            // The whole link is passed under SCHEME_PATH_KEY, not just the path, so the relaunched
            // app keeps the query parameters too.
            bundle.putString(SchemeConfig.SCHEME_PATH_KEY, uri.toString());
            SystemUtils.launchApp(this, getPackageName(), bundle);
        } else {
            launchTarget(schemePath,adSource);
        }
        this.finish();
    }

    public abstract Intent createTargetIntent(String path,String adSource);

    public void launchTarget(String path,String adSource) {
        Intent intent = createTargetIntent(path,adSource);
        // A null intent from the subclass means the path is not handled, so nothing is started.
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed if the target lands in a new task; SINGLE_TOP reuses the target when
        // it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSchemeIntent();
    }
}
