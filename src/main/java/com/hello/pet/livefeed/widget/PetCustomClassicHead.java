/*
 * Pull-to-refresh header for the SmartRefreshLayout library, made of a Lottie animation and a
 * caption. While the user pulls, onMoving scrubs the animation by the pull percent, and when
 * refreshing starts the animation plays. onFinish stops it after a 500 ms delay and returns that
 * same delay to the refresh layout. onStateChanged picks the caption text from the new refresh
 * state.
 */
package com.hello.pet.livefeed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.hello.pet.R;
import com.cytavel.userbundle.widget.SafeLottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PetCustomClassicHead extends LinearLayout implements RefreshHeader {

    private SafeLottieAnimationView safeLottieAnimationView;
    private TextView mHeaderText;
    private Context context;
    private View contentView;

    public PetCustomClassicHead(Context context) {
        super(context);
        this.context = context;
        initCustom();
    }

    public PetCustomClassicHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCustom();
    }

    public PetCustomClassicHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initCustom();
    }

    private void initCustom() {
        // Inflated without a parent, then added with full-width, wrap-content params. Each
        // constructor runs this, so the caption and animation views exist before any refresh
        // callback arrives.
        contentView = LayoutInflater.from(context).inflate(R.layout.pet_refresh_head_layout, null, false);
        contentView.setVisibility(View.GONE);
        mHeaderText = contentView.findViewById(R.id.tv_refresh_text);
        safeLottieAnimationView = contentView.findViewById(R.id.pet_refresh_lottie);
        // Limits playback to the whole clip, so setProgress values map directly onto 0..1 of the
        // animation.
        safeLottieAnimationView.setMinAndMaxProgress(0, 1);
        addView(contentView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Progress follows the pull up to the trigger point and then runs back down, mirrored
        // around 1: percent 0.6 shows 0.6, and percent 1.3 shows 0.7.
        if (percent < 1) {
            safeLottieAnimationView.setProgress(percent);
        } else {
            safeLottieAnimationView.setProgress(2 - percent);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        safeLottieAnimationView.playAnimation();

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The cancel is posted 500 ms later so the animation keeps running while the header
        // closes. The returned 500 is the delay handed back to the refresh layout.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                safeLottieAnimationView.cancelAnimation();
            }
        }, 500);
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here leave the caption unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新中");
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                break;
        }
    }
}
