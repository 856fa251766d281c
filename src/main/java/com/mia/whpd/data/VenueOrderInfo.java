/*
 * Holds one room order as plain strings, filled by setters and read back by getters with no checks
 * or conversion. Numbers, times and status stay text, so any caller that compares, sorts or adds
 * them must parse them itself and handle null or bad text. The class is Serializable, so an order
 * can be written whole through Java serialization.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A room order of the user. roomOrderCreateTime is in epoch seconds; roomRicUrl is the key as
 * the server spells it.
 */
public class VenueOrderInfo implements Serializable {
    /**
     * Fixed version number, so Java serialization still accepts copies written before later edits
     * to the fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field is the server's value as text; null means the value was never set or was set to
     * null.
     */
    private String curDate;
    /**
     * Fee as text and not parsed here; its unit and format are whatever the server sends.
     */
    private String roomFee;
    private String venueAddress;
    /**
     * Epoch seconds as text. FormatUtils.formatTime(long, pattern) expects milliseconds, so to use
     * it this value must be parsed and multiplied by 1000 first: "1462060800" becomes
     * 1462060800000.
     */
    private String roomOrderCreateTime;
    private String roomName;
    private String tuserTeamName;
    private String roomOrderId;
    private String roomRicUrl;
    private String validCode;
    private String roomId;
    private String commentCount;
    private String venueName;
    private String roomOrderNo;
    private String openPeriod;
    /**
     * Count as text; a caller that needs a number must parse it (Integer.parseInt("2") is 2) and
     * handle NumberFormatException itself.
     */
    private String roomsCount;
    private String roomQrcodeUrl;
    private String roomTime;
    private String orderStatus;

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getRoomFee() {
        return roomFee;
    }

    public void setRoomFee(String roomFee) {
        this.roomFee = roomFee;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getRoomOrderCreateTime() {
        return roomOrderCreateTime;
    }

    public void setRoomOrderCreateTime(String roomOrderCreateTime) {
        this.roomOrderCreateTime = roomOrderCreateTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTuserTeamName(String tuserTeamName) {
        this.tuserTeamName = tuserTeamName;
    }

    public String getRoomOrderId() {
        return roomOrderId;
    }

    public void setRoomOrderId(String roomOrderId) {
        this.roomOrderId = roomOrderId;
    }

    public String getRoomRicUrl() {
        return roomRicUrl;
    }

    public void setRoomRicUrl(String roomRicUrl) {
        this.roomRicUrl = roomRicUrl;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getRoomOrderNo() {
        return roomOrderNo;
    }

    public void setRoomOrderNo(String roomOrderNo) {
        this.roomOrderNo = roomOrderNo;
    }

    public String getOpenPeriod() {
        return openPeriod;
    }

    public void setOpenPeriod(String openPeriod) {
        this.openPeriod = openPeriod;
    }

    public String getRoomsCount() {
        return roomsCount;
    }

    public void setRoomsCount(String roomsCount) {
        this.roomsCount = roomsCount;
    }

    public String getRoomQrcodeUrl() {
        return roomQrcodeUrl;
    }

    public void setRoomQrcodeUrl(String roomQrcodeUrl) {
        this.roomQrcodeUrl = roomQrcodeUrl;
    }

    public String getRoomTime() {
        return roomTime;
    }

    public void setRoomTime(String roomTime) {
        this.roomTime = roomTime;
    }

    /**
     * Returned as raw text, so checks against a status value must use equals, not ==.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
