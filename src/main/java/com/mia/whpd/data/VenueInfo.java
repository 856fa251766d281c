/*
 * Serializable holder for one venue's display and status data, filled and read field by field
 * through plain getters and setters with no validation or conversion. Every value is a String,
 * including coordinates, counts and yes/no style flags. Code that reads this object must parse
 * those strings itself and must cope with null for any field never set. Being Serializable lets a
 * VenueInfo be passed whole wherever Java serialization is used.
 */
package com.mia.whpd.data;

import java.io.Serializable;

public class VenueInfo implements Serializable {
    /**
     * Fixed serialVersionUID, so changing fields in incompatible ways breaks reading instances
     * serialized before the change.
     */
    private static final long serialVersionUID = 2224628309219705781L;
    private String venueName;
    private String venueAddress;
    private String venueIconUrl;
    /**
     * The flags venueHasAntique, venueHasRoom, venueIsCollect and venueIsPraise are strings, so
     * the encoding of true or false is set by whoever fills the object, not by this class.
     */
    private String venueHasAntique;
    private String venueHasRoom;
    /**
     * Latitude and longitude are stored as text, and a caller needing numbers has to parse them
     * and handle a null or malformed value.
     */
    private String venueLat;
    private String venueLon;
    private String venueId;
    private String venueMemo;
    private String shareUrl;
    private String venueMobile;
    private String userHeadImgUrl;
    /**
     * The praise and browse counts are also strings, so arithmetic on them needs parsing first,
     * and the object itself never updates them.
     */
    private String venuePraiseCount;
    private String venueIsCollect;
    private String venueIsPraise;
    private String venueBrowseCount;


    public String getVenueAddress() {
        return venueAddress;
    }


    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }


    public String getVenueIconUrl() {
        return venueIconUrl;
    }


    public void setVenueIconUrl(String venueIconUrl) {
        this.venueIconUrl = venueIconUrl;
    }


    public String getVenueHasAntique() {
        return venueHasAntique;
    }


    public void setVenueHasAntique(String venueHasAntique) {
        this.venueHasAntique = venueHasAntique;
    }


    public String getVenueHasRoom() {
        return venueHasRoom;
    }


    public void setVenueHasRoom(String venueHasRoom) {
        this.venueHasRoom = venueHasRoom;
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


    public String getVenueMemo() {
        return venueMemo;
    }


    public void setVenueMemo(String venueMemo) {
        this.venueMemo = venueMemo;
    }


    public String getShareUrl() {
        return shareUrl;
    }


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public String getVenueMobile() {
        return venueMobile;
    }


    public void setVenueMobile(String venueMobile) {
        this.venueMobile = venueMobile;
    }


    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }


    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }


    public String getVenuePraiseCount() {
        return venuePraiseCount;
    }


    public void setVenuePraiseCount(String venuePraiseCount) {
        this.venuePraiseCount = venuePraiseCount;
    }


    public String getVenueIsCollect() {
        return venueIsCollect;
    }


    public void setVenueIsCollect(String venueIsCollect) {
        this.venueIsCollect = venueIsCollect;
    }


    public String getVenueIsPraise() {
        return venueIsPraise;
    }


    public void setVenueIsPraise(String venueIsPraise) {
        this.venueIsPraise = venueIsPraise;
    }


    public String getVenueBrowseCount() {
        return venueBrowseCount;
    }


    public void setVenueBrowseCount(String venueBrowseCount) {
        this.venueBrowseCount = venueBrowseCount;
    }
}
