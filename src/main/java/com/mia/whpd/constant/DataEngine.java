/*
 * Keeps one shared slot per kind of current record (user, event, event and venue orders, venue,
 * room, team members) so screens can hand objects to each other through a single instance.
 * getInstance creates that instance on the first call, under the class lock. Setters store
 * references without copying and getters return those same objects, so changes made through any
 * holder are seen by all holders. Only the team member list starts non-null, as an empty list; the
 * other slots stay null until set.
 */
package com.mia.whpd.constant;

import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.EventOrderInfo;
import com.mia.whpd.data.TeamUserInfo;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.data.VenueInfo;
import com.mia.whpd.data.VenueOrderInfo;
import com.mia.whpd.data.VenueRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class DataEngine {

	private UserInfo mUserInfo;
	private EventInfo mEventInfo;
	private EventOrderInfo mEventOrderInfo;
	private VenueOrderInfo mVenueOrderInfo;
	
	private VenueInfo mVenueInfo;
	private List<TeamUserInfo> mTeamUserInfoList;
	private VenueRoomInfo mVenueRoomInfo;
	private TeamUserInfo mTeamUserInfo;

	/**
	 * The public constructor still lets code build separate instances that do not share these
	 * slots.
	 */
	public DataEngine() {
		mTeamUserInfoList = new ArrayList<TeamUserInfo>();
	}

	private static DataEngine sDataEngine = null;

	public static synchronized DataEngine getInstance() {
		if (sDataEngine == null) {
			sDataEngine = new DataEngine();
		}
		return sDataEngine;
	}
	
	public void setVenueInfo(VenueInfo venueinfo) {
		mVenueInfo = venueinfo;
	}
	
	public VenueInfo getVenueInfo() {
		return mVenueInfo;
	}
	
	public List<TeamUserInfo> getTeamUserInfoList() {
		return mTeamUserInfoList;
	}
	
	/**
	 * Passing null replaces the starting empty list, and the getter then returns null.
	 */
	public void setTeamUserInfoList(List<TeamUserInfo> teamUserInfo) {
		mTeamUserInfoList = teamUserInfo;
	}
	
	public TeamUserInfo getTeamUserInfo() {
		return mTeamUserInfo;
	}
	
	public void setTeamUserInfo(TeamUserInfo teamUserInfo) {
		mTeamUserInfo = teamUserInfo;
	}
	
	public VenueRoomInfo getVenueRoomInfo() {
		return mVenueRoomInfo;
	}
	
	public void setVenueRoomInfo(VenueRoomInfo venueroom) {
		mVenueRoomInfo = venueroom;
	}
	
	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo userinfo) {
		mUserInfo = userinfo;
	}
	
	public EventInfo getEventInfo() {
		return mEventInfo;
	}
	
	public void setEventInfo(EventInfo eventinfo) {
		mEventInfo = eventinfo;
	}
	
	public EventOrderInfo getEventOrderInfo() {
		return mEventOrderInfo;
	}
	
	public void setEventOrderInfo(EventOrderInfo eventOrderInfo) {
		mEventOrderInfo = eventOrderInfo;
	}
	
	public VenueOrderInfo getVenueOrderInfo() {
		return mVenueOrderInfo;
	}
	
	public void setVenueOrderInfo(VenueOrderInfo venueOrderInfo) {
		mVenueOrderInfo = venueOrderInfo;
	}
}
