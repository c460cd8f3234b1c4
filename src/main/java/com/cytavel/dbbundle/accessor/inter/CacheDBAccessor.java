package com.cytavel.dbbundle.accessor.inter;

/**
 * Access to the cached history tables: wallet, credit, ride and card records kept for offline
 * display.
 */
public interface CacheDBAccessor {

    void clearCreditHistory();

    void updateHelloBiHistory(long time, String data);

    void clearBadCreditHistory();

    void clearRideHistory();

    void clearRedPacketHistory();

    void clearElectricRideHistory();

    void clearHelloRideCardHistory();

    void clearAliRideCardHistory();

    void clearHelloBiHistory();
}
