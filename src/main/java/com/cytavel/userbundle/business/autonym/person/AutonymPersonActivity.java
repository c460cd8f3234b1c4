/*
 * Screen where the user types a name, a document number and a nationality, then taps next. The
 * presenter built in init receives the three values through submitWithInterception, and also
 * handles leaving the page. The static start helpers pack openType, prefill values, a callback
 * key, a destination URL and a source into the intent; init reads them back and hands them to the
 * presenter. onTextChanged keeps the clear icons and the next button in step with the fields. The
 * screen registers with AutonymStackManager in init and leaves it in finish, and it reports page
 * views, exits and next taps through HiUBT.
 */
package com.cytavel.userbundle.business.autonym.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cytavel.userbundle.business.autonym.person.presenter.AutonymPersonPresenter;
import com.cytavel.userbundle.business.autonym.person.presenter.AutonymPersonPresenterImpl;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;

public class AutonymPersonActivity extends BaseBackActivity implements AutonymPersonPresenter.View {
    /**
     * Request code used by every startForResult variant, for callers to match in onActivityResult.
     */
    public static final int REQUEST_CODE = 9;
    @BindView(R.id.autonym_name_edt)
    EditText nameEdtView;
    @BindView(R.id.name_clear_iv)
    ImageView nameClearIv;
    @BindView(R.id.autonym_cardno_edt)
    EditText cardNoEdtView;
    @BindView(R.id.cardno_clear_iv)
    ImageView cardNoClearIv;
    @BindView(R.id.autonym_country_edt)
    EditText countryEdtView;
    @BindView(R.id.country_clear_iv)
    ImageView countryClearIv;
    @BindView(R.id.autonym_next_tv)
    TextView nextTvView;

    /**
     * Puts the name and document number to prefill under realName and personalId, the keys that
     * init reads.
     */
    public static void startForResult(Activity activity, int openType, String preUserName, String preUserCard) {
        Intent intent = new Intent(activity, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("realName", preUserName);
        intent.putExtra("personalId", preUserCard);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startForResultWithSource(Activity activity, int openType, String preUserName, String preUserCard, String desUrl, String source) {
        Intent intent = new Intent(activity, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("realName", preUserName);
        intent.putExtra("personalId", preUserCard);
        intent.putExtra("desUrl", desUrl);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Starts without prefill values, so init reads realName and personalId as null.
     */
    public static void startWithCallback(Context context, int openType, String callbackKey) {
        Intent intent = new Intent(context, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("callbackKey", callbackKey);
        context.startActivity(intent);
    }

    public static void startWithInfo(Context context, int openType, String preUserName, String preUserCard) {
        Intent intent = new Intent(context, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("realName", preUserName);
        intent.putExtra("personalId", preUserCard);
        context.startActivity(intent);
    }

    public static void startWithCallbackAndSource(Context context, int openType, String callbackKey, String desUrl, String source) {
        Intent intent = new Intent(context, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("callbackKey", callbackKey);
        intent.putExtra("desUrl", desUrl);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void startWithInfoAndSource(Context context, int openType, String preUserName, String preUserCard, String desUrl, String source) {
        Intent intent = new Intent(context, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("realName", preUserName);
        intent.putExtra("personalId", preUserCard);
        intent.putExtra("desUrl", desUrl);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void startForResultWithCallback(Activity activity, int openType, String callbackKey, String preUserCard) {
        Intent intent = new Intent(activity, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("callbackKey", callbackKey);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startForResultWithCallbackAndSource(Activity activity, int openType, String callbackKey, String preUserCard, String desUrl, String source) {
        Intent intent = new Intent(activity, AutonymPersonActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("callbackKey", callbackKey);
        intent.putExtra("desUrl", desUrl);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private AutonymPersonPresenter presenter;
    private String callbackKey;
    /**
     * Prefilled name from the intent, kept so that onTextChanged can require a different name in
     * the fast open type.
     */
    private String realName;
    /**
     * Compared with AutonymFastActivity.openTypeFast to change how the document clear icon and the
     * next button behave; it is 0 when the intent lacks the extra.
     */
    private int openType;
    private String desUrl;
    private String source;

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * The document number is shown locked, with the field disabled and its clear icon hidden,
     * while the name stays editable.
     */
    @Override
    public void fillInfo(String realName, String cardNum) {
        cardNoEdtView.setEnabled(false);
        cardNoEdtView.setText(cardNum);
        cardNoClearIv.setVisibility(View.INVISIBLE);
        nameEdtView.setText(realName);
    }

    /**
     * The top-bar back and the system back (onBackPressed) both go through presenter.exitPage
     * instead of finishing directly.
     */
    @Override
    protected void onTopBarLeftClick() {
        presenter.exitPage();
    }

    /**
     * Hides the soft keyboard for each of the three fields before closing. It then drops this
     * screen from AutonymStackManager so that finishAll and finishActivity no longer reach it.
     */
    @Override
    public void finish() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(nameEdtView.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(cardNoEdtView.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(countryEdtView.getWindowToken(), 0);
        super.finish();
        AutonymStackManager.getInstance().removeActivity(AutonymPersonActivity.class.getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_autonym_person;
    }

    @Override
    protected void init() {
        super.init();
        // Views are bound first, because the presenter, the click listener and onTextChanged all
        // read the bound fields.
        setUnbinder(ButterKnife.bind(this));
        AutonymStackManager.getInstance().addActivity(this);
        callbackKey = getIntent().getStringExtra("callbackKey");
        openType = getIntent().getIntExtra("openType", 0);
        realName = getIntent().getStringExtra("realName");
        desUrl = getIntent().getStringExtra("desUrl");
        source = getIntent().getStringExtra("source");
        // The document number is only handed to the presenter; it is not kept in a field.
        String cardNum = getIntent().getStringExtra("personalId");
        setPresenter(presenter = new AutonymPersonPresenterImpl(this, this, callbackKey, openType, realName, cardNum, desUrl, source));
        nextTvView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Sends the raw, untrimmed field text to the presenter, then logs the tap.
                String name = nameEdtView.getText().toString();
                String cardNo = cardNoEdtView.getText().toString();
                String country = countryEdtView.getText().toString();
                presenter.submitWithInterception(name, cardNo, country);
                ClickButtonEvent clickButtonEvent = new ClickButtonEvent("usr",
                        "usr_complete_nonIdCard",
                        "usr_click_certification_nonIdCard_next");
                HiUBT.getInstance().trackEvent(clickButtonEvent);
            }
        });

    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        presenter.exitPage();
    }

    @OnClick(R.id.cardno_clear_iv)
    public void onCardNoClear() {
        // Setting empty text fires the binding's watcher, so onTextChanged then hides this icon
        // and disables next.
        cardNoEdtView.setText("");
        cardNoEdtView.setHint(getResources().getString(R.string.person_passport_hint));
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R.id.name_clear_iv)
    public void onNameClear() {
        nameEdtView.setText("");
        nameEdtView.setHint(getResources().getString(R.string.person_name_hint));
    }

    @OnClick(R.id.country_clear_iv)
    public void onNationalityClear() {
        countryEdtView.setText("");
        countryEdtView.setHint(getResources().getString(R.string.person_nationality_hint));
    }

    @Override
    protected void onPause() {
        // Logs a page-exit event on each pause, paired with the page-view event sent from onStart.
        super.onPause();
        PageViewOutEvent pageViewOutEvent =
                new PageViewOutEvent("usr", "usr_complete_nonIdCard");
        HiUBT.getInstance().trackEvent(pageViewOutEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageViewEvent pageViewEvent =
                new PageViewEvent("usr", "usr_complete_nonIdCard");
        HiUBT.getInstance().trackEvent(pageViewEvent);
    }

    /**
     * Runs after any edit to the three fields and recomputes all UI state from the current text.
     * Each clear icon shows only for non-empty text, and next is enabled only when all three
     * fields are filled.
     */
    @OnTextChanged(value = {R.id.autonym_name_edt, R.id.autonym_cardno_edt, R.id.autonym_country_edt},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        String name = nameEdtView.getText().toString();
        String cardNo = cardNoEdtView.getText().toString();
        String country = countryEdtView.getText().toString();
        if (name.length() > 0) {
            nameClearIv.setVisibility(View.VISIBLE);
        } else {
            nameClearIv.setVisibility(View.INVISIBLE);
        }
        // In the fast open type the document clear icon stays hidden, whatever the field holds.
        if (cardNo.length() > 0 && openType != AutonymFastActivity.openTypeFast) {
            cardNoClearIv.setVisibility(View.VISIBLE);
        } else {
            cardNoClearIv.setVisibility(View.INVISIBLE);
        }
        if (country.length() > 0) {
            countryClearIv.setVisibility(View.VISIBLE);
        } else {
            countryClearIv.setVisibility(View.INVISIBLE);
        }
        // Example: name "A", card "123" and an empty country give a disabled next button; filling
        // in the country enables it, unless the fast-type rule below applies.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(country)) {
            nextTvView.setEnabled(false);
        } else {
            // In this open type the entered name has to differ from the prefilled one
            if (openType == AutonymFastActivity.openTypeFast && name.equals(realName)) {
                nextTvView.setEnabled(false);
            } else {
                nextTvView.setEnabled(true);
            }
        }
    }

}
