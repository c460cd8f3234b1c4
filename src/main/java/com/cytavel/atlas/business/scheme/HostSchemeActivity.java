package com.cytavel.atlas.business.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.hello.pet.R;
import com.cytavel.atlas.business.portal.PortalActivity;
import com.cytavel.atlas.business.portal.presenter.PortalPresenterImpl;
import com.cytavel.atlas.business.scheme.versioncontrol.SchemeVersionControlActivity;
import com.cytavel.bifrost.services.BiFrostServiceManager;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.cytavel.router.listener.OnCompleteListener;

/**
 * 统一处理本应用自有 Scheme 的跳转
 */
public class HostSchemeActivity extends FragmentActivity {

    /**
     * Copies a non-empty bottomTab query value from the incoming link onto a PortalActivity
     * intent; with no link or no value, the intent carries no tab extra.
     */
    private Intent buildPortalIntent() {
        Intent portalIntent = new Intent(HostSchemeActivity.this, PortalActivity.class);
        Uri uri = getIntent().getData();
        String bottomTabStr = uri != null ? uri.getQueryParameter("bottomTab") : null;
        if (!TextUtils.isEmpty(bottomTabStr)) {
            try {
                portalIntent.putExtra("bottomTab", bottomTabStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return portalIntent;
    }

    /**
     * Starts the named activity by class name, with the incoming link as its data and a fade
     * transition. An exception from startActivity, such as the class not being in the build, is
     * printed and swallowed.
     */
    private void launchSchemeActivity(String target) {
        Intent intent = new Intent();
        intent.setClassName(this, target);
        try {
            intent.setData(getIntent().getData());
            startActivity(intent);
            overridePendingTransition(R.anim.bl_alpha_in, R.anim.bl_alpha_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a compareVersion result of exactly -1 counts as too low. With no link or no minVersion
     * parameter, the check is skipped and false is returned.
     */
    private boolean isVersionTooLow(Context context, Uri uri) {
        if (uri != null) {
            String minVersion = uri.getQueryParameter("minVersion");
            String currentVersion = AppUtils.getVersionName(context);
            if (EmptyUtils.isNotEmpty(minVersion) && AppUtils.compareVersion(currentVersion, minVersion) == -1) {
                return true;
            }
        }
        return false;
    }

    private void handleSchemeIntent() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Any other scheme or host is not handled, and the activity just finishes.
        if ("cytavel".equals(scheme) && "deeplink.example".equals(host)) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                finish();
                return;
            }

            String adSource = uri.getQueryParameter("adSource");
            // If the app has launched (as PortalActivity decides it), the path is routed directly;
            // otherwise the app is relaunched with the link in schemePath.
            if (PortalPresenterImpl.appLaunched) {
                routeToPath(path, adSource);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("schemePath", uri.toString());
                SystemUtils.launchApp(this, this.getPackageName(), bundle);
            }
            // finish follows both routing and relaunching, because this activity only forwards the
            // link.
            finish();
            return;
        }
        finish();
    }

    /**
     * Maps a link path to a PortalActivity intent for the main page or one of the four home tabs,
     * each carrying adSource. Any other path is offered to every listed bundle scheme activity in
     * order, each started with the same link, and null is returned so routeToPath starts nothing
     * more. Example: /app/home/chat gives PortalActivity with bottomTab petChat and CLEAR_TOP.
     */
    public Intent resolveIntent(String path, String adSource) {
        Intent resultIntent = null;
        switch (path) {
            case "/main": {
                // /main takes its tab from the link's bottomTab query value, if any, not from the
                // path.
                resultIntent = buildPortalIntent();
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("adSource", adSource);
                break;
            }
            case "/app/home/pet_circle":
            case "/app/home/chat":
            case "/app/home/pet_main":
            case "/app/home/me": {
                resultIntent = buildTabIntent(path);
                resultIntent.putExtra("adSource", adSource);
                break;
            }
            default: {
                launchSchemeActivity("com.cytavel.userbundle.business.scheme.UserSchemeActivity");
                launchSchemeActivity("com.cytavel.advertbundle.business.scheme.AdvertSchemeActivity");
                launchSchemeActivity("com.cytavel.bike.business.scheme.BikeSchemeActivity");
                launchSchemeActivity("com.cytavel.moments.business.scheme.MTSchemeActivity");
                launchSchemeActivity("com.cytavel.evehicle.business.scheme.EVehicleSchemeActivity");
                launchSchemeActivity("com.cytavel.hitch.business.scheme.HitchSchemeActivity");
                launchSchemeActivity("com.cytavel.express.business.scheme.ExpressSchemeActivity");
                launchSchemeActivity("com.cytavel.ecoexpress.business.scheme.EcoSchemeActivity");
                launchSchemeActivity("com.cytavel.ecodriver.business.scheme.EcoDriverSchemeActivity");
                launchSchemeActivity("com.chengle.lib.game.scheme.HbGameSchemeActivity");
                launchSchemeActivity("com.cytavel.h5offline.scheme.HybridSchemeActivity");
                break;
            }

        }
        return resultIntent;
    }

    /**
     * Turns a tab path into the bottomTab value put on a PortalActivity intent; a path that
     * matches none also gets petMain, and every case adds CLEAR_TOP.
     */
    private Intent buildTabIntent(String bottomTabStr) {
        Intent resultIntent;
        switch (bottomTabStr) {
            case "/app/home/chat":
                resultIntent = new Intent(HostSchemeActivity.this, PortalActivity.class);
                resultIntent.putExtra("bottomTab", "petChat");
                break;
            case "/app/home/pet_circle":
                resultIntent = new Intent(HostSchemeActivity.this, PortalActivity.class);
                resultIntent.putExtra("bottomTab", "petCircle");
                break;
            case "/app/home/me":
                resultIntent = new Intent(HostSchemeActivity.this, PortalActivity.class);
                resultIntent.putExtra("bottomTab", "petMe");
                break;
            case "/app/home/pet_main":
            default:
                resultIntent = new Intent(HostSchemeActivity.this, PortalActivity.class);
                resultIntent.putExtra("bottomTab", "petMain");
                break;
        }
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return resultIntent;
    }

    /**
     * Adds the full incoming link as originUrl, plus SINGLE_TOP so a PortalActivity already on top
     * is reused rather than stacked. A null from resolveIntent means the bundle activities were
     * already launched.
     */
    public void routeToPath(final String path, String adSource) {
        Intent intent = resolveIntent(path, adSource);
        if (intent == null) {
            return;
        }

        Uri originUri = getIntent().getData();
        if (originUri != null) {
            intent.putExtra("originUrl", originUri.toString());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent or no data there is nothing to route, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            finish();
            return;
        }

        if (PortalPresenterImpl.appLaunched) {

            // A link that needs a newer app version opens the version-control screen instead of
            // its target.
            if (isVersionTooLow(this, uri)) {
                Intent versionControlIntent = new Intent(this, SchemeVersionControlActivity.class);
                startActivity(versionControlIntent);
                finish();
                return;
            }


            // Links the BiFrost service recognises are not routed here; the activity just
            // finishes.
            if (BiFrostServiceManager.getBiFrostService().isBifrostUrl(this, uri.toString())) {
                finish();
                return;
            }

            Bundle bundle = intent.getExtras();
            Log.d("portal", "HostSchemeActivity - cold start, uri = " + uri);
            // The router gets the link with is_from_scheme set, the incoming extras, and the
            // NEW_TASK and SINGLE_TOP flags; its listener decides between closing and the
            // fallback.
            HelloRouter.createUriRequest(this, uri.toString())
                    .setCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onError(HelloUriRequest helloUriRequest, int i) {
                            // -100 and -101 end without a fallback. Every other error code retries
                            // the link through handleSchemeIntent, which finishes on every path.
                            switch (i) {
                                case -100:
                                case -101: {
                                    finish();
                                    break;
                                }
                                default:
                                    handleSchemeIntent();
                            }
                        }

                        @Override
                        public void onSuccess(HelloUriRequest helloUriRequest) {
                            finish();
                        }
                    })
                    .putExtra("is_from_scheme", true)
                    .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtras(bundle)
                    .start();
        } else {
            // 应用尚未启动完成，带上 schemePath 重新启动应用
            Bundle bundle = new Bundle();
            bundle.putString("schemePath", uri.toString());
            SystemUtils.launchApp(this, this.getPackageName(), bundle);
            finish();
        }

    }
}
