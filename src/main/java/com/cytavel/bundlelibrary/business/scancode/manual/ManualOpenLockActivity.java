/*
 * Screen where a user enters a bike number and slides to unlock. Static launchers start it for a
 * result with an apiUrl extra and either a bikeNo or an isReceiverNo flag. init reads these and
 * wires the input group and slider to ManualOpenLockPresenter, which drives the screen back
 * through setState, getState, dismissLoading and notifyNoBike. The mode field holds the last
 * state: 0 after init, then whatever setState receives.
 */
package com.cytavel.bundlelibrary.business.scancode.manual;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.scancode.manual.presenter.ManualOpenLockPresenter;
import com.cytavel.bundlelibrary.business.scancode.manual.presenter.ManualOpenLockPresenterImpl;
import com.cytavel.bundlelibrary.business.scancode.view.SlideLockView;
import com.cytavel.bundlelibrary.business.view.InputGroup;
import com.cytavel.bundlelibrary.util.SysUtils;

public class ManualOpenLockActivity extends BaseBackActivity implements ManualOpenLockPresenter.View {

    private static final String TAG = "ManualOpenLockActivity";

    private ManualOpenLockPresenter presenter;
    private int mode;

    @BindView(R2.id.msg_error_bike_no)
    TextView msgErrorBikeNoTV;

    @BindView(R2.id.input_code_group)
    InputGroup inputGroup;

    @BindView(R2.id.info_open_lock)
    TextView openLockInfoTV;

    @BindView(R2.id.info_input_code)
    TextView inputCodeInfoTV;

    @BindView(R2.id.slideLockView)
    SlideLockView slideLockView;

    @BindView(R2.id.miss_bike_error_info_tv)
    TextView missBikeErrorTipTv;

    /**
     * Launches for a known number; with no isReceiverNo extra, init reads false and shows the
     * unlock title.
     */
    public static void startWithBikeNo(Activity context, int requestCode, String bikeNo, String apiUrl) {
        Intent intent = new Intent(context, ManualOpenLockActivity.class);
        intent.putExtra("bikeNo", bikeNo);
        intent.putExtra("apiUrl",apiUrl);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches without a bike number, so init shows the generic input hint; the flag picks the
     * title and goes to setBlueOpenMode.
     */
    public static void startWithReceiverFlag(Activity context, boolean isReceiverNo, int requestCode, String apiUrl) {
        Intent intent = new Intent(context, ManualOpenLockActivity.class);
        intent.putExtra("isReceiverNo", isReceiverNo);
        intent.putExtra("apiUrl",apiUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void finishElectricPark() {
        slideLockView.reset();
    }

    /**
     * The state is stored before the views change, so getState reflects it even on the early
     * return. States 3 and 4 hide the hints, error and slider, show the tip text for that state
     * and reset the slider.
     */
    @Override
    public void setState(int state) {
        this.mode = state;
        // 3: the bike only supports bluetooth unlocking, 4: the user does not support it
        if (state == 3 || state == 4) {
            openLockInfoTV.setVisibility(View.GONE);
            openLockInfoTV.setText(R.string.info_open_lock_only_support_ble);
            inputCodeInfoTV.setVisibility(View.GONE);
            msgErrorBikeNoTV.setVisibility(View.GONE);
            slideLockView.setVisibility(View.GONE);
            missBikeErrorTipTv.setVisibility(View.VISIBLE);
            missBikeErrorTipTv.setText(state == 3 ? R.string.info_the_bike_only_support_ble : R.string.info_user_not_support_ble);
            slideLockView.reset();
            return;
        }

        // Any other value, including the initial 0, hides the tip: 0 leaves the error, unlock info
        // and slider hidden, 1 shows only the error, and 2 shows the unlock info and slider.
        missBikeErrorTipTv.setVisibility(View.GONE);
        openLockInfoTV.setText(R.string.info_open_lock_2);
        inputCodeInfoTV.setVisibility(View.VISIBLE);

        // 1: bike number error, 2: ready to slide for unlocking
        msgErrorBikeNoTV.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        openLockInfoTV.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        slideLockView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * With a number such as "123" the hint is formatted from info_input_code_3; a null or empty
     * number falls back to info_input_code_2.
     */
    public void setInputCodeInfo(String bikeNo) {
        if (!TextUtils.isEmpty(bikeNo)) {
            inputCodeInfoTV.setText(getString(R.string.info_input_code_3, bikeNo));
        } else {
            inputCodeInfoTV.setText(getString(R.string.info_input_code_2));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.bl_activity_manual_open_lock;
    }

    @Override
    public void dismissLoading() {
        inputGroup.active();
    }

    @Override
    protected void init() {
        super.init();

        // Views are bound before anything below touches them, since setInputCodeInfo and the
        // presenter callbacks use these fields; the unbinder goes to the base class.
        setUnbinder(ButterKnife.bind(this));

        presenter = new ManualOpenLockPresenterImpl(this, this);
        setPresenter(presenter);

        // The bikeNo extra is passed to setPendingBikeNo as it stands; it is null when the
        // launcher did not supply it.
        String apiUrl = getIntent().getStringExtra("apiUrl");
        presenter.setPendingBikeNo(getIntent().getStringExtra("bikeNo"));

        String pushBikeNo = getIntent().getStringExtra("bikeNo");

        boolean isReceiverNo = getIntent().getBooleanExtra("isReceiverNo", false);

        setInputCodeInfo(pushBikeNo);
        showAccountNo(getString(isReceiverNo ? R.string.title_manual_open_title : R.string.title_manual_open_lock));
        // getState reports 0 until the presenter calls setState.
        mode = 0;

        presenter.setBlueOpenMode(isReceiverNo);

        inputGroup.setInputListener(new InputGroup.InputListener() {
            @Override
            public void inputChanged(String str) {
                // Below 10 characters the presenter's resetView runs on every change; inputFinish
                // hands the whole string to startBikeCreate.
                if (str.length() < 10) {
                    presenter.resetView();
                }
            }

            @Override
            public void inputFinish(String str) {
                presenter.startBikeCreate(str);
            }
        });

        slideLockView.setLockListener(new SlideLockView.OnLockListener() {
            // A completed slide starts the unlock through the presenter.
            @Override
            public void onOpenLockSuccess() {
                presenter.startUnlock();
            }
        });
    }

    @Override
    public int getState() {
        return mode;
    }

    @Override
    public void notifyNoBike() {
        SysUtils.hideSoftInput(this);
    }

    /**
     * Every result is forwarded to the presenter, which handles the request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The input listener is removed before the presenter is dropped, so inputChanged cannot reach
     * a null presenter.
     */
    @Override
    protected void onDestroy() {
        inputGroup.setInputListener(null);
        presenter = null;
        super.onDestroy();

    }

}
