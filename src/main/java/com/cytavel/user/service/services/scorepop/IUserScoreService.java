package com.cytavel.user.service.services.scorepop;

import android.content.Context;

/**
 * The result says whether the popup was shown, so callers can skip other popups.
 */
public interface IUserScoreService {

    /**
     * 积分弹窗展示
     *
     * @param context     上下文
     * @param user_status 用户状态
     * @return 是否展示成功
     */
    boolean shouldShowScorePop(Context context, int user_status);

}
