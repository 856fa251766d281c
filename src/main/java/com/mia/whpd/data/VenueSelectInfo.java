/*
 * Holds one venue of a list as strings: identity, tag name, address, distance, coordinates, icon
 * and phone. Nothing is parsed here. The class is Serializable, so an item can be written whole
 * through Java serialization.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A venue list item.
 */
public class VenueSelectInfo implements Serializable {
    /**
     * Fixed version number, so Java serialization still reads copies written before later edits.
     */
    private static final long serialVersionUID = 1L;
    private String venueId;
    private String venueName;
    private String venueTagName;
    private String venueAddress;
    /**
     * Distance as text with no unit applied here; the caller shows it or parses it.
     */
    private String distance;
    /**
     * Latitude and longitude as text. A map or distance call needs Double.parseDouble first:
     * "30.5" gives 30.5, and text that is not a number throws NumberFormatException.
     */
    private String venueLat;
    private String venueLon;
    private String venueIconUrl;
    private String venueMobile;

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueTagName() {
        return venueTagName;
    }

    public void setVenueTagName(String venueTagName) {
        this.venueTagName = venueTagName;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVenueLat() {
        return venueLat;
    }

    public void setVenueLat(String venueLat) {
        this.venueLat = venueLat;
    }

    public String getVenueLon() {
        return venueLon;
    }

    public void setVenueLon(String venueLon) {
        this.venueLon = venueLon;
    }

    public String getVenueIconUrl() {
        return venueIconUrl;
    }

    public void setVenueIconUrl(String venueIconUrl) {
        this.venueIconUrl = venueIconUrl;
    }

    public String getVenueMobile() {
        return venueMobile;
    }

    public void setVenueMobile(String venueMobile) {
        this.venueMobile = venueMobile;
    }
}
