/*
 * Connects PaymentDiscountNewActivity's three view fields and two click handlers to views found by
 * id under a source view, and undoes that in unbind. The one-argument constructor searches the
 * window's decor view. Clicks go through DebouncingOnClickListener, which filters rapid repeat
 * clicks.
 */
package com.cytavel.userbundle.business.wallet.discountpay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.wallet.discountpay.view.PaymentDiscountView;
import com.cytavel.userbundle.pay.view.EasyBikePayTypeView;

public class PaymentDiscountNewActivity_ViewBinding implements Unbinder {
    private PaymentDiscountNewActivity target;

    private View payView;
    private View payDetailView;

    public PaymentDiscountNewActivity_ViewBinding(PaymentDiscountNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaymentDiscountNewActivity_ViewBinding(final PaymentDiscountNewActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, and the
        // quoted text names the member in that error message.
        target.discountView = Utils.findRequiredViewAsType(source, R.id.discount_payment_v, "field 'discountView'", PaymentDiscountView.class);
        target.payTypeView = Utils.findRequiredViewAsType(source, R.id.deposit_paytype_view, "field 'payTypeView'", EasyBikePayTypeView.class);
        view = Utils.findRequiredView(source, R.id.deposit_pay_tv, "field 'payTxtView' and method 'onPricePay'");
        target.payTxtView = Utils.castView(view, R.id.deposit_pay_tv, "field 'payTxtView'", TextView.class);
        // Kept so unbind can detach the listener later.
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPricePay();
            }
        });

        view = Utils.findRequiredView(source, R.id.deposit_pay_detail, "method 'onPayDetail'");
        payDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayDetail();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentDiscountNewActivity target = this.target;
        // Because target is cleared first, a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.discountView = null;
        target.payTypeView = null;
        target.payTxtView = null;

        // Detaching the listeners drops their references to the activity.
        payView.setOnClickListener(null);
        payView = null;
        payDetailView.setOnClickListener(null);
        payDetailView = null;

    }
}
