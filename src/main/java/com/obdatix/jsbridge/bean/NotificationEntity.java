/*
 * A mutable bean for a notification call. Params are typed Object so any JSON shape can be
 * carried.
 */
package com.obdatix.jsbridge.bean;

/**
 * A page's notificationCenter call: the event name and its params.
 */
public class NotificationEntity {
    private String eventName;
    private Object eventParams;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Object getEventParams() {
        return eventParams;
    }

    public void setEventParams(Object eventParams) {
        this.eventParams = eventParams;
    }
}
