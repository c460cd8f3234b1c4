/*
 * Response shape that pairs a car order with its vehicle details, each an untyped Model. Unknown
 * JSON fields are ignored when it is read.
 */
package com.cytavel.bundlelibrary.business.ordercheck.model.entity.car;

import com.cytavel.bundlelibrary.model.Model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarOrderCheck {
    /**
     * 订单信息
     */
    private Model order;
    /**
     * 车辆信息
     */
    private Model vehicleInfo;

}
