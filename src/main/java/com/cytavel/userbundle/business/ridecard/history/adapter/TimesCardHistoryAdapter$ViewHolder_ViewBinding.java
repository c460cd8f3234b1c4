/*
 * Binds the title, time and subtitle TextViews of TimesCardHistoryAdapter.ViewHolder to one
 * inflated row, and clears them again. ButterKnife.bind in TimesCardHistoryAdapter.createHolder
 * finds this class by name and runs its constructor.
 */
package com.cytavel.userbundle.business.ridecard.history.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class TimesCardHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TimesCardHistoryAdapter.ViewHolder target;

    /**
     * A missing id or a wrong view type makes findRequiredViewAsType throw an exception naming the
     * field.
     */
    public TimesCardHistoryAdapter$ViewHolder_ViewBinding(TimesCardHistoryAdapter.ViewHolder target, View view) {
        this.target = target;
        target.titleTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_title, "field 'titleTxtView'", TextView.class);
        target.timeTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_time, "field 'timeTxtView'", TextView.class);
        target.subtitleTxtView = Utils.findRequiredViewAsType(view, R.id.item_card_subtitle, "field 'subtitleTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is set to null first, so calling unbind a second time throws instead of clearing
        // again.
        TimesCardHistoryAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleTxtView = null;
            target.timeTxtView = null;
            target.subtitleTxtView = null;
        }
    }
}
