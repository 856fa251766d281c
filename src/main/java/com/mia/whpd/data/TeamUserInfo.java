/*
 * Serializable holder for a team user's name, team user name, mobile number and tuserId, all kept
 * as plain strings set and read through getters and setters with no checks, so any of them may be
 * null.
 */
package com.mia.whpd.data;

import java.io.Serializable;

public class TeamUserInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 742878859732817554L;
    private String userName;
    private String teamUserName;
    private String userMobileNo;
    private String tuserId;


    public String getUserMobileNo() {
        return userMobileNo;
    }

    public void setUserMobileNo(String userMobileNo) {
        this.userMobileNo = userMobileNo;
    }

    public String getTuserId() {
        return tuserId;
    }

    public void setTuserId(String tuserId) {
        this.tuserId = tuserId;
    }

    public String getTeamUserName() {
        return teamUserName;
    }

    public void setTeamUserName(String teamUserName) {
        this.teamUserName = teamUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
