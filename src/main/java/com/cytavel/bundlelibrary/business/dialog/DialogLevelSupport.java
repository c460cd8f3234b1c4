/*
 * Lets dialogs that share a key show one at a time, preferring higher levels. dialogsByKey holds
 * the dialog currently shown per key, and waitingDialogs holds those held back. showOrQueue shows,
 * preempts or queues a new dialog, and onDialogDismissed shows the highest-level waiter when the
 * current dialog closes.
 */
package com.cytavel.bundlelibrary.business.dialog;

import com.cytavel.publicbundle.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogLevelSupport {

    /**
     * One current dialog per key. If nothing is waiting when it is dismissed, its entry is kept.
     */
    private final Map<String, BaseLevelSupportDialog> dialogsByKey = new HashMap<>();

    // 每个 key 下可能有多个等待显示的弹窗
    private final Map<String, List<BaseLevelSupportDialog>> waitingDialogs = new HashMap<>();

    private static DialogLevelSupport instance;

    private DialogLevelSupport() {

    }


    /**
     * Created lazily, with the null check repeated under the class lock so that two first callers
     * share one instance.
     */
    public static DialogLevelSupport getInstance() {
        DialogLevelSupport tmp = instance;
        if (tmp == null) {
            synchronized (DialogLevelSupport.class) {
                tmp = instance;
                if (tmp == null) {
                    tmp = new DialogLevelSupport();
                    instance = tmp;
                }
            }
        }
        return tmp;
    }

    /**
     * Creates and stores an empty list on first use, so callers never get null.
     */
    private List<BaseLevelSupportDialog> getWaitingList(String key) {
        List<BaseLevelSupportDialog> dialogs = waitingDialogs.get(key);
        if (dialogs == null) {
            dialogs = new CopyOnWriteArrayList<>();
            waitingDialogs.put(key, dialogs);
        }
        return dialogs;
    }

    private void showDialog(String key, BaseLevelSupportDialog dialog) {
        dialogsByKey.put(key, dialog);
        dialog.show();
    }

    private void removeWaiting(String key, BaseLevelSupportDialog dialog) {
        List<BaseLevelSupportDialog> dialogs = getWaitingList(key);
        dialogs.remove(dialog);
    }

    /**
     * The entry is removed before dismiss, so the dismissed dialog's callback finds no current
     * dialog and shows nothing; the queue is then emptied and dropped.
     */
    public void dismissAll(String key) {
        DialogLevelSupport support = getInstance();
        BaseLevelSupportDialog exist = support.dialogsByKey.get(key);
        if (exist != null) {
            support.dialogsByKey.remove(key);
            exist.dismiss();
        }
        Map<String, List<BaseLevelSupportDialog>> waits = support.waitingDialogs;
        List<BaseLevelSupportDialog> dialogs = waits.get(key);
        if (dialogs != null) {
            dialogs.clear();
        }
        waits.remove(key);
    }

    public void showOrQueue(String key, BaseLevelSupportDialog dialog) {
        BaseLevelSupportDialog exist = dialogsByKey.get(key);
        if (exist == null) {
            dialog.show();
            dialogsByKey.put(key, dialog);
        } else {
            // The recorded dialog is no longer visible, so the new dialog joins the queue and the
            // first waiter with a strictly higher level is shown instead; if none is higher, the
            // new dialog itself is shown. Example: waiting levels [1, 3] and new level 2 give [1,
            // 3, 2], so level 3 is shown and 1 and 2 keep waiting.
            if (!exist.isShowing()) {
                Logger.errorTagged(TAG, "case wrong situation");
                dialogsByKey.remove(key);
                List<BaseLevelSupportDialog> dialogs = getWaitingList(key);
                dialogs.add(dialog);
                BaseLevelSupportDialog firstHigherLevelDialog = dialog;
                for (int i = 0; i < dialogs.size(); i++) {
                    BaseLevelSupportDialog waitingDialog = dialogs.get(i);
                    if (waitingDialog != null && waitingDialog.getLevel() > dialog.getLevel()) {
                        firstHigherLevelDialog = waitingDialog;
                        break;
                    }
                }
                if (dialogs.contains(firstHigherLevelDialog)) {
                    dialogs.remove(firstHigherLevelDialog);
                }
                showDialog(key, firstHigherLevelDialog);
                return;
            }
            // Only a strictly higher level preempts: with current level 1 and new level 2, the
            // level 1 dialog is hidden and queued, while an equal level just waits.
            if (dialog.getLevel() > exist.getLevel()) {
                exist.hide();// 先隐藏当前
                showDialog(key, dialog);
                addWaiting(key, exist);
            } else {
                addWaiting(key, dialog);
            }
        }
    }

    private void addWaiting(String key, BaseLevelSupportDialog dialog) {
        List<BaseLevelSupportDialog> dialogs = getWaitingList(key);
        dialogs.add(dialog);
    }

    private static final String TAG = "DialogLevelSupport";

    public void onDialogDismissed(String key, BaseLevelSupportDialog dialog) {
        BaseLevelSupportDialog exist = dialogsByKey.get(key);
        if (exist == null) return;

        // A dialog that is not the current one was waiting, so it is only removed from the queue.
        if (exist != dialog) {
            List<BaseLevelSupportDialog> dialogs = getWaitingList(key);
            dialogs.remove(dialog);
            return;
        }


        List<BaseLevelSupportDialog> waits = waitingDialogs.get(key);
        if (waits == null) {
            return;
        }

        BaseLevelSupportDialog toShow = null;
        // Scanning from the end with a strict comparison picks the highest level, and among equal
        // levels the most recently queued one: levels [2, 2, 1] pick index 1.
        for (int i = waits.size() - 1; i >= 0; i--) {
            BaseLevelSupportDialog waitItem = waits.get(i);
            if (toShow == null || waitItem.getLevel() > toShow.getLevel()) {
                toShow = waitItem;
            }
        }

        if (toShow != null) {
            Logger.debug("找到WaitForShowDialog" + toShow);
            showDialog(key, toShow);
            waits.remove(toShow);
            Logger.debug("wait For Show 显示后" + waits.size());
        }
    }
}
