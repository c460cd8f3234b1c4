/*
 * Implements the order service with methods that take no action. Navigation, payment, listener and
 * refresh calls return without effect, and the unpaid checks report that there are no unpaid
 * orders.
 */
package com.cytavel.userbundle.remote.service.order;

import android.content.Context;

import com.cytavel.user.service.services.order.IPayOrderObserver;
import com.cytavel.user.service.services.order.IUserOrderService;
import com.cytavel.user.service.services.order.unpaid.OnUnpaidPayListener;

import java.util.Map;

public class OrderServiceImpl implements IUserOrderService {

    @Override
    public void jumpToOrder(Context context, Map<String, Object> params) {
    }

    @Override
    public boolean checkUnpaidOrders(Context context, boolean execute) {
        // Returns false whatever the execute flag is.
        return false;
    }

    @Override
    public void payOrderWithObserver(Context context, boolean isHelloU, IPayOrderObserver observer) {

    }

    @Override
    public void refreshOrders(Context context) {

    }

    @Override
    public void jumpToUnpaidOrder(Context context, Map<String, Object> params) {

    }

    @Override
    public void setUnpaidPayListener(OnUnpaidPayListener listener) {

    }

    @Override
    public void removeUnpaidPayListener(OnUnpaidPayListener listener) {

    }

    @Override
    public void refreshUnpaidOrders(Context context) {

    }

    @Override
    public boolean hasUnpaidOrder(Context context) {
        // Delegates with execute set to true, so with the check above this always returns false.
        return checkUnpaidOrders(context, true);
    }
}
