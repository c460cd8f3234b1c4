/*
 * Empties the cached history tables, one method per table, and rewrites the stored data of an
 * existing HelloBi history row. Every method here runs its query or delete directly on the calling
 * thread, with no transaction wrapper. The delete methods remove all rows of their table with no
 * filter. updateHelloBiHistory never inserts anything.
 */
package com.cytavel.dbbundle.accessor.impl;

import com.cytavel.dbbundle.accessor.inter.CacheDBAccessor;
import com.cytavel.dbbundle.table.advert.HelloBiHistoryTable;
import com.cytavel.dbbundle.table.bike.RideHistoryTable;
import com.cytavel.dbbundle.table.ebike.ElectricRideHistoryTable;
import com.cytavel.dbbundle.table.user.AliRideCardHistoryTable;
import com.cytavel.dbbundle.table.user.BadCreditHistoryTable;
import com.cytavel.dbbundle.table.user.CreditHistoryTable;
import com.cytavel.dbbundle.table.user.HelloRideCardHistoryTable;
import com.cytavel.dbbundle.table.user.RedPacketHistoryTable;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

public class CacheDBAccessorImpl implements CacheDBAccessor {
    @Override
    public void clearCreditHistory() {
        // Delete.tables and Delete.table both delete every row of the given table; this accessor
        // uses both forms.
        Delete.tables(CreditHistoryTable.class);
    }

    @Override
    public void updateHelloBiHistory(final long time, String data) {
        try {
            // The time column is addressed by its name through a new LongProperty; the lookup
            // matches a row only on an exact time value.
            HelloBiHistoryTable record = new Select().from(HelloBiHistoryTable.class).where(new LongProperty(HelloBiHistoryTable.class, "time").eq(time)).querySingle();
            // With no row for that time, nothing is changed and nothing is created.
            if (null != record) {
                record.setData(data);
                record.update();
            }
        } catch (Exception e) {
            // Query or update errors are printed and swallowed, so the caller cannot tell whether
            // the data was written.
            e.printStackTrace();
        }
    }

    @Override
    public void clearBadCreditHistory() {
        Delete.tables(BadCreditHistoryTable.class);
    }

    @Override
    public void clearRideHistory() {
        Delete.tables(RideHistoryTable.class);
    }

    @Override
    public void clearRedPacketHistory() {
        Delete.table(RedPacketHistoryTable.class);
    }

    @Override
    public void clearElectricRideHistory() {
        Delete.table(ElectricRideHistoryTable.class);
    }

    @Override
    public void clearHelloRideCardHistory() {
        Delete.table(HelloRideCardHistoryTable.class);
    }

    @Override
    public void clearAliRideCardHistory() {
        Delete.table(AliRideCardHistoryTable.class);
    }

    @Override
    public void clearHelloBiHistory() {
        Delete.table(HelloBiHistoryTable.class);
    }
}
