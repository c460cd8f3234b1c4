package com.cytavel.userbundle.remote.hellob;

import android.content.Context;
import android.os.Bundle;

import com.cytavel.transactorlibrary.BaseSynExecute;

/**
 * Rule of the HelloB ride card granted on a success page: the card's days (params "days") count
 * as received only when the card also has a price (params "price"); the result carries them as
 * "helloBiCount", 0 when nothing was received.
 */
public class HelloBRuleExecute extends BaseSynExecute {

    public HelloBRuleExecute(String targetName) {
        super(targetName);
    }

    @Override
    public Bundle onExecuteSync(Context context, String target, Bundle params) {
        int days = params == null ? 0 : params.getInt("days");
        double price = params == null ? 0 : params.getDouble("price");
        Bundle result = new Bundle();
        result.putInt("helloBiCount", days > 0 && price > 0 ? days : 0);
        return result;
    }
}
