package com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike;

import com.cytavel.bundlelibrary.model.Model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 订单查询结果，注意，里面 是两个订单
 */

@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderCheck {
    /**
     * 最新的订单
     */
    private Model order;
    /**
     * 最近的一个订单
     */
    private Model lastOrder;

}
