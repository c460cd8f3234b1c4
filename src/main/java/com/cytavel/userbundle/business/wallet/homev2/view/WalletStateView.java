/*
 * Shows a titled amount with an optional description, using the DIN_ALTERNATE typeface for the
 * amount. setData splits the amount into a large and a small part only when isHolding is true, the
 * text passes isNumberText and its value is above 100. Every other amount goes whole into the
 * large view.
 */
package com.cytavel.userbundle.business.wallet.homev2.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.ui.model.entity.TypefacesType;
import com.cytavel.ui.util.HMUITypefacesTool;

import java.util.regex.Pattern;

public class WalletStateView extends LinearLayout {

    private TextView titleTv, amountBigTv, amountSmallTv, descTv;

    public WalletStateView(Context context) {
        super(context);
        init(context);
    }

    public WalletStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WalletStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The typeface is fetched once per view and shared by both amount views.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_wallet_dsl_state_view, this);
        titleTv = view.findViewById(R.id.user_wallet_dsl_state_view_title_tv);
        Typeface typeface = HMUITypefacesTool.INSTANCE.getTypeface(context, TypefacesType.DIN_ALTERNATE);
        amountBigTv = view.findViewById(R.id.user_wallet_dsl_state_view_big_size_tv);
        amountSmallTv = view.findViewById(R.id.user_wallet_dsl_state_view_small_size_tv);
        amountBigTv.setTypeface(typeface);
        amountSmallTv.setTypeface(typeface);
        descTv = view.findViewById(R.id.user_wallet_dsl_state_view_desc_tv);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setData(String title, String amount, String desc, boolean isHolding) {
        titleTv.setText(title);
        // For example, "123.45" shows "123." and "45". "99.50" is not above 100, so it shows
        // whole. "150" has no fraction, so it shows whole with the small view removed.
        if (isHolding && isNumberText(amount)) {
            float amountFloat = Float.parseFloat(amount);
            if (amountFloat > 100) {
                // Without a limit, split drops trailing empty strings, but isNumberText already
                // rejects a trailing dot.
                String[] amountArray = amount.split("\\.");
                if (amountArray.length >= 2) {
                    amountBigTv.setText(amountArray[0] + ".");
                    amountSmallTv.setText(amountArray[1]);
                    amountSmallTv.setVisibility(VISIBLE);
                } else {
                    amountBigTv.setText(amount);
                    amountSmallTv.setVisibility(GONE);
                }
            } else {
                amountBigTv.setText(amount);
                amountSmallTv.setVisibility(GONE);
            }
        } else {
            amountBigTv.setText(amount);
            amountSmallTv.setVisibility(GONE);
        }
        // A null or empty desc removes the description from layout.
        if (!TextUtils.isEmpty(desc)) {
            descTv.setText(desc);
            descTv.setVisibility(VISIBLE);
        } else {
            descTv.setVisibility(GONE);
        }
    }

    /**
     * The pattern accepts digits with at most one inner dot, such as "12", "1.5" or "100.25", but
     * not "5.", ".5", signs or exponents. isDigitsOnly then also accepts text made only of
     * characters that Character.isDigit counts as digits.
     */
    private boolean isNumberText(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        String reg = "(\\d+\\.?\\d+)|(\\d+)";
        Pattern pattern = Pattern.compile(reg);
        if (pattern.matcher(number).matches()) {
            return true;
        }

        if (TextUtils.isDigitsOnly(number)) {
            return true;
        }

        return false;
    }
}
