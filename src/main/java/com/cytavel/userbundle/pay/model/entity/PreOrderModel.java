/*
 * Untyped pre-order response: a string-keyed map holding whatever fields the server returns.
 */
package com.cytavel.userbundle.pay.model.entity;

import java.util.HashMap;

public class PreOrderModel extends HashMap<String, Object> {
}
