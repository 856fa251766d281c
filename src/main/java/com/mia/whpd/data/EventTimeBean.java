/*
 * Holds one session's status, time and id as strings set through setters only. No method here
 * reads them back.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * One session of an event, split from EventInfo's parallel lists.
 */
public class EventTimeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String eventStatus;
    private String eventTime;
    private String eventId;

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
