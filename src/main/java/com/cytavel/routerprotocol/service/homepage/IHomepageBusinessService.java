package com.cytavel.routerprotocol.service.homepage;

/**
 * 业务服务接口
 */
public interface IHomepageBusinessService {

    /**
     * 刷新首页数据
     */
    void refresh();

    /**
     * 刷新首页后执行
     * @param runnable 刷新后要执行的任务
     */
    void refreshThen(Runnable runnable);
}
