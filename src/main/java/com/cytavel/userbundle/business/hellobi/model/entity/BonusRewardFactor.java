/*
 * Holds ten double-valued factors parsed from JSON, each reached only through its own getter and
 * setter. The class keeps no other state and computes nothing from the values. It is Serializable,
 * and all its fields are primitives.
 */
package com.cytavel.userbundle.business.hellobi.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored, so a response that carries extra keys still parses into this
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusRewardFactor implements Serializable {

    /**
     * Every factor is a primitive double, so a key missing from the JSON leaves it at 0.0 rather
     * than null. Callers cannot tell an absent factor from one that is zero.
     */
    private double bikeCouponPackage;

    private double ebikeCouponPackage;

    private double ebikeRide;

    private double freeMonthlyPayment;

    private double halfYearRideCard;

    private double monthRideCard;

    private double otherRideCard;

    private double ridePayment;

    private double seasonRideCard;

    private double yearRideCard;

    /**
     * The getters return the stored value as it is, with no rounding or range check.
     */
    public double getBikeCouponPackage() {
        return bikeCouponPackage;
    }

    public double getEbikeCouponPackage() {
        return ebikeCouponPackage;
    }

    public double getEbikeRide() {
        return ebikeRide;
    }

    public double getFreeMonthlyPayment() {
        return freeMonthlyPayment;
    }

    public double getHalfYearRideCard() {
        return halfYearRideCard;
    }

    public double getMonthRideCard() {
        return monthRideCard;
    }

    public double getOtherRideCard() {
        return otherRideCard;
    }

    public double getRidePayment() {
        return ridePayment;
    }

    public double getSeasonRideCard() {
        return seasonRideCard;
    }

    public double getYearRideCard() {
        return yearRideCard;
    }

    /**
     * Jackson calls these setters for matching JSON keys; they accept any double, including
     * negative values and NaN.
     */
    public void setBikeCouponPackage(double bikeCouponPackage) {
        this.bikeCouponPackage = bikeCouponPackage;
    }

    public void setEbikeCouponPackage(double ebikeCouponPackage) {
        this.ebikeCouponPackage = ebikeCouponPackage;
    }

    public void setEbikeRide(double ebikeRide) {
        this.ebikeRide = ebikeRide;
    }

    public void setFreeMonthlyPayment(double freeMonthlyPayment) {
        this.freeMonthlyPayment = freeMonthlyPayment;
    }

    public void setHalfYearRideCard(double halfYearRideCard) {
        this.halfYearRideCard = halfYearRideCard;
    }

    public void setMonthRideCard(double monthRideCard) {
        this.monthRideCard = monthRideCard;
    }

    public void setOtherRideCard(double otherRideCard) {
        this.otherRideCard = otherRideCard;
    }

    public void setRidePayment(double ridePayment) {
        this.ridePayment = ridePayment;
    }

    public void setSeasonRideCard(double seasonRideCard) {
        this.seasonRideCard = seasonRideCard;
    }

    public void setYearRideCard(double yearRideCard) {
        this.yearRideCard = yearRideCard;
    }
}
