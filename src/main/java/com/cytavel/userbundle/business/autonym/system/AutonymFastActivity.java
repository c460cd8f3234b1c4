/*
 * Runs the options screen that leads to either the alipay_ll authorization row or the manual
 * ID-card row. Each static start method encodes one launch variant as an openType extra plus
 * optional extras. init reads those extras, and desUrl and source from the data URI query, then
 * passes them all to AutonymFastPresenter.initData before initViews wires the two rows. The rows
 * call presenter.requestAuthInfo and presenter.openStatusPage. The openType constants are shared
 * with AutonymActivity, which checks openTypeFast. The activity joins AutonymStackManager in init,
 * leaves it in finish, and clears the static callback in onDestroy.
 */
package com.cytavel.userbundle.business.autonym.system;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.user.service.services.alipayauth.model.CertScope;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.system.presenter.AutonymFastPresenter;
import com.cytavel.userbundle.business.autonym.system.presenter.AutonymFastPresenterImpl;

import kotlin.jvm.functions.Function1;

public class AutonymFastActivity extends BaseBackActivity implements AutonymFastPresenter.View {

    @BindView(R.id.alipay_ll)
    RelativeLayout alipayLl;
    @BindView(R.id.manually_ll)
    LinearLayout manuallyLl;
    @BindView(R.id.subtitle_tv)
    TextView subtitleTv;
    @BindView(R.id.newPreferential_iv)
    ImageView newPreferentialIv;
    @BindView(R.id.baseline_v)
    View baseLine;

    private boolean certStatus;
    private int openType;
    private CertScope aliCertScope;
    private String callbackKey;
    private AutonymFastPresenter presenter;
    private int adSource;
    /**
     * The empty defaults stay when no data URI is present; see init.
     */
    private String desUrl = "";
    private String source = "";

    /**
     * The plain entry uses openTypeDefault with certStatus false and sets no callbackKey or cert
     * scope, so init reads those as null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("isCertStatus", false);
        intent.putExtra("openType", AutonymFastActivity.openTypeDefault);
        context.startActivity(intent);
    }

    /**
     * aliCertScope travels as a Serializable extra, and init casts it back to CertScope.
     */
    public static void startWithSubtitle(Context context, String subtitle, String callbackKey, CertScope aliCertScope) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("callbackKey", callbackKey);
        intent.putExtra("aliCertScope", aliCertScope);
        intent.putExtra("openType", AutonymFastActivity.openTypeSubtitle);
        context.startActivity(intent);
    }

    /**
     * The same as startWithSubtitle, plus adSource. A value of 1 makes initViews show the
     * promotional image and baseline.
     */
    public static void startWithAdSource(Context context, String subtitle, String callbackKey, CertScope aliCertScope, int adSource) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("callbackKey", callbackKey);
        intent.putExtra("aliCertScope", aliCertScope);
        intent.putExtra("openType", AutonymFastActivity.openTypeSubtitle);
        intent.putExtra("adSource", adSource);
        context.startActivity(intent);
    }

    public static void startWithCertStatus(Context context, boolean certStatus) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("isCertStatus", certStatus);
        intent.putExtra("openType", AutonymFastActivity.openTypeCertStatus);
        context.startActivity(intent);
    }

    @Deprecated
    public static void startFromCar(Context context) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("isFromCar", true);
        intent.putExtra("isCertStatus", false);
        intent.putExtra("openType", AutonymFastActivity.openTypeFromCar);
        context.startActivity(intent);
    }

    /**
     * The source extra set here overrides any source query parameter in init.
     */
    public static void startWithSource(Context context, String source) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("openType", AutonymFastActivity.openTypeSubtitle);
        context.startActivity(intent);
    }

    @Deprecated
    public static void startWithReceiveCard(Context context, String receiveCardDays, String hellobMsg) {
        Intent intent = new Intent(context, AutonymFastActivity.class);
        intent.putExtra("receiveCardDays", receiveCardDays);
        intent.putExtra("hellobMsg", hellobMsg);
        intent.putExtra("openType", AutonymFastActivity.openTypeReceiveCard);
        context.startActivity(intent);
    }

    /**
     * For example, adSource 1 sets the image and makes both the image and the baseline visible,
     * while 0 hides both. The image resource is only set when it will be shown.
     */
    private void initViews() {
        int visibility = adSource == 1 ? View.VISIBLE : View.GONE;
        if (adSource == 1) {
            newPreferentialIv.setImageResource(R.drawable.icon_autonym_new_preferential);
        }
        newPreferentialIv.setVisibility(visibility);
        baseLine.setVisibility(visibility);

        // Both rows use NoDoubleClickListener and call the presenter before logging their click
        // events.
        alipayLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.requestAuthInfo();

                ClickButtonEvent event = new ClickButtonEvent("usr", "usr_certification_options", "usr_click_apilay_certification");
                HiUBT.getInstance().trackEvent(event);
            }
        });

        manuallyLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.openStatusPage();

                ClickButtonEvent event = new ClickButtonEvent("usr", "usr_certification_options", "usr_click_idCard_certification");
                HiUBT.getInstance().trackEvent(event);
            }
        });

    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_autonym_fast;
    }

    /**
     * Removes the entry under the simple class name after the base class finishes.
     */
    @Override
    public void finish() {
        super.finish();
        AutonymStackManager.getInstance().removeActivity(AutonymFastActivity.class.getSimpleName());
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        // Registers before the presenter is created, so the stack manager holds this activity for
        // its whole life until finish.
        AutonymStackManager.getInstance().addActivity(this);
        setPresenter(presenter = new AutonymFastPresenterImpl(this, this));
        // The static launchers set no data URI, so getData() is null and the default empty strings
        // remain unless a source extra is set. A URI without a parameter sets that field to null, not empty.
        try {
            desUrl = getIntent().getData().getQueryParameter("desUrl");
            source = getIntent().getData().getQueryParameter("source");
        } catch (Exception e) {
            // no data uri: keep the defaults
        }
        // This is read after the URI, so an extra wins. For example, a URI with source=a plus the
        // extra "b" gives "b".
        String sourceExtra = getIntent().getStringExtra("source");
        if (sourceExtra != null) {
            source = sourceExtra;
        }
        // The default 0 matches none of the openType constants.
        openType = getIntent().getIntExtra("openType", 0);
        certStatus = getIntent().getBooleanExtra("isCertStatus", false);
        adSource = getIntent().getIntExtra("adSource", 0);
        callbackKey = getIntent().getStringExtra("callbackKey");
        // This is null when no start method put aliCertScope, for example start or
        // startWithCertStatus.
        aliCertScope = (CertScope) getIntent().getSerializableExtra("aliCertScope");
        // initData runs before initViews, so the presenter is ready before either row can be
        // clicked.
        presenter.initData(openType, certStatus, callbackKey, aliCertScope, adSource, desUrl, source);
        initViews();
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    /**
     * These are the launch variants carried in the openType extra. Each start method picks one,
     * and AutonymActivity compares against openTypeFast.
     */
    public static int openTypeDefault = 1001;
    public static int openTypeCertStatus = 1002;
    public static int openTypeFromCar = 1003;
    public static int openTypeReceiveCard = 1004;
    public static int openTypeSubtitle = 1005;
    public static int openTypeExtra = 1006;
    public static int openTypeFast = 1007;

    /**
     * Static, so it outlives any single instance; onDestroy sets it to null once this screen is
     * destroyed.
     */
    public static Function1 callback;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    /**
     * Page view and page leave (onPause) are logged under the same key, usr_certification_options.
     */
    @Override
    protected void onStart() {
        super.onStart();

        PageViewEvent event = new PageViewEvent("usr", "usr_certification_options");
        HiUBT.getInstance().trackEvent(event);

    }

    @Override
    protected void onPause() {
        super.onPause();

        PageViewOutEvent event = new PageViewOutEvent("usr", "usr_certification_options");
        HiUBT.getInstance().trackEvent(event);

    }

}
