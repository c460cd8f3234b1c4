// Stand-in for the mPaaS scan SDK (not served): the task that sends the scan behaviour records gathered
// in a batch; the recorder that gathers them supplies run().
package com.alipay.mobile.scan.record.behavior;

public abstract class BatchBuryRecordCommitRunnable implements Runnable {
}
