/*
 * Holds an event channel's tag id, name and icon URL as strings. ViewPageFragmentAdapter titles
 * each pager page with getTagName.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * An event channel (tag): id, name and icon.
 */
public class EventChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tagId;
    private String tagName;
    private String tagImageUrl;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Only the URL text is kept. Loading the icon is left to whoever reads it.
     */
    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }
}
