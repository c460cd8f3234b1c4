/*
 * Hosts the card-back popup that spins a card while a card-opening request runs. Tapping the card
 * asks the presenter to open it. showLoading4 starts a chain of 3D rotations, and showOpenStatus
 * records the status that the last stage of each cycle checks. The chain ends by handing off to
 * the all-cards page on success, or by restoring the title, message and close button on failure.
 * finish returns RESULT_OK with the bike number and the electric flag from the launch intent.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CollectCardInfo.Status;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.presenter.CollectCardPresenter;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.presenter.CollectCardPresenterImpl;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.view.Rotate3dAnimation;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;

import java.util.HashMap;

public class CollectCardActivity extends BaseActivity implements CollectCardPresenter.View {

    public static final String EXTRA_BIKE_NO = "bikeNo";
    public static final String EXTRA_IS_ELECTRIC_BIKE = "isElectricBike";
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    private RelativeLayout mainLayout;
    private ImageView cardImage;
    private TextView msgText;
    private TextView titleText;
    private ImageView closeButton;
    private CollectCardPresenter presenter;
    /**
     * Null until showOpenStatus is called; the click handler and the last flip stage both read it.
     */
    private Status status;
    private String bikeNo;
    private String activityId;

    // Runs the next stage of the card flip; the last stage depends on the open status
    private void flipCard(final float prevDegress, final float depthZ) {
        // prevDegress is the start angle of the rotation that just ended. Trace: showLoading4
        // plays 0 to -89 over 300ms. Its end passes prev 0, giving -90 to -269 over 600ms. Then
        // prev -90 gives -270 to -359 over 300ms, and prev -270 checks the status.
        long duration = 300;
        float fromDegress = 0, toDegress = -89;
        if (prevDegress == 0) {
            cardImage.setImageResource(R.drawable.ad_collect_card);
            fromDegress = -90;
            toDegress = -269;
            duration = 600;
        } else if (prevDegress == -90) {
            cardImage.setImageResource(R.drawable.ad_collect_card);
            fromDegress = -270;
            toDegress = -359;
        } else if (prevDegress == -270) {
            // Success hands off to the presenter and failure restores the popup. Other statuses
            // break out with the defaults of 0 to -89 and 300ms, so the cycle starts over and the
            // card keeps spinning.
            switch (status) {
                case STATUS_OPEN_SUCCESS:
                    cardImage.setImageResource(R.drawable.ad_collect_card);
                    presenter.goToAllCards();
                    return;
                case STATUS_OPEN_FAIL:
                    cardImage.setImageResource(R.drawable.ad_collect_card);
                    dismissDialog();
                    return;
                default:
                    cardImage.setImageResource(R.drawable.ad_collect_card);
            }
        } else {
            // Any other start angle ends the chain without a further rotation.
            return;
        }
        playRotation(fromDegress, toDegress, depthZ, duration);
    }

    private void playRotation(float fromDegress, float toDegress, float depthZ, long duration) {
        // The pivot is the view's measured centre, so it depends on the card image having been
        // laid out.
        final float centerX = cardImage.getWidth() / 2.0f;
        final float centerY = cardImage.getHeight() / 2.0f;
        final Rotate3dAnimation animation = new Rotate3dAnimation(fromDegress, toDegress, centerX, centerY, depthZ);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the end angle visible until the next stage starts, so the card does not
        // snap back between stages.
        animation.setFillAfter(true);
        final float prevDegress = fromDegress;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // Each stage's end starts the next one, passing the animation's current depth on
                // so the next stage continues from it.
                flipCard(prevDegress, animation.getDepthZ());
            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }
        });
        cardImage.startAnimation(animation);
    }

    /**
     * From an Activity, the popup starts for a result with a fade-in. From any other context,
     * Android requires FLAG_ACTIVITY_NEW_TASK, no result comes back, and requestCode goes unused.
     */
    public static void launch(Context context,
                              String bikeNo,
                              boolean isElectricBike,
                              String activityId,
                              int requestCode) {
        Intent intent = new Intent(context, CollectCardActivity.class);
        intent.putExtra(EXTRA_BIKE_NO, bikeNo);
        intent.putExtra(EXTRA_IS_ELECTRIC_BIKE, isElectricBike);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.bl_alpha_in, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void initViews() {
        mainLayout = findViewById(R.id.collect_card_main);
        cardImage = findViewById(R.id.collect_card_img);
        cardImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps are ignored while opening or after a successful open; after a failure, or
                // before any status is set, a tap asks for the open again.
                if (status != Status.STATUS_OPENING &&
                        status != Status.STATUS_OPEN_SUCCESS) {
                    presenter.openCard();
                }
            }
        });
        msgText = findViewById(R.id.collect_card_msg);
        titleText = findViewById(R.id.collect_card_title);
        closeButton = findViewById(R.id.collect_card_close);
        closeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HashMap<String, String> mapInfo = new HashMap<>();
                mapInfo.put("additionType", "活动id");
                mapInfo.put("additionValue", activityId);
                AdUbtUtils.clickButton("营销", "APP_集卡卡背弹窗", "APP_集卡卡背弹窗_关闭", mapInfo);
                finish();
            }
        });

        // Clearing the decor padding and matching the parent makes the window fill the screen,
        // anchored at the top.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @Override
    public void showLoading4() {
        titleText.setVisibility(View.GONE);
        msgText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        // Hides the text and close button and starts the first stage, 0 to -89 degrees with no
        // depth, which flipCard then continues.
        playRotation(0, -89, 0, 300);
    }

    @Override
    public void showOpenStatus(Status status) {
        // Only records the status; the flip chain reads it when a cycle reaches its last stage.
        this.status = status;
    }

    @Override
    public void hideLoading4() {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.bl_alpha_out);
        mainLayout.startAnimation(animation);
        // The layout is set to gone right after the fade-out animation is started on it.
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissDialog() {
        // Restores the text and close button hidden by showLoading4 and clears the card's
        // animation.
        titleText.setVisibility(View.VISIBLE);
        msgText.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        cardImage.clearAnimation();
    }

    @Override
    public void finish() {
        // Every exit, including the close button, returns RESULT_OK with the bike number and the
        // electric flag from the launch intent, which defaults to false when absent.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_ELECTRIC_BIKE, getIntent().getBooleanExtra(EXTRA_IS_ELECTRIC_BIKE, false));
        intent.putExtra(EXTRA_BIKE_NO, bikeNo);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.ad_activity_collect_card;
    }

    @Override
    protected void init() {
        super.init();
        // Views are bound before the presenter is built; the presenter gets the bike number and
        // activity id read from the launch intent.
        initViews();
        bikeNo = getIntent().getStringExtra(EXTRA_BIKE_NO);
        activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        presenter = new CollectCardPresenterImpl(this, bikeNo, activityId, this);
        setPresenter(presenter);
        AdUbtUtils.pageView("营销", "APP_集卡卡背弹窗", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from pages started from this screen are handed to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter reference is dropped only after base teardown has run.
        super.onDestroy();
        presenter = null;
    }
}
