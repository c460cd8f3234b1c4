/*
 * An app-start log event holding a start point and a platform code; create fills both, always
 * setting the platform to 62, while Lombok @Data supplies the accessors and Jackson skips unknown
 * JSON properties when reading.
 */
package com.cytavel.bundlelibrary.ubt;

import com.cytavel.corebundle.ubt.LogEvents;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ApplicationStartEvent extends LogEvents {
    /**
     * 启动点
     */
    private int startPoint;
    /**
     * 产品系列
     */
    private int startPlatform;

    public static ApplicationStartEvent create(int startPoint) {
        ApplicationStartEvent applicationStartEvent = new ApplicationStartEvent();
        applicationStartEvent.setStartPoint(startPoint);
        applicationStartEvent.setStartPlatform(62);
        return applicationStartEvent;
    }
}
