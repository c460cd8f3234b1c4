package com.cytavel.dbbundle.accessor.inter;

import com.cytavel.dbbundle.table.bus.BusSearchHisTable;

import java.util.List;

/**
 * Persistence operations for bus search history rows, filtered on read by a type and a code.
 */
public interface BusSearchHisDBAccessor {
    List<BusSearchHisTable> queryHistory(int type, String code);

    void clearHistory();

    void insertHistory(BusSearchHisTable item);

    void insertHistories(List<BusSearchHisTable> items);
}
