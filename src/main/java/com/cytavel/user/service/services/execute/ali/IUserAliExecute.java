package com.cytavel.user.service.services.execute.ali;

import android.content.Context;

import com.cytavel.user.service.services.execute.ali.callback.IAliAuthResultListener;
import com.cytavel.user.service.services.execute.ali.callback.IAuthRequestListener;
import com.cytavel.user.service.services.execute.ali.callback.IZMXYFreeRequestListener;

/**
 * 阿里执行器对外暴露接口
 */

public interface IUserAliExecute {

    /**
     * 开启授权
     */
    void startAuth(Context context, IAuthRequestListener requestListener);

    /**
     * 请求芝麻信用
     */
    void requestZmxyFree(Context context, String infoStr, IZMXYFreeRequestListener requestListener);

    /**
     * 认证结果
     */
    void requestAuthResult(String resultStr, IAliAuthResultListener iAliAuthResultListener);
}
