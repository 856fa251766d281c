/*
 * Holds one activity entry of a selected or searched list, all as strings, and is serializable so
 * it can travel between screens. Fields are set one by one through bare setters with no checks.
 * Any field that was never set reads back as null, and whoever reads the numbers must parse them.
 */
package com.mia.whpd.data;

import java.io.Serializable;

public class EventSelectInfo implements Serializable {
	
	/**
	 * The fixed serial id keeps serialized forms compatible when fields are added; new fields come
	 * back null when an older form is read.
	 */
	private static final long serialVersionUID = -6970137096263463935L;
	
	/**
	 * Distance is stored as text exactly as it was set, with no unit or rounding applied here.
	 */
	private String distance;
	private String activityCommentCount;
	private String activityId;
	private String activityName;
	private String activityTypeName;
	private String activityAddress;
	private String activityStartTime;
	private String activityTagName;
	private String activityIsReservation;
	private String activityEndTime;
	/**
	 * The price stays text, so an empty price is an empty string, not zero.
	 */
	private String activityPrice;
	private String activityIconUrl;
	/**
	 * The praise, collect and browse counts are text, so arithmetic needs Integer.parseInt, which
	 * throws on null or non-digit text.
	 */
	private String activityYearPraiseCount;
	private String activityCollectCount;
	private String activityYearBrowseCount;
	private String activityLocation;
	private String activityAbleCount;
	/**
	 * Latitude and longitude stay as strings; Double.parseDouble throws NullPointerException on
	 * null and NumberFormatException on other non-numeric text, so map code must guard against
	 * both.
	 */
	private String activityLat;
	private String activityLon;
	
	
	/**
	 * The accessors follow no field order, which does not matter to serialization, since it
	 * matches fields by name.
	 */
	public String getActivityTypeName() {
		return activityTypeName;
	}
	public void setActivityTypeName(String activityTypeName) {
		this.activityTypeName = activityTypeName;
	}
	public String getActivityCommentCount() {
		return activityCommentCount;
	}
	public void setActivityCommentCount(String activityCommentCount) {
		this.activityCommentCount = activityCommentCount;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getActivityEndTime() {
		return activityEndTime;
	}
	public void setActivityEndTime(String activityEndTime) {
		this.activityEndTime = activityEndTime;
	}
	public String getActivityIconUrl() {
		return activityIconUrl;
	}
	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}
	public String getActivityLon() {
		return activityLon;
	}
	public void setActivityLon(String activityLon) {
		this.activityLon = activityLon;
	}
	public String getActivityAbleCount() {
		return activityAbleCount;
	}
	public void setActivityAbleCount(String activityAbleCount) {
		this.activityAbleCount = activityAbleCount;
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
	public String getActivityStartTime() {
		return activityStartTime;
	}
	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}
	public String getActivityLat() {
		return activityLat;
	}
	public void setActivityLat(String activityLat) {
		this.activityLat = activityLat;
	}
	/**
	 * The reservation flag is a string; Constant names the "1" and "2" codes RESERVATION_N and
	 * RESERVATION_Y, and comparing against them needs equals, not ==.
	 */
	public String getActivityIsReservation() {
		return activityIsReservation;
	}
	public void setActivityIsReservation(String activityIsReservation) {
		this.activityIsReservation = activityIsReservation;
	}
	public String getActivityPrice() {
		return activityPrice;
	}
	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}
	public String getActivityLocation() {
		return activityLocation;
	}
	public void setActivityLocation(String activityLocation) {
		this.activityLocation = activityLocation;
	}
	public String getActivityYearPraiseCount() {
		return activityYearPraiseCount;
	}
	public void setActivityYearPraiseCount(String activityYearPraiseCount) {
		this.activityYearPraiseCount = activityYearPraiseCount;
	}
	public String getActivityCollectCount() {
		return activityCollectCount;
	}
	public void setActivityCollectCount(String activityCollectCount) {
		this.activityCollectCount = activityCollectCount;
	}
	public String getActivityYearBrowseCount() {
		return activityYearBrowseCount;
	}
	public void setActivityYearBrowseCount(String activityYearBrowseCount) {
		this.activityYearBrowseCount = activityYearBrowseCount;
	}
	/**
	 * The tag name is stored as text, and Constant's TAG_ values are text too, so a match works
	 * only when the strings are exactly equal.
	 */
	public String getActivityTagName() {
		return activityTagName;
	}
	public void setActivityTagName(String activityTagName) {
		this.activityTagName = activityTagName;
	}
	
	
}
