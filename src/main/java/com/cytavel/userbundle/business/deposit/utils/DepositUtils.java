/*
 * Static helpers for the deposit screens. They include an intent preset with an isFrom extra and
 * two animations that mark a card view selected or unselected by swapping its background and
 * scaling it around its centre.
 */
package com.cytavel.userbundle.business.deposit.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.hello.pet.R;
import com.cytavel.userbundle.account.model.entity.FundsInfo;

public class DepositUtils {
    public static void launchDepositPage(Context context, FundsInfo fundsInfo){

    }

    public static void launchDepositPageWithCode(Context context, FundsInfo fundsInfo, int requestCode){

    }

    public static void launchDepositPageWithMessage(Context context, FundsInfo fundsInfo, String mobile){

    }

    public static void launchDepositPageWithCodeAndMessage(Context context, FundsInfo fundsInfo, int requestCode, String mobile){

    }

    public static Intent createIntent(Context context){
        Intent intent = new Intent();
        // Only the isFrom extra, with value 1, is set, and no target class is given.
        intent.putExtra("isFrom", 1);
        return intent;
    }

    public static boolean isDepositEnabled(FundsInfo fundsInfo){
        return true;
    }

    /**
     * 选中动画
     */
    public static void animateSelected(View view) {
        view.setBackgroundResource(R.drawable.card_view_bg_checked);
        AnimationSet set = new AnimationSet(true);
        // Grows from 98% to full size around the view's centre (pivot 0.5, 0.5 relative to
        // itself), so the selected card seems to pop slightly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.98f, 1f, 0.98f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Fill-after on both the scale and the set keeps the final scale once the 200 ms run ends,
        // instead of snapping back.
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);

        // Clearing first cancels a still-running scale, so the new one starts cleanly from 98%.
        view.clearAnimation();
        view.startAnimation(set);
    }

    /**
     * 取消选中动画
     */
    public static void animateUnselected(View view) {
        view.setBackgroundResource(R.drawable.card_view_bg_uncheck);
        AnimationSet set = new AnimationSet(true);
        // The reverse shrink, from 100% to 98%. With fill-after it leaves an unselected card
        // slightly smaller than a selected one.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.98f, 1f, 0.98f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);
        view.startAnimation(set);
    }
}
