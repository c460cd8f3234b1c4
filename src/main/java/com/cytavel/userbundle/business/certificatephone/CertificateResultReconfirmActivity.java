/*
 * Shows a name, an ID number and an ID validity date received from an earlier step so the user can
 * correct them before submitting. start() puts these and the two card photo URLs into the intent
 * and opens the screen for a result; init() reads them back, fills the fields and hands the URLs
 * to the presenter. Two text watchers and the nameValid and idValid flags disable the submit
 * button whenever the name is empty or the ID is not 18 characters long. Submitting passes the
 * edited values to the presenter, and closeWithResult() returns RESULT_OK and finishes.
 */
package com.cytavel.userbundle.business.certificatephone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.certificatephone.presenter.CertificateResultPresenter;
import com.cytavel.userbundle.business.certificatephone.presenter.CertificateResultPresenterlmpl;
import com.cytavel.userbundle.business.certificatephone.widget.timerPicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 信息再次确认页面
 */
public class CertificateResultReconfirmActivity extends BaseBackActivity implements CertificateResultPresenter.View {
    /**
     * Request code used by start(), so the caller can match the RESULT_OK set in
     * closeWithResult().
     */
    public static final int REQUEST_CODE = 3;
    @BindView(R.id.autonym_name_edt)
    EditText autonymName;
    @BindView(R.id.person_id)
    EditText personId;
    @BindView(R.id.select_time)
    TextView selectTime;
    @BindView(R.id.confirm_submit_tv)
    TextView confirmSubmit;

    private CustomDatePicker datePicker;//选择日期
    private String selectedDate;//选择的日期
    /**
     * Current time as "yyyy-MM-dd HH:mm", refreshed on each initDatePicker() call.
     */
    private String currentDateTime;
    /**
     * Set in init() before the watchers are attached, and both watchers read both flags.
     */
    private Boolean nameValid;//姓名是否有效
    private Boolean idValid; //身份证是否有效

    private CertificateResultPresenter presenter;

    /**
     * 打开再次确认页面
     *
     * @param activity
     * @param frontCardUrl  正面照URL
     * @param backCardUrl   反面照URL
     * @param name          姓名
     * @param idNumber      身份证号
     * @param idValidityDate 身份证有效期
     */
    public static void start(Activity activity, String frontCardUrl, String backCardUrl,
                             String name, String idNumber, String idValidityDate) {
        Intent intent = new Intent(activity, CertificateResultReconfirmActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        intent.putExtra("idValidityDate", idValidityDate);
        intent.putExtra("frontCardUrl", frontCardUrl);
        intent.putExtra("backCardUrl", backCardUrl);
        // Each extra uses a plain string key that init() reads back under the same name; a missing
        // one comes back as an empty string.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void closeWithResult() {
        // Reports success to the caller that used REQUEST_CODE, then closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Time of the last accepted click, shared by both click handlers.
     */
    private long lastClickTime = 0;

    /**
     * A click within 500 ms of the last accepted one counts as too fast, and rejected clicks don't
     * move lastClickTime. For clicks at 1000, 1300 and 1600 ms: 1000 is accepted, 1300 is rejected
     * (300 ms later) and 1600 is accepted (600 ms after 1000).
     */
    private boolean isFastClick() {
        long time = Calendar.getInstance().getTimeInMillis();
        int intervalTime = 500;
        if (time - lastClickTime <= intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Rebuilds the picker on every call, which resets selectedDate to today and the upper bound to
     * the same minute 20 years ahead.
     */
    private void initDatePicker() {
        Locale locale = Locale.CHINA;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        currentDateTime = format.format(new Date());
        // Keeps only the yyyy-MM-dd part before the space.
        selectedDate = currentDateTime.split(" ")[0];

        // 身份证最长有效期为20年
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, 20);
        String endDateTime = format.format(endCalendar.getTime());

        // Dates can be picked from 2007-01-01 up to 20 years after the present minute; the chosen
        // value's time part is dropped before display.
        datePicker = new CustomDatePicker(this, "选择有效日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns a date and time; only the date part is shown and later
                // submitted.
                selectTime.setText(time.split(" ")[0]);
            }
        }, "2007-01-01 00:00", endDateTime);
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @OnClick(R.id.confirm_submit_tv)
    public void confirmSubmit() {
        if (!isFastClick()) {
            String person_id = personId.getText().toString();
            String id_upper = person_id.substring(person_id.length() - 1);
            // A trailing lowercase "x" is upper-cased, so "...123x" becomes "...123X". replace
            // changes every "x", but it runs only when the last character is one.
            if ("x".equals(id_upper)) {
                person_id = person_id.replace("x", "X");
            }
            // Sends the validity text as currently shown: either the value from the intent or a
            // date picked since.
            presenter.submitCertificateInfo(autonymName.getText().toString(), person_id, selectTime.getText().toString());
        }
    }

    @OnClick(R.id.select_time_line)
    public void timeSelect() {
        if (!isFastClick()){
            // Builds a fresh picker each time, so its range and starting date follow the current
            // clock.
            initDatePicker();
            if (!selectedDate.equals("长期")) {
                selectedDate.replaceAll(".", "-");
            }
            // Opens at selectedDate, which initDatePicker() has just set to today's date.
            datePicker.show(selectedDate);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_certificate_result;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        //将控件与activity绑定，不需要调用findViewById
        setUnbinder(ButterKnife.bind(this));
        Intent intent = getIntent();
        String name, idNumber, idValidityDate, frontCardUrl, backCardUrl;
        // The "" defaults mean the later length checks never receive null for a missing extra.
        name = intent.getExtras().getString("name", "");
        idNumber = intent.getExtras().getString("idNumber", "");
        idValidityDate = intent.getExtras().getString("idValidityDate", "");
        frontCardUrl = intent.getExtras().getString("frontCardUrl", "");
        backCardUrl = intent.getExtras().getString("backCardUrl", "");
        autonymName.setText(name);
        personId.setText(idNumber);
        selectTime.setText(idValidityDate);
        // An empty name, or an ID that isn't exactly 18 characters long, disables submit from the
        // start.
        nameValid = name.length() == 0 ? false : true;
        idValid = personId.length() != 18 ? false : true;
        if (!nameValid || !idValid) {
            confirmSubmit.setEnabled(false);
        }
        // The presenter gets this screen twice plus the two card URLs, which the screen itself
        // doesn't use again.
        presenter = new CertificateResultPresenterlmpl(this, this, frontCardUrl, backCardUrl);
        setPresenter(presenter);
        //编辑框文字变化监听
        personId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idValid = s.toString().length() != 18 ? false : true;
                if (!nameValid | !idValid) {
                    confirmSubmit.setEnabled(false);
                } else {
                    confirmSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Works like the ID watcher: clearing the name disables submit, and typing a name
        // re-enables it only if the ID is still 18 characters long.
        autonymName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameValid = s.toString().length() == 0 ? false : true;
                if (!nameValid | !idValid) {
                    confirmSubmit.setEnabled(false);
                } else {
                    confirmSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
