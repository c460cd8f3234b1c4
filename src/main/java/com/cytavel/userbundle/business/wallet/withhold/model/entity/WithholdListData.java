package com.cytavel.userbundle.business.wallet.withhold.model.entity;

import java.util.List;

/**
 * No accessors are declared, so only reflection-based code can fill or read the list.
 */
public class WithholdListData {
    private List<Withhold> list;
}
