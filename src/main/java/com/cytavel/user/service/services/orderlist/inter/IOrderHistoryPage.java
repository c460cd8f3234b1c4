/*
 * An IBusinessRegister that gives the order list history tab as a Fragment class rather than an
 * instance.
 */
package com.cytavel.user.service.services.orderlist.inter;

import androidx.fragment.app.Fragment;

import com.cytavel.user.service.services.base.IBusinessRegister;

public interface IOrderHistoryPage extends IBusinessRegister {

    /**
     * 返回Tab处的Fragment Class
     */
    Class<? extends Fragment> getFragmentClass();
}
