/*
 * Lets the user pick which deletion path to take. The hitch button calls the presenter's
 * confirmHitchDelete and the user button calls checkDeleteEligibility, each after logging a click
 * event. A shared 500 ms guard drops taps that follow too soon after the last accepted one.
 */
package com.cytavel.userbundle.business.deleteaccount.rule;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.router.HelloRouter;
import com.cytavel.userbundle.business.deleteaccount.rule.presenter.DeleteAccountSelectPreSenterImpl;
import com.cytavel.userbundle.business.deleteaccount.rule.presenter.DeleteAccountSelectPresenter;
import com.cytavel.userbundle.utils.UserUbtUtil;

import java.util.Calendar;

public class DeleteAccountSelectActivity extends BaseBackActivity implements DeleteAccountSelectPresenter.View {

    private DeleteAccountSelectPresenter presenter;

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * Opens the rules page through the router path "/user_list/delete_account_rule" instead of an
     * explicit intent.
     */
    public static void openRulePage(Context context) {
        HelloRouter.openPath(context, "/user_list/delete_account_rule");
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_delete_account_hitch;
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        setPresenter(presenter = new DeleteAccountSelectPreSenterImpl(this, this));
    }

    /**
     * Shared by both buttons, so a tap on one also blocks the other for the interval; 0 lets the
     * first tap pass.
     */
    private long lastClickTime = 0L;

    public static final int DEBOUNCE_INTERVAL_MS = 500;

    /**
     * Accepts a tap only if more than DEBOUNCE_INTERVAL_MS has passed since the last accepted one,
     * and records only accepted taps. Example: an accepted tap at 1000 ms sets lastClickTime=1000;
     * a tap at 1400 (gap 400) is rapid and changes nothing; a tap at 1500 (gap exactly 500) is
     * still rapid; a tap at 1501 passes. If the clock goes backwards, the gap is negative and taps
     * count as rapid.
     */
    private boolean isRapidClick() {
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if (currentClickTime - lastClickTime > DEBOUNCE_INTERVAL_MS) {
            lastClickTime = currentClickTime;
            return false;
        } else {
            return true;
        }
    }

    @OnClick(R.id.delete_account_hitch)
    public void DeleteAccountHitch() {
        if (!isRapidClick()) {
            UserUbtUtil.clickButton("platform_cancellation_choose", "platform_cancellation_driver", null);
            presenter.confirmHitchDelete();
        }
    }

    /**
     * Because the timer is shared, this tap is ignored within 500 ms of an accepted hitch tap.
     */
    @OnClick(R.id.delete_account_usr)
    public void DeleteAccountUsr() {
        if (!isRapidClick()){
            UserUbtUtil.clickButton("platform_cancellation_choose", "platform_cancellation_user", null);
            presenter.checkDeleteEligibility();
        }
    }

}
