package com.cytavel.magiccube.v2.click.report;

import java.util.Map;

/**
 * A card's report event: the business fields the host puts into its own tracking.
 */
public interface IReportAdapter {

    Map<String, String> getBusInfo();
}
