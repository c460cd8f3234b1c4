package com.cytavel.userbundle.business.wallet.withhold.model.entity;

import java.util.List;

/**
 * The list is filled from the response by reflection and read through getList.
 */
public class WithholdListData {
    private List<Withhold> list;

    public List<Withhold> getList() {
        return list;
    }
}
