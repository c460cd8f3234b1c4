/*
 * Connects TopStatusView's annotated fields to the views in its inflated layout and routes clicks
 * on the right text view to onViewClicked(). unbind() undoes this by clearing the fields and the
 * click listener; it can run only once per binding.
 */
package com.cytavel.userbundle.business.statusbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class TopStatusView_ViewBinding implements Unbinder {
    private TopStatusView target;

    private View rightView;

    public TopStatusView_ViewBinding(TopStatusView target) {
        // The view binds against itself, since its layout was inflated into it.
        this(target, target);
    }

    public TopStatusView_ViewBinding(final TopStatusView target, View source) {
        this.target = target;
        target.msgTxtView = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'msgTxtView'", TextView.class);
        // The lookup fails with an exception naming this field and method if the layout lacks the
        // view.
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        // Kept so that unbind() can detach the click listener after the target's fields are
        // cleared.
        rightView = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so a double
        // tap triggers onViewClicked() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TopStatusView target = this.target;
        // A second unbind() call fails here, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgTxtView = null;
        target.tvRight = null;
        target.contentLl = null;

        rightView.setOnClickListener(null);
        rightView = null;

    }
}
