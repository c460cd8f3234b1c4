/*
 * Slides a view along its Y translation in response to vertical swipes. A swipe down of more than
 * 50 pixels brings it back to 0, and a swipe up of more than 50 moves it to targetY.
 * dispatchTouchEvent records Y at touch-down and compares it on up or cancel. A repeated swipe in
 * the same direction is ignored while its slide runs, and a swipe the other way cancels the
 * running slide and starts from where the view stopped. onDestroy cancels both animators.
 */
package com.pet.circle.main.loadmore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

public class MTBtnAnimateController {

    /**
     * Each flag is true while no slide of its kind runs; onAnimationStart sets it false and
     * onAnimationEnd sets it back to true.
     */
    boolean isDownAnimEnd = true;
    boolean isUpAnimEnd = true;

    /**
     * 滑动隐藏显示
     */
    int targetY;
    int lastY;

    /**
     * 随滑动显示或隐藏的View
     */
    private final View takePartInTv;
    ObjectAnimator upAnim;
    ObjectAnimator downAnim;

    public MTBtnAnimateController(int targetY, View takePartInTv) {
        this.targetY = targetY;
        this.takePartInTv = takePartInTv;
    }

    public void dispatchTouchEvent(MotionEvent event) {

        // Example: down at y=400 and up at y=470 gives 70 > 50, so onScrollDown runs; up at 430
        // gives only 30 and nothing happens.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int y = (int) event.getY();
                if (y - lastY > 50) {
                    onScrollDown();
                }
                if (lastY - y > 50) {
                    onScrollUp();
                }
                break;
            default:
                break;
        }
    }

    public void onDestroy() {
        if (upAnim != null) {
            upAnim.cancel();
        }
        if (downAnim != null) {
            downAnim.cancel();
        }
    }

    /**
     * 向下滑动
     */
    public void onScrollDown() {
        // upAnim is the animator this method creates, and isStarted stays true until it ends, so
        // downward swipes during its 200 ms slide are ignored.
        if (upAnim != null && upAnim.isStarted()) {
            return;
        }

        // Cancelling the opposite slide fires its onAnimationEnd, which resets isDownAnimEnd
        // before the check below, so the new slide starts from wherever the view stopped.
        if (!isDownAnimEnd && downAnim != null) {
            downAnim.cancel();
        }
        if (takePartInTv != null && takePartInTv.getVisibility() == View.VISIBLE) {
            float fromY = takePartInTv.getTranslationY();
            // No animation starts when the view already sits at 0; hidden or gone views are never
            // moved.
            if (fromY != 0 && isUpAnimEnd) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(takePartInTv, "translationY",
                        fromY, 0f);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isUpAnimEnd = true;
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isUpAnimEnd = false;
                        super.onAnimationStart(animation);
                    }
                });
                animator.start();
                upAnim = animator;
            }
        }
    }

    /**
     * 向上滑动
     */
    public void onScrollUp() {
        // Mirrors onScrollDown: repeats are ignored while downAnim runs, a running upAnim is
        // cancelled, and nothing starts when the view already sits at targetY.
        if (downAnim != null && downAnim.isStarted()) {
            return;
        }

        if (!isUpAnimEnd && upAnim != null) {
            upAnim.cancel();
        }
        if (takePartInTv != null && takePartInTv.getVisibility() == View.VISIBLE) {
            float fromY = takePartInTv.getTranslationY();
            if (fromY != targetY && isDownAnimEnd) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(takePartInTv, "translationY",
                        fromY, targetY);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isDownAnimEnd = true;
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isDownAnimEnd = false;
                        super.onAnimationStart(animation);
                    }
                });
                animator.start();
                downAnim = animator;
            }
        }
    }
}
