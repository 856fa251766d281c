package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A picture cell of the comment editor: a local file, or the camera cell when isImagePic is
 * false.
 */
public class CommentImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isImagePic;
    private String localhostPath;

    public boolean getIsImagePic() {
        return isImagePic;
    }

    public void setIsImagePic(boolean isImagePic) {
        this.isImagePic = isImagePic;
    }

    public String getLocalhostPath() {
        return localhostPath;
    }

    public void setLocalhostPath(String localhostPath) {
        this.localhostPath = localhostPath;
    }
}
