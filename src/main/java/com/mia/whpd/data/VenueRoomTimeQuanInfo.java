package com.mia.whpd.data;

import java.io.Serializable;

/**
 * The periods of a room on one day. openPeriod and status are parallel comma separated
 * lists; curDate is yyyy-MM-dd.
 */
public class VenueRoomTimeQuanInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String curDate;
    private String status;
    private String bookId;
    private String openPeriod;

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getOpenPeriod() {
        return openPeriod;
    }

    public void setOpenPeriod(String openPeriod) {
        this.openPeriod = openPeriod;
    }
}
