/*
 * Turns a credit score change and a direction code into a localized message: 1 for an added score,
 * -1 for a deducted one, 0 for no change, and an empty string for any other code.
 */
package com.cytavel.userbundle.business.credit.config;

import android.content.Context;

import com.hello.pet.R;

public class CreditHelper {

    public static String buildScoreMessage(Context context, int score, int type) {
        if (type == 1) {
            return context.getString(R.string.info_credit_score_add, String.valueOf(score));
        } else if (type == -1) {
            return context.getString(R.string.info_credit_score_minus, String.valueOf(score));
        } else if (type == 0) {
            return context.getString(R.string.info_credit_score_zero);
        } else {
            return "";
        }
    }
}
