/*
 * Shows one wallet balance row: a title, an amount split at its decimal point into a large integer
 * part and a smaller fraction part, and an optional eye toggle. init inflates the layout and gives
 * both amount views the DIN_ALTERNATE typeface, then setData fills the views. The eye's selected
 * state is read from and saved to the hide-number flag in WalletPageSpUtilKt, and each tap is
 * reported to the listener set through setEyesStatusListener.
 */
package com.cytavel.userbundle.business.wallet.homev2.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.ui.model.entity.TypefacesType;
import com.cytavel.ui.util.HMUITypefacesTool;
import com.cytavel.userbundle.business.wallet.homev2.util.WalletPageSpUtilKt;

public class WalletMoneyView extends LinearLayout {

    private TextView titleTv, amountBigTv, amountSmallTv;
    private ImageView eyesIv;
    private ImageView arrowView;
    private WalletMoneyEyesStatusListener eyesStatusListener;

    public WalletMoneyView(Context context) {
        super(context);
        init(context);
    }

    public WalletMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WalletMoneyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. It inflates with this view as root, so the lookups below find
     * the attached children.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_wallet_dsl_money_view, this);
        titleTv = view.findViewById(R.id.user_wallet_dsl_money_view_title_tv);
        amountBigTv = view.findViewById(R.id.user_wallet_dsl_money_view_amount_bigsize_tv);
        amountSmallTv = view.findViewById(R.id.user_wallet_dsl_money_view_amount_smallsize_tv);
        eyesIv = view.findViewById(R.id.user_wallet_dsl_money_view_privacy_eyes_iv);
        arrowView = view.findViewById(R.id.user_wallet_dsl_money_view_arrow);
        Typeface typeface = HMUITypefacesTool.INSTANCE.getTypeface(context, TypefacesType.DIN_ALTERNATE);
        amountBigTv.setTypeface(typeface);
        amountSmallTv.setTypeface(typeface);
    }

    /**
     * set display data
     *
     * @param title colume title
     * @param amount colume amount
     * @param showEye wheather need show eyes view
     */
    public void setData(String title, String amount, boolean showEye) {
        titleTv.setText(title);
        // Only the first dot splits the amount. Limit -1 keeps a trailing empty piece, so "12."
        // shows "12." with an empty but visible fraction, and "8.50" shows "8." and "50".
        if (amount != null && amount.contains(".")) {
            String[] amountArray = amount.split("\\.", -1);
            amountBigTv.setText(amountArray[0] + ".");
            amountSmallTv.setText(amountArray[1]);
            amountSmallTv.setVisibility(VISIBLE);
        } else {
            // Null or empty amounts show "--". Whole numbers such as "300" go entirely into the
            // large view, and the fraction view is removed from layout.
            if (amount != null && !amount.equals("")) {
                amountBigTv.setText(amount);
            } else {
                amountBigTv.setText("--");
            }
            amountSmallTv.setVisibility(GONE);
        }
        if (showEye) {
            eyesIv.setVisibility(VISIBLE);
            // Each setData call sets a new listener with its own DoubleTapCheck.
            // setEyesStatusListener must be called before the first tap, because onClick calls
            // that listener directly.
            eyesIv.setOnClickListener(new View.OnClickListener() {

                private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (!doubleTap.checkNotDoubleTap()) {
                        return;
                    }
                    // Selected means numbers are hidden. The new state is saved before the
                    // listener is called, so a read of the stored flag during the callback sees
                    // the new value.
                    eyesIv.setSelected(!eyesIv.isSelected());
                    WalletPageSpUtilKt.setNeedHideNumber(getContext(), eyesIv.isSelected());
                    eyesStatusListener.onEyesStatusChange(eyesIv.isSelected());
                }
            });
            // Restores the saved hide state each time the eye is shown, so the toggle matches the
            // earlier choice.
            eyesIv.setSelected(WalletPageSpUtilKt.isNeedHideNumber(getContext()));
        } else {
            eyesIv.setVisibility(GONE);
        }
    }

    public void setEyesStatusListener(WalletMoneyEyesStatusListener eyesStatusListener) {
        this.eyesStatusListener = eyesStatusListener;
    }

    /**
     * Receives the eye's new selected state, which is true when numbers should be hidden.
     */
    interface WalletMoneyEyesStatusListener {

        void onEyesStatusChange(boolean selected);
    }
}
