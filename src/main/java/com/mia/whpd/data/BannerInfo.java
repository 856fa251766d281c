/*
 * Holds one banner as string fields filled through setters. Getters exist only for the title, the
 * connect URL id and the picture URL.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A home page banner. The type key is spelled adverType.
 */
public class BannerInfo implements Serializable {
    /**
     * Fixed version id, so serialized banners stay readable while the fields keep their types.
     */
    private static final long serialVersionUID = 1L;
    private String advertId;
    private String advertTitle;
    private String advertContent;
    private String advertConnectUrlId;
    private String adverType;
    private String advertPosSort;
    private String advertPicUrl;

    /**
     * advertId, advertContent, adverType and advertPosSort are written by their setters but never
     * read back by any method here.
     */
    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public void setAdvertContent(String advertContent) {
        this.advertContent = advertContent;
    }

    public String getAdvertConnectUrlId() {
        return advertConnectUrlId;
    }

    public void setAdvertConnectUrlId(String advertConnectUrlId) {
        this.advertConnectUrlId = advertConnectUrlId;
    }

    public void setAdverType(String adverType) {
        this.adverType = adverType;
    }

    public void setAdvertPosSort(String advertPosSort) {
        this.advertPosSort = advertPosSort;
    }

    public String getAdvertPicUrl() {
        return advertPicUrl;
    }

    public void setAdvertPicUrl(String advertPicUrl) {
        this.advertPicUrl = advertPicUrl;
    }
}
