/*
 * Shows a confirmation screen where the signed-in user grants a third party access to their
 * account. init binds the views and reads the third party's name, icon, protocol link, platform
 * code and requested scopes from the launching intent. It then fills in the masked account line,
 * the highlighted prompt, the icon and the scope list. Every click passes through one shared
 * double-tap guard: confirm hands the platform code to the presenter, the agreement link hands it
 * the protocol URL, and cancel or the top-bar back button just finishes. Each action, and each
 * resume and destroy, also logs an analytics event.
 */
package com.cytavel.userbundle.business.ThirdAuth;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.utils.UUtils;
import com.cytavel.userbundle.business.ThirdAuth.adapter.UserThirdAuthPermissionAdapter;
import com.cytavel.userbundle.business.ThirdAuth.presenter.UserThirdAuthPresenter;
import com.cytavel.userbundle.business.ThirdAuth.presenter.UserThirdAuthPresenterImpl;
import com.cytavel.userbundle.utils.UserUbtUtil;

import java.util.ArrayList;

/**
 * 第三方授权登录
 */
public class UserThirdAuthActivity extends BaseBackActivity
        implements View.OnClickListener, UserThirdAuthPresenter.View {

    @BindView(10435)
    TextView accountTv;
    @BindView(15339)
    TextView thirdTv;
    @BindView(10629)
    TextView authOkTv;
    @BindView(10627)
    TextView authCancelTv;
    @BindView(14741)
    ImageView rightIv;
    @BindView(14649)
    RecyclerView recyclerView;
    @BindView(10519)
    TextView agreementTv;

    /**
     * These defaults survive only when the intent carries no extras at all; if extras exist, a
     * missing key overwrites them with null (0 for platform).
     */
    private ArrayList<String> authScopes = new ArrayList<>();
    private String protocolUrl = "";
    private String thirdName = "";
    private String thirdIcon = "";
    private int platform = 0;

    private UserThirdAuthPresenter presenter;
    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

    /**
     * A caller must use these extra keys when starting this screen; init reads each one from the
     * intent bundle.
     */
    public static final String authScopeKey = "authScope";
    public static final String protocolLinkKey = "protocolLink";
    public static final String thirdNameKey = "thirdName";
    public static final String thirdIconKey = "thirdIcon";
    public static final String platformKey = "platform";

    @Override
    public int getTopBarId() {
        return R.id.topBar;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activty_third_auth;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come first because every later step reads the bound views; the returned
        // Unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        presenter = new UserThirdAuthPresenterImpl(this, this);
        setPresenter(presenter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            authScopes = bundle.getStringArrayList(authScopeKey);
            protocolUrl = bundle.getString(protocolLinkKey);
            thirdName = bundle.getString(thirdNameKey);
            thirdIcon = bundle.getString(thirdIconKey);
            platform = bundle.getInt(platformKey);
        }

        // The account is read from the local user store and masked before it is formatted into the
        // account line.
        String mAuthInfo = String.format(getString(R.string.user_third_auth_account), UUtils.maskPhoneNumber(DBAccessor.getInstance().getUserAccessor().getAccount()));
        accountTv.setText(mAuthInfo);

        // The name is formatted into the prompt, and highlightThirdName then styles it on the
        // assumption that it starts at character 4.
        String thirdTip = String.format(getString(R.string.user_third_third_tip), thirdName);
        thirdTv.setText(highlightThirdName(thirdTip));
        Glide.with(this).load(thirdIcon).into(rightIv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        UserThirdAuthPermissionAdapter mLinearlayoutAdapter = new UserThirdAuthPermissionAdapter(authScopes);
        recyclerView.setAdapter(mLinearlayoutAdapter);

        authOkTv.setOnClickListener(this);
        authCancelTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);

        // Leaving through the back button logs its own event and closes the screen without calling
        // the presenter.
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                UserUbtUtil.clickButton("platform_eleme.authorization", "platform_leaving.authorization", null);
                finish();
            }
        });
    }

    /**
     * Colours and bolds the range from index 4 to 4 plus the name length; for example, the name
     * "Abc" gives 4 to 7. An empty or null name gives an empty range at 4. setSpan throws if the
     * end passes the text length, so the content must be at least that long.
     */
    private SpannableString highlightThirdName(String content) {
        SpannableString spannableString = new SpannableString(content);
        int beginIndex = 4;
        int thirdNameLength = 0;
        if (!TextUtils.isEmpty(thirdName)) {
            thirdNameLength = thirdName.length();
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_color_242729));
        spannableString.setSpan(colorSpan, beginIndex, thirdNameLength + beginIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), beginIndex, thirdNameLength + beginIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // When the guard reports a double tap, the click is dropped before any event is logged or
        // action is taken.
        if (!doubleTapCheck.checkNotDoubleTap()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.authOkTv) {
            UserUbtUtil.clickButton("platform_eleme.authorization", "platform_confirm.authorization", null);
            // Only the platform code read from the intent is passed on.
            presenter.saveThirdAuthInfo(platform);
        } else if (id == R.id.agreementTv) {
            UserUbtUtil.clickButton("platform_eleme.authorization", "platform_check.authorization.contract", null);
            presenter.openRedirectUrl(protocolUrl);
        } else if (id == R.id.authCancelTv) {
            UserUbtUtil.clickButton("platform_eleme.authorization", "platform_cancel.authorization", null);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserUbtUtil.pageViewOut("platform_eleme.authorization", null);
    }

    /**
     * This runs on every return to the foreground, so the page-view event can be logged several
     * times against the single exit event in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserUbtUtil.pageView("platform_eleme.authorization", null);
    }
}
