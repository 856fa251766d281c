/*
 * Holds one news list row: id, icon URL, publish date, title, content and video URL, all strings
 * with a getter and setter each.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A news list item.
 */
public class NewsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String newsId;
    private String newsIconUrl;
    private String publishDate;
    private String newsTitle;
    private String newsContent;
    private String videoUrl;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsIconUrl() {
        return newsIconUrl;
    }

    public void setNewsIconUrl(String newsIconUrl) {
        this.newsIconUrl = newsIconUrl;
    }

    /**
     * Kept as the text given and never parsed into a date here.
     */
    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    /**
     * Null until set. TextUtils.isEmpty treats null and "" alike, as WebViewActivity does for its
     * url extra.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
