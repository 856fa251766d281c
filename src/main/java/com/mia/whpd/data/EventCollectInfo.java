/*
 * Holds one favourited event's id, name, address, image URL and start and end times, all as
 * strings with a getter and setter each.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * An event in the user's favourites.
 */
public class EventCollectInfo implements Serializable {
    /**
     * Fixed version id, so serialized entries stay readable while the field types are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String activityId;
    private String activityAddress;
    private String activityName;
    private String activityImgUrl;
    /**
     * Kept as raw text, not parsed. Sorting or comparing by time needs parsing first, since string
     * order need not match time order.
     */
    private String activityStartTime;
    private String activityEndTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Returns the URL text only. Image loading is left to the reader.
     */
    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }
}
