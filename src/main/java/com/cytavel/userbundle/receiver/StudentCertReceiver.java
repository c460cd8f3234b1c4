/*
 * Forwards a student certification result from a broadcast to a callback. The status is read with
 * -2 as the default, so a broadcast without "stuCertStatus", or one carrying -2, is dropped.
 * failReason is passed through as is and may be null.
 */
package com.cytavel.userbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StudentCertReceiver extends BroadcastReceiver {

    public static final String STUDENT_CERT_ACTION = "com.talrelia.student.cert";

    public interface OnStudentCertCallback {
        void onStudentCertResult(int stuCertStatus, String failReason);
    }

    private OnStudentCertCallback onStudentCertCallback;

    public void setOnStudentCertCallback(OnStudentCertCallback onStudentCertCallback) {
        this.onStudentCertCallback = onStudentCertCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equalsIgnoreCase on the constant means a null action simply fails to match.
        if (STUDENT_CERT_ACTION.equalsIgnoreCase(intent.getAction())) {
            int stuCertStatus = intent.getIntExtra("stuCertStatus", -2);
            String failReason = intent.getStringExtra("failReason");
            if (stuCertStatus != -2) {
                if (onStudentCertCallback != null) {
                    onStudentCertCallback.onStudentCertResult(stuCertStatus, failReason);
                }
            }
        }
    }
}
