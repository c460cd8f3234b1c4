/*
 * Registration point for the order list page: callers supply an IOrderHistoryPage for the history
 * tab and an OrderAction for order clicks.
 */
package com.cytavel.user.service.services.orderlist;

import com.cytavel.user.service.services.orderlist.inter.IOrderHistoryPage;
import com.cytavel.user.service.services.orderlist.inter.OrderAction;

public interface IOrderListService {
    /**
     * 注册订单列表页历史订单Tab
     */
    void registerHistoryPage(IOrderHistoryPage historyPage);

    /**
     * 注册订单列表页对于订单的点击事件
     */
    void registerOrderAction(OrderAction action);
}
