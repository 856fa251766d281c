/*
 * Carries one activity order as plain strings so it can be shown and passed between screens
 * through Java serialization. Each field has a bare getter and setter with no checks or
 * conversion. Whoever reads prices, counts, seats and times must parse them, and any field that
 * was never set returns null.
 */
package com.mia.whpd.data;

import java.io.Serializable;

public class EventOrderInfo implements Serializable {

	/**
	 * The fixed serial version id lets saved or passed forms stay readable after fields are added,
	 * because new fields simply come back null; changing the id makes older forms fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3837302109404285183L;
	
	private String activityQrcodeUrl; //二维码

	private String activityId;
	
	/**
	 * The event date and time stay as text, and no format is enforced here.
	 */
	private String activityEventDateTime;
	
	private String orderNumber; //订单编号
	
	private String orderValidateCode; //验证码
	
	/**
	 * Because the price is text, sums or comparisons need parsing first, and Double.parseDouble
	 * throws on null or non-numeric text.
	 */
	private String orderPrice; //订单总价
	
	private String orderVotes;
	
	private String orderTime;  //订单时间

	private String activityAddress;  //活动地址
	
	private String activityName;  //活动名称
	
	private String activityIconUrl;  //活动icon
	
	private String activityOrderId;  //活动订单Id
	
	private String activityCommentNum;  //评论数
	
	private String orderSummary;
	
	/**
	 * Status values are strings, so any comparison must use equals, since == compares references.
	 */
	private String orderPayStatus;
	
	private String activitySeats;
	
	/**
	 * Constant defines online sales codes "Y" and "N" and reservation codes "1" and "2" under
	 * matching names; this class stores whatever text it receives without checking it against
	 * them.
	 */
	private String activitySalesOnline;

	private String orderLine;
	
	private String activityIsReservation;
	
	public String getActivityQrcodeUrl() {
		return activityQrcodeUrl;
	}

	public void setActivityQrcodeUrl(String activityQrcodeUrl) {
		this.activityQrcodeUrl = activityQrcodeUrl;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityEventDateTime() {
		return activityEventDateTime;
	}

	public void setActivityEventDateTime(String activityEventDateTime) {
		this.activityEventDateTime = activityEventDateTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderValidateCode() {
		return orderValidateCode;
	}

	public void setOrderValidateCode(String orderValidateCode) {
		this.orderValidateCode = orderValidateCode;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderVotes() {
		return orderVotes;
	}

	public void setOrderVotes(String orderVotes) {
		this.orderVotes = orderVotes;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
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

	public String getActivityIconUrl() {
		return activityIconUrl;
	}

	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}

	public String getActivityOrderId() {
		return activityOrderId;
	}

	public void setActivityOrderId(String activityOrderId) {
		this.activityOrderId = activityOrderId;
	}

	public String getActivityCommentNum() {
		return activityCommentNum;
	}

	public void setActivityCommentNum(String activityCommentNum) {
		this.activityCommentNum = activityCommentNum;
	}

	public String getOrderSummary() {
		return orderSummary;
	}

	public void setOrderSummary(String orderSummary) {
		this.orderSummary = orderSummary;
	}

	public String getOrderPayStatus() {
		return orderPayStatus;
	}

	public void setOrderPayStatus(String orderPayStatus) {
		this.orderPayStatus = orderPayStatus;
	}

	public String getActivitySeats() {
		return activitySeats;
	}

	public void setActivitySeats(String activitySeats) {
		this.activitySeats = activitySeats;
	}

	/**
	 * The getters and setters here follow a different order from the fields, which has no effect
	 * on serialization.
	 */
	public String getOrderLine() {
		return orderLine;
	}

	public void setOrderLine(String orderLine) {
		this.orderLine = orderLine;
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

	
	
}
