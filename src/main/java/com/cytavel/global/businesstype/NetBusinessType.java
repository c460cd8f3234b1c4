/*
 * Declares lowercase string keys for network business types as interface constants, meant to be
 * referenced by name.
 */
package com.cytavel.global.businesstype;

public interface NetBusinessType {

    String PLATFORM = "platform";

    String BIKE = "bike";

    /**
     * 电单车
     */
    String EBIKE = "ebike";

    /**
     * 电车
     */
    String EVEHICLE = "evehicle";

    /**
     * 出租车
     */
    String TAXI = "taxi";

    String HITCH = "hitch";

    String MOMENTS = "moments";

    String STAKE = "stake";

}
