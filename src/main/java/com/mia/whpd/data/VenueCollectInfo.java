/*
 * Holds one favourite venue as four strings: its id, name, address and icon URL. Values are stored
 * as given, with no checks, and null is allowed. The class is Serializable, so it can be written
 * whole.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A venue in the user's favourites.
 */
public class VenueCollectInfo implements Serializable {
    /**
     * Fixed version number, so serialized copies survive edits to the class.
     */
    private static final long serialVersionUID = 1L;
    private String venueAddress;
    private String venueName;
    private String venueId;
    private String venueIconUrl;

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getVenueIconUrl() {
        return venueIconUrl;
    }

    public void setVenueIconUrl(String venueIconUrl) {
        this.venueIconUrl = venueIconUrl;
    }
}
