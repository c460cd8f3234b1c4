/*
 * Groups the three fixed rating levels of a service survey: satisfied, normal and dissatisfied.
 * Each level is a ServiceSurveyOption with its own tags, and each stays null until its setter is
 * called.
 */
package com.rentatix.sinan.entity.servicesurvey;

import java.io.Serializable;

public class SurveyRateOptions implements Serializable {
    /**
     * Each level is independent; setting one does not touch the others.
     */
    private ServiceSurveyOption satisfaction;
    private ServiceSurveyOption normal;
    private ServiceSurveyOption dissatisfied;

    public ServiceSurveyOption getDissatisfied() {
        return dissatisfied;
    }

    public ServiceSurveyOption getNormal() {
        return normal;
    }

    public ServiceSurveyOption getSatisfaction() {
        return satisfaction;
    }

    public void setDissatisfied(ServiceSurveyOption dissatisfied) {
        this.dissatisfied = dissatisfied;
    }

    public void setNormal(ServiceSurveyOption normal) {
        this.normal = normal;
    }

    public void setSatisfaction(ServiceSurveyOption satisfaction) {
        this.satisfaction = satisfaction;
    }
}
