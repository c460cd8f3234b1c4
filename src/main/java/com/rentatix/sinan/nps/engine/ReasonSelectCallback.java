/*
 * Callback receiving the current list of selected reasons after each toggle.
 */
package com.rentatix.sinan.nps.engine;

import com.rentatix.sinan.nps.engine.network.model.ReasonInfo;

import java.util.List;

public interface ReasonSelectCallback {
    void onReasonsSelected(List<ReasonInfo> selectedReasons);
}
