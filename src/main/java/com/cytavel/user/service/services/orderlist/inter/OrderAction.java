/*
 * An IBusinessRegister that handles order clicks on the order list page, receiving the Context, an
 * OrderClickEvent and a map of extra values.
 */
package com.cytavel.user.service.services.orderlist.inter;

import android.content.Context;

import com.cytavel.user.service.services.base.IBusinessRegister;

import java.util.Map;

public interface OrderAction extends IBusinessRegister {

    /**
     * 点击事件处理
     *
     * @param context    context
     * @param clickEvent 点击事件，参考OrderClickEvent
     */
    void onOrderClick(Context context, OrderClickEvent clickEvent, Map<String, Object> extras);
}
