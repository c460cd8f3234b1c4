package com.cytavel.dbbundle.accessor.inter;

import com.cytavel.dbbundle.table.bus.BusSearchHisTable;

import java.util.List;

/**
 * Persistence operations for bus search history rows, read newest first for one city, up to a count.
 */
public interface BusSearchHisDBAccessor {
    List<BusSearchHisTable> queryHistory(int count, String cityCode);

    void clearHistory();

    void insertHistory(BusSearchHisTable item);

    void insertHistories(List<BusSearchHisTable> items);
}
