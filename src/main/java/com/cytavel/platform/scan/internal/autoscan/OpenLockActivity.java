/*
 * Concrete unlock scanner screen that binds AbsOpenLockActivity's view hooks to the views in
 * scan_activity_openlock_autoscan_layout. initViews wires the top bar, the torch button and the
 * manual input entry. Torch taps go through onFlashlightClick to the scan view, and taps on the
 * input entry start manual unlock through the presenter. Both kinds of tap are debounced with
 * separate DoubleTapCheck instances.
 */
package com.cytavel.platform.scan.internal.autoscan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.util.GuideShowUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenter;

/**
 * 开锁
 *
 */
public class OpenLockActivity extends AbsOpenLockActivity implements View.OnClickListener, OpenLockPresenter.View {

    private static final String TAG4 = "ScanCodeActivity";

    private TopBar                  topBar;
    private LinearLayout            flashlightLayout;
    private ImageView               flashlightImage;
    private TextView                flashlightText;
    private LinearLayout            inputCodeLayout;
    private ImageView               inputCodeImage;
    private TextView                inputCodeText;
    /**
     * Debounces only this activity's onClick, which only the input-code layout is registered with;
     * the torch button has its own checker.
     */
    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();



    /**
     * Binds the top bar: the left action runs the onBackAction hook and then finishes, and the
     * right image action logs a click event and shows the unlock guide dialog with the open-lock
     * title, message and picture.
     */
    public void onTipsDismissed() {
        topBar = findViewById(R.id.top_bar);
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                onBackAction();
                finish();
            }
        });

        topBar.setOnRightImgActionClickListener(new TopBar.OnRightImgActionClickListener() {
            @Override
            public void onAction() {
                HiUBT.getInstance().trackEvent(new ClickButtonEvent("平台", "APP_扫码开锁页", "APP_如何开锁"));
                Intent intent = new Intent();
                intent.putExtra("title", getResources().getString(R.string.open_lock_detail));
                intent.putExtra("message", getResources().getString(R.string.open_lock_message));
                intent.putExtra("resId", R.drawable.pic_kaisuo);
                GuideShowUtils.getInstance().showGuide(OpenLockActivity.this, getResources().getString(R.string.open_lock_detail), getResources().getString(R.string.open_lock_message), R.drawable.pic_kaisuo);

            }
        });



    }

    /**
     * Empty hook that runs just before finish when the top bar's back action is tapped; subclasses
     * can add behaviour here without reimplementing the finish.
     */
    protected void onBackAction() {
    }


    @Override
    protected String getScanId() {
        // Reads the same "scan_id_k" extra as the parent's implementation.
        return getIntent().getStringExtra("scan_id_k");
    }

    @Override
    protected void setInputCodeLabel(String text) {
        // Requires initViews to have run, since inputCodeText is only assigned there;
        // AbsOpenLockActivity.init calls initViews before this.
        inputCodeText.setText(text);
    }

    @Override
    protected void updateFlashlightState(boolean enable) {
        // The label names the next action: with the light on it shows the close-flashlight text,
        // and with it off the open-flashlight text.
        if (enable) {
            flashlightImage.setImageResource(R.drawable.scan_flashlight_on);
            flashlightText.setText(R.string.scan_close_flashlight);
        } else {
            flashlightImage.setImageResource(R.drawable.scan_flashlight_off);
            flashlightText.setText(R.string.scan_open_flashlight);
        }
    }

    @Override
    protected void initViews() {

        // The top bar is bound first; every view looked up here belongs to the custom layout that
        // the parent's init has already inflated.
        onTipsDismissed();

        flashlightLayout = findViewById(R.id.open_flashlight_ll);
        flashlightLayout.setOnClickListener(new View.OnClickListener() {

            // Its own checker, so a quick tap on the torch does not block a following tap on the
            // input entry, and the reverse.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {

                // A tap that fails the double-tap check is dropped without toggling the torch.
                if(!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }

                onFlashlightClick();
            }
        });
        flashlightImage = findViewById(R.id.open_flashlight_iv);
        flashlightText = findViewById(R.id.flashlight_tv);

        inputCodeLayout = findViewById(R.id.input_code_ll);
        inputCodeLayout.setOnClickListener(this);
        inputCodeImage = findViewById(R.id.input_code_iv);
        // The input icon is always replaced with scan_number_unlock here, whatever the layout
        // declares.
        inputCodeImage.setImageResource(R.drawable.scan_number_unlock);
        inputCodeText = findViewById(R.id.input_code_tv);

    }

    @Override
    protected int getLayoutId() {
      return R.layout.scan_activity_openlock_autoscan_layout;
    }

    @Override
    protected void showInputCodeEntry() {
        // space_view is shown and hidden together with the input entry, so the spacing does not
        // remain when the entry is hidden.
        inputCodeLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.space_view).setVisibility(View.VISIBLE);

    }

    @Override
    protected void hideInputCodeEntry() {
        inputCodeLayout.setVisibility(View.GONE);
        findViewById(R.id.space_view).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Debounce runs before the id check, so any quick repeat tap is ignored.
        if(!doubleTapCheck.checkNotDoubleTap()) {
            return;
        }
        if (v.getId() == R.id.input_code_ll) {   //手动输入车把号
            startManualUnlock();
        }
    }
}
