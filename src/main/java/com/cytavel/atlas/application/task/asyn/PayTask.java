/*
 * Startup task, run after DatabaseTask and reported as needWait, that starts the payment module
 * with an IToken. The token and ticket are not captured at init. Each getter reads the current
 * user's value through DBAccessor every time it is called, so the payment module gets whatever the
 * user accessor holds at that moment.
 */
package com.cytavel.atlas.application.task.asyn;

import com.dalbelio.module.pay.CKPayment;
import com.dalbelio.module.pay.intf.IToken;
import com.cytavel.atlas.application.task.DatabaseTask;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.startup.task.Task;

import java.util.ArrayList;
import java.util.List;

public class PayTask extends Task {
    private void initPay() {
        CKPayment.getInstance().init(new IToken() {
            @Override
            public String getToken() {
                return DBAccessor.getInstance().getUserAccessor().getToken();
            }

            @Override
            public String getTicket() {
                return DBAccessor.getInstance().getUserAccessor().getTicket();
            }
        });
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        // DatabaseTask is required because both IToken getters read through DBAccessor.
        List<Class<? extends Task>> result = new ArrayList<>();
        result.add(DatabaseTask.class);
        return result;
    }

    @Override
    public void run() {
        initPay();
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
