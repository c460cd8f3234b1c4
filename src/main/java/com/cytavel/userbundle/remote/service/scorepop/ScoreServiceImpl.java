/*
 * Answers whether the score pop-up should show. Each call builds a fresh helper from the context
 * and open-from value and returns that helper's result.
 */
package com.cytavel.userbundle.remote.service.scorepop;

import android.content.Context;

import com.cytavel.user.service.services.scorepop.IUserScoreService;
import com.cytavel.userbundle.business.noticepop.RideScoreHelper;

public class ScoreServiceImpl implements IUserScoreService {

    @Override
    public boolean shouldShowScorePop(Context context, int openFrom) {
        return new RideScoreHelper(context, openFrom).showScoreDialog();
    }

}
