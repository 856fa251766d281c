/*
 * Holds the full detail of one room as strings, filled by setters and read by getters. Nothing is
 * parsed or checked: capacity, area and fee stay text, so callers that compute or compare with
 * them parse them and handle null themselves. Being Serializable, the object can be written whole
 * with Java serialization.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * Detail of one room.
 */
public class VenueRoomDetailInfo implements Serializable {
    /**
     * Fixed version number, so Java serialization still reads copies written before the fields
     * change.
     */
    private static final long serialVersionUID = 1L;
    private String roomId;
    private String roomName;
    /**
     * Capacity, area and fee are text exactly as received; no unit is added or assumed here.
     */
    private String roomCapacity;
    private String roomArea;
    private String roomTagName;
    /**
     * Kept as received and not normalised into any number format.
     */
    private String roomConsultTel;
    private String roomFee;
    /**
     * One string as received; any splitting into separate items is left to the caller.
     */
    private String facility;
    private String venueName;
    private String venueAddress;
    private String roomRemark;
    private String roomPicUrl;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomCapacity() {
        return roomCapacity;
    }

    public void setRoomCapacity(String roomCapacity) {
        this.roomCapacity = roomCapacity;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomTagName(String roomTagName) {
        this.roomTagName = roomTagName;
    }

    public String getRoomConsultTel() {
        return roomConsultTel;
    }

    public void setRoomConsultTel(String roomConsultTel) {
        this.roomConsultTel = roomConsultTel;
    }

    public String getRoomFee() {
        return roomFee;
    }

    public void setRoomFee(String roomFee) {
        this.roomFee = roomFee;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getRoomRemark() {
        return roomRemark;
    }

    public void setRoomRemark(String roomRemark) {
        this.roomRemark = roomRemark;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    public void setRoomPicUrl(String roomPicUrl) {
        this.roomPicUrl = roomPicUrl;
    }
}
