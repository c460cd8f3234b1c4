/*
 * Defines five result codes for a bus-ticket query: success, failure, illegal parameters, not
 * authorized and no card taken. It turns a raw code string back into the matching constant by
 * scanning a registry list. The registry is filled in a static block, so a new constant must also
 * be added there before parse can return it.
 */
package com.alipay.android.phone.inside.api.result.buscode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class BusTicketQueryCode extends ResultCode {

    public static final BusTicketQueryCode SUCCESS      = new BusTicketQueryCode("bus_ticket_query_9000",
        "成功");

    public static final BusTicketQueryCode FAILED       = new BusTicketQueryCode("bus_ticket_query_8000",
        "查询失败，请重试");

    public static final BusTicketQueryCode PARAMS_ILLEGAL     = new BusTicketQueryCode("bus_gen_code_8001",
        "参数非法，请检查参数配置");

    public static final BusTicketQueryCode UNAUTH      = new BusTicketQueryCode("bus_ticket_query_7000",
        "乘车码，未授权");
    public static final BusTicketQueryCode NOCARD      = new BusTicketQueryCode("bus_ticket_query_7001",
        "乘车码，未领卡");
    /**
     * Registry that parse walks; it holds the five constants in the order they are added below.
     */
    private static final List<BusTicketQueryCode> mCodeList = new ArrayList<BusTicketQueryCode>();

    static {
        // The order here only changes how soon a match is found, because every registered value is
        // distinct.
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
        mCodeList.add(UNAUTH);
        mCodeList.add(NOCARD);
    }

    protected BusTicketQueryCode(String value, String desc){
        super(value, desc);
    }

    /**
     * Returns the first registered code whose value equals the argument exactly. For example,
     * "bus_ticket_query_7001" gives NOCARD, while null or any unregistered string gives null.
     */
    public static BusTicketQueryCode parse(String resultCodeValue) {
        BusTicketQueryCode resultCode = null;
        for (BusTicketQueryCode bc : mCodeList) {
            if (TextUtils.equals(resultCodeValue, bc.getValue())) {
                resultCode = bc;
                break;
            }
        }
        return resultCode;
    }
}
