// Stand-in for the UC core's update task (outside code, not served): the core download that the
// SDK's update callbacks are handed. Only what they use: the dir the update unpacks into and the
// task's results (slot 1: its failure).
package com.uc.webview.export.utility.download;

import java.io.File;

public abstract class UpdateTask {
    public final Object[] results = new Object[2];

    public abstract File getUpdateDir();
}
