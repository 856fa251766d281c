/*
 * Holds a full news article: title, HTML body, creation date, source, tag name, browse count,
 * share URL and praise flag, as strings with getters and setters. newsCollectCount has only a
 * setter.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A whole news article; newsContent is HTML.
 */
public class NewsDetailInfo implements Serializable {
    /**
     * Fixed version id, so serialized articles stay readable while the field types are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String newsId;
    private String newsTitle;
    private String newsContent;
    private String newsCreateDate;
    private String newsSource;
    private String newsBrowseCount;
    private String newsTagName;
    private String shareUrl;
    private String newsCollectCount;
    private String commonIsPraise;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    /**
     * Returns markup, not plain text. A TextView needs it converted, for example with
     * Html.fromHtml, while a WebView can render it directly.
     */
    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsCreateDate() {
        return newsCreateDate;
    }

    public void setNewsCreateDate(String newsCreateDate) {
        this.newsCreateDate = newsCreateDate;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    /**
     * Held as text. Integer.parseInt throws NumberFormatException when it is empty or not a
     * number.
     */
    public String getNewsBrowseCount() {
        return newsBrowseCount;
    }

    public void setNewsBrowseCount(String newsBrowseCount) {
        this.newsBrowseCount = newsBrowseCount;
    }

    public String getNewsTagName() {
        return newsTagName;
    }

    public void setNewsTagName(String newsTagName) {
        this.newsTagName = newsTagName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setNewsCollectCount(String newsCollectCount) {
        this.newsCollectCount = newsCollectCount;
    }

    /**
     * A flag kept as a String. Boolean.parseBoolean returns false for any text other than "true"
     * (ignoring case), so a value such as "1" would read as false. Compare the text itself
     * instead.
     */
    public String getCommonIsPraise() {
        return commonIsPraise;
    }

    public void setCommonIsPraise(String commonIsPraise) {
        this.commonIsPraise = commonIsPraise;
    }
}
