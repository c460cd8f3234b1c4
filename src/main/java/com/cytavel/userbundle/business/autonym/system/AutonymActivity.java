/*
 * Runs the screen where the user types a name and an identity-card number and submits them. It
 * also acts as the AutonymPresenter view, so the presenter reports back through showInfo,
 * setSubmitEnabled, showSubmitSuccess and showPersonalAutonymDialog. init binds the views,
 * registers the activity with AutonymStackManager, creates the presenter and reads the launch
 * extras into fields. It then passes those values to presenter.initData and calls initViews last.
 * Every edit in either field runs onTextChanged, which switches the clear icons and the confirm
 * button on or off. The confirm button and the person_autonym_tv link hand the work to the
 * presenter and log HiUBT click events.
 */
package com.cytavel.userbundle.business.autonym.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.system.presenter.AutonymPresenter;
import com.cytavel.userbundle.business.autonym.system.presenter.AutonymPresenterImpl;
import com.cytavel.userbundle.business.autonym.system.view.IdentificationCardEditText;

/**
 * 实名认证
 */
public class AutonymActivity extends BaseBackActivity implements AutonymPresenter.View {

    /**
     * Bound fields are filled by AutonymActivity_ViewBinding when ButterKnife.bind runs in init,
     * and that binding sets them back to null when it unbinds.
     */
    @BindView(R.id.autonym_name_edt)
    EditText nameEdtView;
    @BindView(R.id.name_clear_iv)
    ImageView nameClearIv;
    @BindView(R.id.autonym_id_card_edt)
    IdentificationCardEditText idCardEdtView;
    @BindView(R.id.id_card_clear_iv)
    ImageView idCardClearIv;
    @BindView(R.id.padding_view)
    View paddingView;
    @BindView(R.id.padding_name_view)
    View paddingNameView;
    @BindView(R.id.autonym_confirm_tv)
    TextView confirmTvView;
    @BindView(R.id.person_autonym_llt)
    LinearLayout personAutonymLlt;
    @BindView(R.id.newPreferential_iv)
    ImageView newPreferentialIv;

    /**
     * Created in init and set to null in onDestroy; every user action on this screen goes through
     * it.
     */
    private AutonymPresenter presenter;
    /**
     * These fields are copies of the launch extras read in init; onTextChanged later reads
     * openType and realName.
     */
    private boolean certStatus;
    private String callbackKey;
    private int openType;
    private String realName;
    private String desUrl;
    private String source;
    private int adSource;

    /**
     * The bundle becomes the intent extras, and init reads its keys: isCertStatus, callbackKey,
     * openType, realName, personalId, adSource, desUrl and source.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AutonymActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * An adSource of 1 shows the promotional image and hides the name padding. Any other value,
     * including the default 0, does the opposite.
     */
    private void initViews() {
        if (adSource != 1) {
            newPreferentialIv.setVisibility(View.GONE);
            paddingNameView.setVisibility(View.VISIBLE);
        } else {
            newPreferentialIv.setImageResource(R.drawable.icon_autonym_new_preferential);
            newPreferentialIv.setVisibility(View.VISIBLE);
            paddingNameView.setVisibility(View.GONE);
        }

        // The confirm click submits first and only then logs the tracking event, so a failing
        // submit also skips the event.
        confirmTvView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitAutonym();

                ClickButtonEvent event = new ClickButtonEvent("usr", "usr_complete_idCard", "usr_click_certification_idCard");
                HiUBT.getInstance().trackEvent(event);
            }
        });

    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * The binding's afterTextChanged watchers on both fields call this after each edit. For
     * example, with openType 1007 (openTypeFast) and realName "abc", the name "abc" plus a filled
     * ID leaves confirm disabled, while "abcd" enables it. The ID clear icon stays hidden in fast
     * mode.
     */
    @OnTextChanged(value = {R.id.autonym_name_edt, R.id.autonym_id_card_edt}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        String name = nameEdtView.getText().toString();
        String idCard = idCardEdtView.getIDCardText();

        if (name.length() > 0) {
            nameClearIv.setVisibility(View.VISIBLE);
        } else {
            nameClearIv.setVisibility(View.INVISIBLE);
        }

        if (idCard.length() > 0 && openType != AutonymFastActivity.openTypeFast) {
            idCardClearIv.setVisibility(View.VISIBLE);
        } else {
            idCardClearIv.setVisibility(View.INVISIBLE);
        }

        // in fast mode the unchanged prefilled name cannot be submitted again
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)) {
            confirmTvView.setEnabled(openType != AutonymFastActivity.openTypeFast || !name.equals(realName));
        } else {
            confirmTvView.setEnabled(false);
        }
    }

    /**
     * Clearing the text fires onTextChanged, which hides this icon and disables confirm because
     * the name is now empty.
     */
    @OnClick(R.id.name_clear_iv)
    public void onNameClear() {
        nameEdtView.setText("");
        nameEdtView.setHint(getResources().getString(R.string.person_name_hint));
    }

    @OnClick(R.id.id_card_clear_iv)
    public void onIdCardClear() {
        idCardEdtView.setText("");
        idCardEdtView.setHint(getResources().getString(R.string.person_carno_hint));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_autonym;
    }

    /**
     * Logs the non-ID-card path after handing control to the presenter.
     */
    @OnClick(R.id.person_autonym_tv)
    public void onPersonAutonym() {
        presenter.onPersonAutonym();

        ClickButtonEvent event = new ClickButtonEvent("usr", "usr_complete_idCard", "usr_click_certification_nonIdCard");
        HiUBT.getInstance().trackEvent(event);
    }

    /**
     * Reads both fields at click time and does no checks of its own. The only gate is the confirm
     * button's enabled state, which onTextChanged sets.
     */
    public void submitAutonym() {
        String name = nameEdtView.getText().toString();
        String idCard = idCardEdtView.getIDCardText();

        presenter.onAutonymSubmit(name, idCard);
    }

    /**
     * Disabling the ID field stops the user from editing the prefilled number. Each setText fires
     * onTextChanged, and the name is set last, so the final run sees both values when it decides
     * the confirm state.
     */
    @Override
    public void showInfo(String name, String idCard) {
        idCardEdtView.setEnabled(false);
        idCardEdtView.setText(idCard);
        idCardClearIv.setVisibility(View.INVISIBLE);
        nameEdtView.setText(name);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        paddingView.setVisibility(View.GONE);
    }

    /**
     * Hides the person_autonym_llt row once the presenter reports success.
     */
    @Override
    public void showSubmitSuccess() {
        personAutonymLlt.setVisibility(View.GONE);
    }

    /**
     * Emptying both fields runs onTextChanged, which disables confirm. Clearing focus removes the
     * cursor from both inputs.
     */
    @Override
    public void showPersonalAutonymDialog() {
        nameEdtView.setText("");
        idCardEdtView.setText("");
        idCardEdtView.clearFocus();
        nameEdtView.clearFocus();
    }

    /**
     * The keyboard is hidden through both fields' window tokens before super.finish, while the
     * views are still attached. Then the entry stored under the simple class name is removed.
     */
    @Override
    public void finish() {
        //关闭时隐藏键盘
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdtView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(idCardEdtView.getWindowToken(), 0);
        super.finish();
        AutonymStackManager.getInstance().removeActivity(AutonymActivity.class.getSimpleName());
    }

    /**
     * The order matters. Binding must come before the presenter and initViews use the views.
     * Fields are assigned before initData, so any view callback it triggers (showInfo's setText
     * runs onTextChanged) already sees openType and realName.
     */
    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        AutonymStackManager.getInstance().addActivity(this);
        setPresenter(presenter = new AutonymPresenterImpl(this, this));
        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to false, 0 or "". callbackKey, desUrl and source stay null when
        // absent.
        certStatus = bundle.getBoolean("isCertStatus", false);
        callbackKey = bundle.getString("callbackKey");
        openType = bundle.getInt("openType", 0);
        realName = bundle.getString("realName", "");
        String personalId = bundle.getString("personalId", "");
        adSource = bundle.getInt("adSource", 0);
        desUrl = bundle.getString("desUrl");
        source = bundle.getString("source");
        presenter.initData(openType, certStatus, callbackKey, realName, personalId, desUrl, source);
        initViews();
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The presenter reference is dropped before the base class tears down the screen.
     */
    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    /**
     * The page-view event here pairs with the page-leave event in onPause; both use the page key
     * usr_complete_idCard.
     */
    @Override
    protected void onStart() {
        super.onStart();

        PageViewEvent event = new PageViewEvent("usr", "usr_complete_idCard");
        HiUBT.getInstance().trackEvent(event);

    }

    @Override
    protected void onPause() {
        super.onPause();

        PageViewOutEvent event = new PageViewOutEvent("usr", "usr_complete_idCard");
        HiUBT.getInstance().trackEvent(event);

    }

}
