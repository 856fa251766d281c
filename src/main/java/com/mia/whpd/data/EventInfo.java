/*
 * Holds the full detail of one event as string properties: place and coordinates, contact,
 * description, start and end times, counters, and flags for collect, praise, reservation and
 * online sales. It also holds a share URL, publisher, icon and the per-session lists. Every value
 * stays text, and no method here parses, splits or checks any of them. activityTel,
 * activityJoinMethod, eventCounts, activityTime and activityNotice have setters only.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * Detail of one event. activityEventimes, status and activityEventIds are parallel comma
 * separated lists (one entry per session); timeQuantum is comma separated too.
 */
public class EventInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String activityId;
    private String activityAddress;
    private String activityName;
    private String activityTel;
    private String activityMemo;
    private String activityLat;
    private String activityLon;
    private String activityEndTime;
    private String activityStartTime;
    private String activityAbleCount;
    private String activitySalesOnline;
    private String activityIsReservation;
    private String activityJoinMethod;
    private String shareUrl;
    private String activityIsCollect;
    private String activityBrowseCount;
    private String userHeadImgUrl;
    private String activityPraiseCount;
    private String timeQuantum;
    /**
     * Entry i must describe the same session as entry i of status and activityEventIds. For
     * example, "10:00,14:00", "1,0" and "7,8" split on ',' pair 10:00 with status 1 and id 7, and
     * 14:00 with 0 and 8.
     */
    private String activityEventimes;
    private String activityEventIds;
    private String status;
    /**
     * Set-only count kept apart from the session lists. Nothing here checks that it matches their
     * length.
     */
    private String eventCounts;
    private String activityTime;
    private String activityNotice;
    private String activityTagName;
    private String activityPublicUser;
    private String activityIsPraise;
    private String activityIconUrl;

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

    public void setActivityTel(String activityTel) {
        this.activityTel = activityTel;
    }

    public String getActivityMemo() {
        return activityMemo;
    }

    public void setActivityMemo(String activityMemo) {
        this.activityMemo = activityMemo;
    }

    /**
     * Latitude is stored as text. Double.parseDouble throws NullPointerException when it is unset
     * and NumberFormatException when it is empty or non-numeric, so check before converting.
     */
    public String getActivityLat() {
        return activityLat;
    }

    public void setActivityLat(String activityLat) {
        this.activityLat = activityLat;
    }

    /**
     * Same conversion rule as the latitude. The two are meaningful only as a pair.
     */
    public String getActivityLon() {
        return activityLon;
    }

    public void setActivityLon(String activityLon) {
        this.activityLon = activityLon;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    /**
     * Held as text. Integer.parseInt throws NumberFormatException on an empty or non-numeric
     * value, so check before doing arithmetic.
     */
    public String getActivityAbleCount() {
        return activityAbleCount;
    }

    public void setActivityAbleCount(String activityAbleCount) {
        this.activityAbleCount = activityAbleCount;
    }

    public String getActivitySalesOnline() {
        return activitySalesOnline;
    }

    public void setActivitySalesOnline(String activitySalesOnline) {
        this.activitySalesOnline = activitySalesOnline;
    }

    public String getActivityIsReservation() {
        return activityIsReservation;
    }

    public void setActivityIsReservation(String activityIsReservation) {
        this.activityIsReservation = activityIsReservation;
    }

    public void setActivityJoinMethod(String activityJoinMethod) {
        this.activityJoinMethod = activityJoinMethod;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * A flag kept as a String, not a boolean, so compare its text. No other field here updates it.
     */
    public String getActivityIsCollect() {
        return activityIsCollect;
    }

    public void setActivityIsCollect(String activityIsCollect) {
        this.activityIsCollect = activityIsCollect;
    }

    public String getActivityBrowseCount() {
        return activityBrowseCount;
    }

    public void setActivityBrowseCount(String activityBrowseCount) {
        this.activityBrowseCount = activityBrowseCount;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public String getActivityPraiseCount() {
        return activityPraiseCount;
    }

    public void setActivityPraiseCount(String activityPraiseCount) {
        this.activityPraiseCount = activityPraiseCount;
    }

    /**
     * Returns the raw comma-separated text. String.split(",") drops trailing empty entries, so
     * "9:00-12:00," yields one element, not two.
     */
    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    /**
     * Returns the joined string as stored. If one of the three parallel lists ends in an empty
     * entry, split drops it, the lengths then differ, and index pairing breaks.
     */
    public String getActivityEventimes() {
        return activityEventimes;
    }

    public void setActivityEventimes(String activityEventimes) {
        this.activityEventimes = activityEventimes;
    }

    public String getActivityEventIds() {
        return activityEventIds;
    }

    public void setActivityEventIds(String activityEventIds) {
        this.activityEventIds = activityEventIds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEventCounts(String eventCounts) {
        this.eventCounts = eventCounts;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setActivityNotice(String activityNotice) {
        this.activityNotice = activityNotice;
    }

    public String getActivityTagName() {
        return activityTagName;
    }

    public void setActivityTagName(String activityTagName) {
        this.activityTagName = activityTagName;
    }

    public String getActivityPublicUser() {
        return activityPublicUser;
    }

    public void setActivityPublicUser(String activityPublicUser) {
        this.activityPublicUser = activityPublicUser;
    }

    public String getActivityIsPraise() {
        return activityIsPraise;
    }

    /**
     * Changing this flag does not touch activityPraiseCount. The two are independent fields and
     * must be set together.
     */
    public void setActivityIsPraise(String activityIsPraise) {
        this.activityIsPraise = activityIsPraise;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }
}
