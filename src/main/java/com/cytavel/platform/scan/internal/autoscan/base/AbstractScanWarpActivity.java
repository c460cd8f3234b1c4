/*
 * Scan-to-unlock base whose texts, icons, visibility and unlock parameters come from abstract
 * getters that subclasses implement, not from Intent extras. init fills the fixed openlock layout
 * from those getters, falling back to built-in icons and strings when a getter returns 0 or an
 * empty value. A tap on the input entry, unless blocked, sends the subclass's bike number, API
 * URL, instant flag and scan id to OpenLockPresenterImpl. A non-cancelled result from request 1 is
 * passed back to this activity's caller before it closes.
 */
package com.cytavel.platform.scan.internal.autoscan.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenter;
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenterImpl;

public abstract class AbstractScanWarpActivity extends BaseScanActivity implements View.OnClickListener, OpenLockPresenter.View {

    private static final String TAG5 = "AbstractScanWarpActivity";

    private TopBar                  topBar;
    private LinearLayout            flashlightLayout;
    private ImageView               flashlightImage;
    private TextView                flashlightText;
    private LinearLayout            inputCodeLayout;
    private ImageView               inputCodeImage;
    private TextView                inputCodeText;
    /**
     * Created at the end of init and nulled in onDestroy; onClick uses it without a null check, so
     * clicks are expected only within that window.
     */
    private OpenLockPresenter presenter;
    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

    /**
     * The on state always uses the built-in on icon and close text. The off state prefers the
     * subclass icon and text: for example, getFlashlightIconRes returning 0 selects
     * scan_flashlight_off, and an empty getFlashlightText selects the scan_open_flashlight string.
     */
    private void updateFlashlightState(boolean enable) {
        if (enable) {
            flashlightImage.setImageResource(R.drawable.scan_flashlight_on);
            flashlightText.setText(R.string.scan_close_flashlight);
        } else {
            int iconResId = getFlashlightIconRes();
            flashlightImage.setImageResource(iconResId > 0 ? iconResId : R.drawable.scan_flashlight_off);
            String text = getFlashlightText();
            if (TextUtils.isEmpty(text)) {
                flashlightText.setText(R.string.scan_open_flashlight);
            } else {
                flashlightText.setText(text);
            }
        }
    }

    @Override
    protected String getScanId() {
        return getIntent().getStringExtra("scan_id_k");
    }

    protected abstract void bindTopBar(TopBar topBar);

    @Override
    public void onToggleLight(boolean enable) {
        updateFlashlightState(enable);
    }

    @Override
    protected int getCustomLayoutId() {
      // BaseScanActivity inflates this layout into its custom container during super.init, so the
      // findViewById calls in init can reach its views.
      return R.layout.scan_activity_openlock_autoscan_layout;
    }

    protected abstract String getApiUrl();

    protected abstract String getBikeNo();

    protected abstract boolean isInstantResult();


    protected abstract boolean isFlashlightVisible();

    protected abstract String getFlashlightText();

    protected  abstract int getFlashlightIconRes();

    protected abstract boolean isInputCodeVisible();

    protected abstract int getInputCodeIconRes();

    protected abstract String getInputCodeText();

    protected abstract boolean isInputCodeBlocked();

    @Override
    protected void init() {
        // Must precede the view lookups, because the custom layout is only inflated inside
        // super.init.
        super.init();

        topBar = findViewById(R.id.top_bar);
        // The subclass receives the top bar and decides its actions; no top bar listener is set
        // here.
        bindTopBar(topBar);

        flashlightLayout = findViewById(R.id.open_flashlight_ll);
        flashlightLayout.setOnClickListener(new View.OnClickListener() {

            // Separate from the activity's checker, so torch and input taps are debounced
            // independently.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {

                if(!doubleTapCheck.checkNotDoubleTap()) {

                    return;
                }

                toggleTorch();
            }
        });
        // The torch button stays in the layout but is set to GONE when the subclass reports it as
        // not visible.
        flashlightLayout.setVisibility(isFlashlightVisible() ? View.VISIBLE : View.GONE);
        flashlightImage = findViewById(R.id.open_flashlight_iv);
        int iconResId = getFlashlightIconRes();
        // A non-positive icon id leaves the icon declared in the layout untouched.
        if(iconResId > 0) {
            flashlightImage.setImageResource(iconResId);
        }
        flashlightText = findViewById(R.id.flashlight_tv);
        // This local shadows the field of the same name, hence the explicit this. on the next use.
        String flashlightText = getFlashlightText();
        if(!TextUtils.isEmpty(flashlightText)) {
            this.flashlightText.setText(flashlightText);
        }

        inputCodeLayout = findViewById(R.id.input_code_ll);
        inputCodeLayout.setOnClickListener(this);

        // space_view follows the input entry's visibility so no empty gap remains when the entry
        // is hidden.
        if(!isInputCodeVisible()) {
            inputCodeLayout.setVisibility(View.GONE);
            findViewById(R.id.space_view).setVisibility(View.GONE);
        } else {
            inputCodeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.space_view).setVisibility(View.VISIBLE);
        }

        inputCodeImage = findViewById(R.id.input_code_iv);
        int inputIconResId = getInputCodeIconRes();
        // Unlike the torch icon, a non-positive id here still replaces the icon, with
        // scan_number_unlock.
        if(inputIconResId > 0) {
            inputCodeImage.setImageResource(inputIconResId);
        } else {
            inputCodeImage.setImageResource(R.drawable.scan_number_unlock);
        }


        inputCodeText = findViewById(R.id.input_code_tv);
        String inputCodeText = getInputCodeText();
        if(TextUtils.isEmpty(inputCodeText)) {
            this.inputCodeText.setText(R.string.title_manual_open_title);
        } else {
            this.inputCodeText.setText(inputCodeText);
        }

        // No route URL is set on this presenter; only the four openLock arguments passed in
        // onClick reach it.
        presenter = new OpenLockPresenterImpl(this, this);
        setPresenter(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result from any request is ignored, so the scanner stays open.
        if(resultCode == RESULT_CANCELED) {
            return;
        }

        // Any other result code from request 1 is forwarded: for RESULT_OK with an Intent, the
        // caller receives RESULT_OK and that same Intent, and this screen closes.
        if(requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce runs before the id and block checks.
        if(!doubleTapCheck.checkNotDoubleTap()) {
            return;
        }
      // isInputCodeBlocked lets a subclass keep the entry visible but make taps do nothing.
      if (v.getId() == R.id.input_code_ll && !isInputCodeBlocked()) {   //手动输入车把号
            // The scan id is re-read through getScanId on each tap, not taken from the parent's
            // cached copy.
            String scanId = getScanId();
            boolean isInstantResult = isInstantResult();
            presenter.openLock(getBikeNo(), getApiUrl(), isInstantResult, scanId);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume resumes scanning first; the torch label is then synced with the real
        // light state, which may have changed while paused.
        updateFlashlightState(isTorchOn());
    }
}
