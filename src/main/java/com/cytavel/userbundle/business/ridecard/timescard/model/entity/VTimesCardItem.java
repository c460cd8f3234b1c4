/*
 * Marker type with no members that lets cards, products and the agreement be handled under one
 * type.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

public interface VTimesCardItem {
}
