/*
 * Shows a modal dialog with a title, a message and one confirm button, worded for either a frozen
 * shared account or a shared-account warning. Callers chain build() and then setFreezeState();
 * build() must run first because only it inflates the layout and assigns the two text views that
 * setFreezeState() writes into.
 */
package com.cytavel.userbundle.business.sharedaccount;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class SharedAccountFreezeDialog extends Dialog {


    private TextView titleTxtView;
    private TextView msgTxtView;

    public SharedAccountFreezeDialog(Context context) {
        // Without an explicit theme, the dialog uses the loadingdialog style.
        this(context, R.style.loadingdialog);
    }

    public SharedAccountFreezeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void bindViews(View customView) {

        titleTxtView = customView.findViewById(R.id.shared_account_title);
        msgTxtView = customView.findViewById(R.id.shared_account_msg);
        customView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            // The tap checker lives inside this one listener, so its memory of the previous tap
            // covers only this button.
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // When the checker reports a repeated tap, the click is dropped and the dialog
                // stays open.
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                dismiss();
            }
        });
    }


    public SharedAccountFreezeDialog build() {
        Context context = getContext();
        View customView = LayoutInflater.from(context).inflate(R.layout.user_dialog_shared_account, null);
        bindViews(customView);
        // The dialog body is 80% of the screen width, so a 1080-pixel-wide display gives an
        // 864-pixel-wide dialog, with height fitted to content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8F);

        addContentView(customView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog do not close it, so the confirm button is the intended way
        // out.
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Returns the same dialog so it can be chained after build(); the text views are null until
     * build() has run.
     */
    public SharedAccountFreezeDialog setFreezeState(boolean isFrozen) {
        if (isFrozen) {
            titleTxtView.setText(R.string.str_shared_account_freeze_title);
            msgTxtView.setText(R.string.str_shared_account_freeze_msg);
        } else {
            titleTxtView.setText(R.string.str_shared_account_warn_title);
            msgTxtView.setText(R.string.str_shared_account_warn_msg);
        }
        return this;
    }
}
