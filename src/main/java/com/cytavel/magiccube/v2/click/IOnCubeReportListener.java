package com.cytavel.magiccube.v2.click;

import com.cytavel.magiccube.v2.click.report.IReportAdapter;

/**
 * Gets a card's report (tracking) event; returning true means the host reported it.
 */
public interface IOnCubeReportListener {

    boolean onCubeReport(IReportAdapter adapter);

    /**
     * Reports nothing itself; hosts override to report.
     */
    class OnCubeReportListenerWrapper implements IOnCubeReportListener {

        @Override
        public boolean onCubeReport(IReportAdapter adapter) {
            return false;
        }
    }
}
