/*
 * Holds one comment as string fields: author nickname and avatar URL, text, time, a name and
 * address, and the joined picture URLs. commentId, commentNums, commentUserSex and commentStar
 * have setters only.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * One comment. commentImgUrl holds the picture URLs joined by ';'.
 */
public class CommentInfo implements Serializable {
    /**
     * Fixed version id, so serialized comments stay readable while the field types are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String commentId;
    private String commentTime;
    private String commentUserNickName;
    private String commentRemark;
    private String userHeadImgUrl;
    private String commentNums;
    private String commentUserSex;
    private String commentStar;
    private String name;
    private String address;
    /**
     * One string, not an array. For example, "a.jpg;b.jpg".split(";") yields two URLs, but
     * splitting an empty string yields one empty element, so test for empty before splitting.
     */
    private String commentImgUrl;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentUserNickName() {
        return commentUserNickName;
    }

    public void setCommentUserNickName(String commentUserNickName) {
        this.commentUserNickName = commentUserNickName;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public void setCommentNums(String commentNums) {
        this.commentNums = commentNums;
    }

    public void setCommentUserSex(String commentUserSex) {
        this.commentUserSex = commentUserSex;
    }

    public void setCommentStar(String commentStar) {
        this.commentStar = commentStar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the joined text exactly as stored. Splitting it into URLs is left to the caller.
     */
    public String getCommentImgUrl() {
        return commentImgUrl;
    }

    public void setCommentImgUrl(String commentImgUrl) {
        this.commentImgUrl = commentImgUrl;
    }
}
