/*
 * Holds the four fields a recommended event shows: id, name, tag name and icon URL, each a string
 * with a getter and setter.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A recommended event on the home page.
 */
public class EventRecommendInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String activityId;
    private String activityName;
    /**
     * A copy of the tag name as text, not a link to an EventChannelInfo. Renaming a channel does
     * not change it.
     */
    private String activityTagName;
    private String activityIconUrl;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTagName() {
        return activityTagName;
    }

    public void setActivityTagName(String activityTagName) {
        this.activityTagName = activityTagName;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }
}
