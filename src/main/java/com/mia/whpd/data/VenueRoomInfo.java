/*
 * Holds one bookable room of a venue as five strings, filled by setters with no checks or
 * conversion. Room area stays text, so callers parse it themselves. The class is Serializable, so
 * it can be written whole through Java serialization.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A bookable room of a venue.
 */
public class VenueRoomInfo implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after edits to the class.
     */
    private static final long serialVersionUID = 1L;
    private String roomId;
    private String roomName;
    private String roomArea;
    private String roomIsReserve;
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

    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomIsReserve(String roomIsReserve) {
        this.roomIsReserve = roomIsReserve;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    public void setRoomPicUrl(String roomPicUrl) {
        this.roomPicUrl = roomPicUrl;
    }
}
