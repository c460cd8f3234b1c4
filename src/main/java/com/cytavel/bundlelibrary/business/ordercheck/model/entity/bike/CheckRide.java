package com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike;

import com.cytavel.bundlelibrary.model.Model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户当前进行中的订单信息
 */

@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckRide {
    /**
     * reserve 存在，但 ride 为空，表示：
     * 当前正在预约车辆，非骑行中，需要到APP首页界面进行“车辆预约信息”展示。
     */
    private Model reserve;
    /**
     * 骑行订单信息，包含当前订单与上一个订单
     */
    private OrderCheck ride;
}
