/*
 * Serializable order record pairing a guid with an amount held as text.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrdersData implements Serializable {

    private String guid;

    private String amount;

}
