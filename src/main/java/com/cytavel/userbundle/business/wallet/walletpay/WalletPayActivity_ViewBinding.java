/*
 * Wires WalletPayActivity's fields and click handlers to views in its layout and undoes that
 * wiring on unbind. The constructor looks up each view by id, stores it into the activity's
 * package-visible fields, and attaches debounced click listeners that call the activity's handler
 * methods. The views that carry listeners are kept here so unbind() can detach them; unbind() may
 * run only once.
 */
package com.cytavel.userbundle.business.wallet.walletpay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.wallet.discountpay.view.PaymentDiscountView;
import com.cytavel.userbundle.pay.view.EasyBikePayTypeView;

public class WalletPayActivity_ViewBinding implements Unbinder {
    private WalletPayActivity target;

    /**
     * References held only so unbind() can clear their listeners.
     */
    private View memberLltClickView;
    private View payTextClickView;
    private View payDetailClickView;

    public WalletPayActivity_ViewBinding(WalletPayActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public WalletPayActivity_ViewBinding(final WalletPayActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing, so a layout without one of these views
        // fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.wallet_member_llt, "field 'memberLltView' and method 'buyVipClick'");
        target.memberLltView = Utils.castView(view, R.id.wallet_member_llt, "field 'memberLltView'", LinearLayout.class);
        memberLltClickView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives while the previous
        // one is still being handled, which helps keep a double tap from opening the VIP page
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buyVipClick();
            }
        });
        target.payTypeView = Utils.findRequiredViewAsType(source, R.id.wallet_paytype_view, "field 'payTypeView'", EasyBikePayTypeView.class);
        target.paymentView = Utils.findRequiredViewAsType(source, R.id.discount_payment_v, "field 'paymentView'", PaymentDiscountView.class);
        view = Utils.findRequiredView(source, R.id.wallet_pay_tv, "field 'payTextView' and method 'onWalletPay'");
        target.payTextView = Utils.castView(view, R.id.wallet_pay_tv, "field 'payTextView'", TextView.class);
        payTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWalletPay();
            }
        });

        // The detail entry is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.wallet_pay_detail, "method 'onPayDetailClick'");
        payDetailClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPayDetailClick();
            }
        });
    }

    @Override
    public void unbind() {
        WalletPayActivity target = this.target;
        // The target is cleared first, so a second unbind() hits this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.memberLltView = null;
        target.payTypeView = null;
        target.paymentView = null;
        target.payTextView = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        memberLltClickView.setOnClickListener(null);
        memberLltClickView = null;
        payTextClickView.setOnClickListener(null);
        payTextClickView = null;
        payDetailClickView.setOnClickListener(null);
        payDetailClickView = null;
    }
}
