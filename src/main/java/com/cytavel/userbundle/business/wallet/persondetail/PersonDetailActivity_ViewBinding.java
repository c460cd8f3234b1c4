/*
 * Binds PersonDetailActivity's banner container and wires its three detail entries to the
 * activity's click methods. Views are looked up under a root view, and the clickable views are
 * kept in fields so that unbind can detach their listeners. unbind then clears the activity field
 * and every stored view. It may run only once.
 */
package com.cytavel.userbundle.business.wallet.persondetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class PersonDetailActivity_ViewBinding implements Unbinder {
    private PersonDetailActivity target;

    private View rideCardDetailView;
    private View payDetailView;
    private View redPacketDetailView;

    public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup throws if the id is missing or the view has the wrong type; the
        // description string names the field in that error.
        target.parentView = Utils.findRequiredViewAsType(source, R.id.detail_container_ll, "field 'parentView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.detail_ride_card_tv, "method 'onHelloCardDetailClick'");
        // Kept so that unbind can remove this listener later.
        rideCardDetailView = view;
        // A debouncing listener drops rapid repeat taps, so a double tap opens the target screen
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onHelloCardDetailClick();
          }
        });
        view = Utils.findRequiredView(source, R.id.detail_pay_tv, "method 'onPayDetail'");
        payDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onPayDetail();
          }
        });
        view = Utils.findRequiredView(source, R.id.detail_redpacket_tv, "method 'onRedPacketDetail'");
        redPacketDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onRedPacketDetail();
          }
        });
    }

    @Override
    public void unbind() {
        PersonDetailActivity target = this.target;
        // The target is nulled on the first unbind, so a second call fails here instead of
        // clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentView = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        rideCardDetailView.setOnClickListener(null);
        rideCardDetailView = null;
        payDetailView.setOnClickListener(null);
        payDetailView = null;
        redPacketDetailView.setOnClickListener(null);
        redPacketDetailView = null;
    }
}
