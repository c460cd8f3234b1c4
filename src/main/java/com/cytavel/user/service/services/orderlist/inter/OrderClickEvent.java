package com.cytavel.user.service.services.orderlist.inter;

/**
 * The click on an order of the order list that an {@link OrderAction} handles. Written from its one
 * caller, which only passes it on: the tree reads no member of it, so it holds none yet (per-click
 * data goes in the action's extras map).
 */
public class OrderClickEvent {
}
