// Stand-in for the mPaaS framework's task scheduling service (not served): shared thread pools by
// kind of work, and an executor that runs the tasks of one key in order. The framework context
// registers TaskScheduleServiceImpl for it.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class TaskScheduleService extends ExternalService {
    /** The kinds of work the shared pools are kept for. */
    public enum ScheduleType {
        URGENT_DISPLAY, URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO
    }

    /** The pool kept for this kind of work (the same one on every call). */
    public abstract ThreadPoolExecutor acquireExecutor(ScheduleType type);

    /** The executor that runs the tasks submitted under one key one after another. */
    public abstract OrderedExecutor acquireOrderedExecutor();
}
