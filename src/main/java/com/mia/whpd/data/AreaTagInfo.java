/*
 * Holds a district tag's id and name as two strings, each with a getter and setter. Being
 * Serializable, it can be written out as one object.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A district filter tag.
 */
public class AreaTagInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tagId;
    private String tagName;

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
}
