package com.cytavel.apm.matrix.bean;

/**
 * One sampling rule of the config centre's "ClientAPMLimitFlow1" list: events of metricType ("ALL"
 * for every type; for "customLog" only the named event) are dropped with limitPercent percent
 * probability.
 */
public class FlowBean {

    public String metricType;
    public String event;
    public int limitPercent;
}
