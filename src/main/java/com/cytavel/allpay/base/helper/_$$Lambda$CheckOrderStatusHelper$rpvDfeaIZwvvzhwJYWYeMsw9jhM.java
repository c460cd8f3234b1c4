/*
 * A Runnable that stores eleven values given at construction and, when run, passes them unchanged
 * and in the same order to CheckOrderStatusHelper.queryOrderStatusWithRetry$lambda0, so that call
 * can be handed to anything that accepts a Runnable.
 */
package com.cytavel.allpay.base.helper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class _$$Lambda$CheckOrderStatusHelper$rpvDfeaIZwvvzhwJYWYeMsw9jhM implements Runnable {
    public final String f$0;
    public final String f$1;
    public final String f$2;
    public final CheckOrderStatusHelper f$3;
    public final Function0 f$4;
    public final String f$5;
    public final String f$6;
    public final int f$7;
    public final long f$8;
    public final long f$9;
    public final Function2 f$10;

    /**
     * The argument order must match the parameter order of queryOrderStatusWithRetry$lambda0,
     * because run forwards f$0 through f$10 by position; reordering either side would silently
     * swap same-typed values such as the String or long arguments.
     */
    public _$$Lambda$CheckOrderStatusHelper$rpvDfeaIZwvvzhwJYWYeMsw9jhM(String str, String str2, String str3, CheckOrderStatusHelper checkOrderStatusHelper, Function0 function0, String str4, String str5, int i, long j, long j2, Function2 function2) {
        this.f$0 = str;
        this.f$1 = str2;
        this.f$2 = str3;
        this.f$3 = checkOrderStatusHelper;
        this.f$4 = function0;
        this.f$5 = str4;
        this.f$6 = str5;
        this.f$7 = i;
        this.f$8 = j;
        this.f$9 = j2;
        this.f$10 = function2;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this Runnable; because every field is final, each run
        // repeats the same call with the same values.
        CheckOrderStatusHelper.queryOrderStatusWithRetry$lambda0(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10);
    }
}
