package com.cytavel.atlas.business.push.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The metric_info JSON of a push payload; its notifyService part asks the app to report the
 * click back to the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetricInfoEntity {

    private NotifyService notifyService;

    public NotifyService getNotifyService() {
        return notifyService;
    }

    public void setNotifyService(NotifyService notifyService) {
        this.notifyService = notifyService;
    }
}
