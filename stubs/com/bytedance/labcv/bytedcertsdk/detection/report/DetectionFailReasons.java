// Stand-in for the Bytedance face-check SDK's failure reason record: the reason of the latest
// failed liveness step, reported with the failure dialog's events.
package com.bytedance.labcv.bytedcertsdk.detection.report;

public final class DetectionFailReasons {
    public static volatile String current = "";

    private DetectionFailReasons() {
    }
}
