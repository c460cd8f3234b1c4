package com.cytavel.userbundle.business.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.userbundle.business.setting.presenter.SettingPresenter;
import com.cytavel.userbundle.business.setting.presenter.SettingPresenterImpl;
import com.hello.pet.R;

/**
 * Settings: account and security, voice notice, cache, help pages, update check, logout.
 */
public class SettingActivity extends BaseBackActivity implements SettingPresenter.View, View.OnClickListener {

    private SettingPresenter presenter;
    private TextView versionView;
    private View logoutView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_setting;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setTopBarTitle(getString(R.string.user_str_setting_title));
        setPresenter(presenter = new SettingPresenterImpl(this, this));
        versionView = findViewById(R.id.setting_version_tv);
        logoutView = findViewById(R.id.setting_logout_tv);
        CompoundButton voiceSwitch = findViewById(R.id.setting_voice_notice_switch);
        voiceSwitch.setChecked(SPHandle.getInstance(this).getBoolean("isOpenVoiceNotice", false));
        voiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.setVoiceNoticeEnabled(isChecked));
        int[] rows = {R.id.setting_account_security_rl, R.id.setting_clear_cache_rl, R.id.setting_contact_us_rl,
                R.id.setting_about_us_rl, R.id.setting_suggestion_rl, R.id.setting_check_update_rl,
                R.id.setting_license_rl, R.id.setting_common_address_rl, R.id.setting_recommend_rl, R.id.setting_logout_tv};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refreshSettings();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_account_security_rl) {
            AccountAndSecurityActivity.start(this);
        } else if (id == R.id.setting_clear_cache_rl) {
            presenter.clearCache();
        } else if (id == R.id.setting_contact_us_rl) {
            presenter.openContactUs();
        } else if (id == R.id.setting_about_us_rl) {
            presenter.openAboutUs();
        } else if (id == R.id.setting_suggestion_rl) {
            presenter.openSuggestion();
        } else if (id == R.id.setting_check_update_rl) {
            presenter.checkForUpdate();
        } else if (id == R.id.setting_license_rl) {
            presenter.openLicense();
        } else if (id == R.id.setting_common_address_rl) {
            presenter.openCommonAddress();
        } else if (id == R.id.setting_recommend_rl) {
            presenter.openRecommend();
        } else if (id == R.id.setting_logout_tv) {
            presenter.logout();
            finish();
        }
    }

    @Override
    public void setVersionText(String version) {
        versionView.setText(version);
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        logoutView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }
}
