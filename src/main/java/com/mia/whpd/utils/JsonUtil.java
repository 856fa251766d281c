/*
 * Turns JSON response text from the server into app data: single strings, lists of beans and
 * single detail beans. The list and detail parsers read the response into a JSONObject and take an
 * array from one top-level key, mostly "data" but "data1" or "data3" in places. They copy named
 * fields from each element into a new bean with optString, so a missing field becomes "" instead
 * of an error. JSON errors are caught and printed inside each parser, so the caller gets an empty
 * or partial list, a default string or null rather than an exception. Several image URLs pass
 * through Utils.getFixedImageUrl with a size constant before they are stored. The last two methods
 * use Jackson to convert between JSON and arbitrary beans in both directions, and nothing is
 * shared between calls except the key constants.
 */
package com.mia.whpd.utils;

import com.mia.whpd.data.AreaTagInfo;
import com.mia.whpd.data.BannerInfo;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.data.EventChannelInfo;
import com.mia.whpd.data.EventCollectInfo;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.EventOrderInfo;
import com.mia.whpd.data.EventRecommendInfo;
import com.mia.whpd.data.EventSelectInfo;
import com.mia.whpd.data.NewsDetailInfo;
import com.mia.whpd.data.NewsInfo;
import com.mia.whpd.data.TeamUserInfo;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.data.UserMessageInfo;
import com.mia.whpd.data.VenueCollectInfo;
import com.mia.whpd.data.VenueInfo;
import com.mia.whpd.data.VenueOrderInfo;
import com.mia.whpd.data.VenueRoomDetailInfo;
import com.mia.whpd.data.VenueRoomInfo;
import com.mia.whpd.data.VenueRoomTimeQuanInfo;
import com.mia.whpd.data.VenueSelectInfo;
import com.mia.whpd.data.VenueTagInfo;
import com.mia.widget.seat.SeatInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Top-level key holding the request outcome, read by getStatus; it sits beside the payload
	 * arrays, not inside them.
	 */
	private static final String KEY_STATUS = "status";
	private static final String KEY_DATA = "data";
	private static final String KEY_DATA_1 = "data1";
	private static final String KEY_DATA_2 = "data2";
	private static final String KEY_DATA_3 = "data3";
	private static final String KEY_SEAT_LIST = "seatList";
	/**
	 * Top-level key read by getPageTotalResult; its value is returned as text, not as a number.
	 */
	private static final String KEY_PAGE_TOTAL = "pageTotal";
	/**
	 * Status text that marks success. getStatus returns the raw field, so a response
	 * {"status":"0",...} yields "0", which equals this constant when compared with equals.
	 */
	public static final String STATUS_SUCCESS = "0";

	/**
	 * Starts as "" so a response that is not valid JSON, or that has no status key, returns ""
	 * rather than null: getString throws JSONException for a missing key and the catch leaves this
	 * value. Example: {"status":"0","data":[]} returns "0"; an empty string passed in returns "".
	 */
	public static String getStatus(String jsonResp) {
		String result = "";
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			result = rootJson.getString(KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getStringResult(String jsonResp) {
		// Reads the top-level data field as a single string, with the same fallback of "" as
		// getStatus when the text fails to parse or the key is absent.
		String result = "";
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			result = rootJson.getString(KEY_DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getPageTotalResult(String jsonResp) {
		// The fallback here is "0", not "" as in the other string readers, so a response without
		// pageTotal, or one that fails to parse, reads as the text "0".
		String result = "0";
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			result = rootJson.getString(KEY_PAGE_TOTAL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getRoomBookId(String jsonResp) {
		// The result stays "" when the data array is empty, when its first element has no bookId,
		// or when the response fails to parse.
		String result = "";
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			// only the first entry is used
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				result = dataArray.getJSONObject(i).optString("bookId", "");
				// Leaving after the first pass makes the loop a guarded read of index 0: an empty
				// array skips the body entirely, so there is no index error to handle.
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取活动界面的广告list
	 */
	public static List<BannerInfo> getEventBannerList(String jsonResp) {
		// The list exists before parsing starts, so the method returns an empty list, never null,
		// when the text is not JSON or has no data array. Banners added before a later error, such
		// as a non-object element, stay in the returned list.
		List<BannerInfo> eventBannerList = new ArrayList<BannerInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			// getJSONArray throws when "data" is missing or is not an array, which sends control
			// straight to the catch and leaves the list empty.
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				BannerInfo eventBanner = new BannerInfo();
				eventBanner.setAdvertId(data.optString("advertId", ""));
				eventBanner.setAdvertTitle(data.optString("advertTitle", ""));
				eventBanner
						.setAdvertContent(data.optString("advertContent", ""));
				eventBanner.setAdvertConnectUrlId(data.optString(
						"advertConnectUrlId", ""));
				eventBanner.setAdverType(data.optString("adverType", ""));
				eventBanner.setAdvertPosSort(data
						.optString("advertPosSort", ""));
				// Only the picture URL is passed through Utils.getFixedImageUrl, here with
				// IMG_SIZE_750_400; every other banner field is stored exactly as sent.
				eventBanner
						.setAdvertPicUrl(Utils.getFixedImageUrl(
								data.optString("advertPicUrl", ""),
								Utils.IMG_SIZE_750_400));
				eventBannerList.add(eventBanner);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventBannerList;
	}

	/**
	 * 获取活动界面的频道list
	 */
	public static List<EventChannelInfo> getEventChannelList(String jsonResp) {
		// Same shape as the banner parser, but the tag image URL is stored raw, without
		// Utils.getFixedImageUrl.
		List<EventChannelInfo> eventChannelList = new ArrayList<EventChannelInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				EventChannelInfo eventChannel = new EventChannelInfo();
				eventChannel.setTagId(data.optString("tagId", ""));
				eventChannel.setTagName(data.optString("tagName", ""));
				eventChannel.setTagImageUrl(data.optString("tagImageUrl", ""));
				eventChannelList.add(eventChannel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventChannelList;
	}

	/**
	 * 获取推荐活动list（最多6条）
	 */
	public static List<EventRecommendInfo> getEventRecommendList(String jsonResp) {
		List<EventRecommendInfo> eventRecommendList = new ArrayList<EventRecommendInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			// Caps the number of elements read at six. Example: a data array of 10 entries gives
			// len 6, so indices 0 to 5 become beans and the rest are ignored; an array of 4 is
			// read whole and an empty one gives an empty list.
			int len = dataArray.length();
			if (len > 6) {
				len = 6;
			}
			for (int i = 0, j = len; i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				EventRecommendInfo eventRecommend = new EventRecommendInfo();
				eventRecommend.setActivityId(data.optString("activityId", ""));
				eventRecommend.setActivityName(data
						.optString("activityName", ""));
				eventRecommend.setActivityTagName(data.optString(
						"activityTagName", ""));
				// The icon URL is sized with IMG_SIZE_300_300; name, id and tag name are copied
				// unchanged.
				eventRecommend.setActivityIconUrl(Utils.getFixedImageUrl(
						data.optString("activityIconUrl", ""),
						Utils.IMG_SIZE_300_300));
				eventRecommendList.add(eventRecommend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventRecommendList;
	}

	/**
	 * 获取活动搜索页面的频道list
	 */
	public static List<EventChannelInfo> getEventChannelTagList(
			String jsonResp, boolean isFilter) {
		List<EventChannelInfo> eventChannelList = new ArrayList<EventChannelInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			// Tags come from "data1", not "data". If that key is missing, getJSONArray throws
			// before the synthetic first entry is added, so the result is an empty list rather
			// than one holding only that entry.
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA_1);
			// Both branches put one synthetic entry with an empty tagId at index 0 and then append
			// the server tags in order; they differ only in the display name of that first entry.
			// Example: three server tags give a list of four, whichever way isFilter is set.
			if (isFilter) {
				EventChannelInfo eventChannel0 = new EventChannelInfo();
				eventChannel0.setTagId("");
				eventChannel0.setTagName("\u5168\u90e8");
				// add(0, ...) on the still-empty list acts as an append; it fixes this entry at
				// index 0 before the loop appends the rest behind it.
				eventChannelList.add(0, eventChannel0);
				for (int i = 0, j = dataArray.length(); i < j; i += 1) {
					JSONObject data = dataArray.getJSONObject(i);
					EventChannelInfo eventChanel = new EventChannelInfo();
					eventChanel.setTagId(data.optString("tagId", ""));
					eventChanel.setTagName(data.optString("tagName", ""));
					eventChannelList.add(eventChanel);
				}
			} else {
				EventChannelInfo eventChannel0 = new EventChannelInfo();
				eventChannel0.setTagId("");
				eventChannel0.setTagName("\u7cbe\u9009");
				eventChannelList.add(0, eventChannel0);
				for (int i = 0, j = dataArray.length(); i < j; i += 1) {
					JSONObject data = dataArray.getJSONObject(i);
					EventChannelInfo eventChanel = new EventChannelInfo();
					eventChanel.setTagId(data.optString("tagId", ""));
					eventChanel.setTagName(data.optString("tagName", ""));
					eventChannelList.add(eventChanel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventChannelList;
	}

	/**
	 * 获取活动列表
	 */
	public static List<EventSelectInfo> getEventSelectList(String jsonResp) {
		// Every field, counts, price and coordinates included, is kept as text; no number is
		// parsed here, so a malformed value never ends this loop.
		List<EventSelectInfo> eventSelectList = new ArrayList<EventSelectInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				EventSelectInfo eventSelect = new EventSelectInfo();
				eventSelect.setActivityId(data.optString("activityId", ""));
				eventSelect.setDistance(data.optString("distance", ""));
				eventSelect.setActivityEndTime(data.optString(
						"activityEndTime", ""));
				eventSelect.setActivityLon(data.optString("activityLon", ""));
				eventSelect.setActivityAbleCount(data.optString(
						"activityAbleCount", ""));
				eventSelect.setActivityAddress(data.optString(
						"activityAddress", ""));
				eventSelect.setActivityName(data.optString("activityName", ""));
				eventSelect.setActivityStartTime(data.optString(
						"activityStartTime", ""));
				eventSelect.setActivityLat(data.optString("activityLat", ""));
				eventSelect.setActivityIsReservation(data.optString(
						"activityIsReservation", ""));
				eventSelect
						.setActivityPrice(data.optString("activityPrice", ""));
				eventSelect.setActivityLocation(data.optString(
						"activityLocation", ""));
				eventSelect.setActivityYearPraiseCount(data.optString(
						"activityYearPraiseCount", ""));
				eventSelect.setActivityCollectCount(data.optString(
						"activityCollectCount", ""));
				eventSelect.setActivityYearBrowseCount(data.optString(
						"activityYearBrowseCount", ""));
				eventSelect.setActivityCommentCount(data.optString(
						"activityCommentCount", ""));
				eventSelect.setActivityTypeName(data.optString(
						"activityTypeName", ""));
				eventSelect.setActivityTagName(data.optString(
						"activityTagName", ""));
				// Only the icon URL is rewritten, with IMG_SIZE_750_500, the same size used by the
				// event detail parser.
				eventSelect.setActivityIconUrl(Utils.getFixedImageUrl(
						data.optString("activityIconUrl", ""),
						Utils.IMG_SIZE_750_500));
				eventSelectList.add(eventSelect);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventSelectList;
	}

	/**
	 * 获取活动详情
	 */
	public static EventInfo getEventDetail(String jsonResp) {
		// Stays null unless the data array has at least one object, so null is the result for an
		// empty array, a missing key or text that fails to parse.
		EventInfo eventInfo = null;
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				// Only the first element is ever read, because the loop body returns on its first
				// pass; later elements are ignored.
				JSONObject data = dataArray.getJSONObject(i);
				eventInfo = new EventInfo();
				eventInfo.setActivityId(data.optString("activityId", ""));
				eventInfo.setActivityAddress(data.optString("activityAddress",
						""));
				eventInfo.setActivityName(data.optString("activityName", ""));
				eventInfo.setActivityTel(data.optString("activityTel", ""));
				eventInfo.setActivityMemo(data.optString("activityMemo", ""));
				eventInfo.setActivityLat(data.optString("activityLat", ""));
				eventInfo.setActivityLon(data.optString("activityLon", ""));
				eventInfo.setActivityEndTime(data
						.optString("activityEndTime", ""));
				eventInfo.setActivityStartTime(data.optString(
						"activityStartTime", ""));
				eventInfo.setActivityAbleCount(data.optString(
						"activityAbleCount", ""));
				eventInfo.setActivitySalesOnline(data.optString(
						"activitySalesOnline", ""));
				eventInfo.setActivityIsReservation(data.optString(
						"activityIsReservation", ""));
				eventInfo.setActivityJoinMethod(data.optString(
						"activityJoinMethod", ""));
				eventInfo.setShareUrl(data.optString("shareUrl", ""));
				eventInfo.setActivityIsCollect(data.optString(
						"activityIsCollect", ""));
				eventInfo.setActivityBrowseCount(data.optString(
						"activityBrowseCount", ""));
				eventInfo.setUserHeadImgUrl(data
						.optString("userHeadImgUrl", ""));
				eventInfo.setActivityPraiseCount(data.optString(
						"activityPraiseCount", ""));
				eventInfo.setTimeQuantum(data.optString("timeQuantum", ""));
				eventInfo.setActivityEventimes(data.optString(
						"activityEventimes", ""));
				eventInfo.setActivityEventIds(data.optString(
						"activityEventIds", ""));
				// This is the element's own status field, separate from the top-level status that
				// getStatus reads.
				eventInfo.setStatus(data.optString("status", ""));
				eventInfo.setEventCounts(data.optString("eventCounts", ""));
				eventInfo.setActivityTime(data.optString("activityTime", ""));
				eventInfo.setActivityNotice(data.optString("activityNotice",
						""));
				eventInfo.setActivityTagName(data.optString("activityTagName",
						""));
				eventInfo.setActivityPublicUser(data.optString(
						"activityPublicUser", ""));
				eventInfo.setActivityIsPraise(data.optString(
						"activityIsPraise", ""));
				// The event icon is sized with IMG_SIZE_750_500, while the user head image above
				// is kept raw.
				eventInfo.setActivityIconUrl(Utils.getFixedImageUrl(
						data.optString("activityIconUrl", ""),
						Utils.IMG_SIZE_750_500));
				return eventInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventInfo;
	}

	/**
	 * 获取活动评论列表
	 */
	public static List<CommentInfo> getCommentList(String jsonResp) {
		// Each element becomes one CommentInfo in server order; only the comment image URL is
		// passed through getFixedImageUrl (IMG_SIZE_300_300), the head image URL is stored raw.
		List<CommentInfo> commentInfoList = new ArrayList<CommentInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				CommentInfo commentInfo = new CommentInfo();
				commentInfo.setCommentId(data.optString("commentId", ""));
				commentInfo.setCommentTime(data.optString("commentTime", ""));
				commentInfo.setCommentUserNickName(data.optString(
						"commentUserNickName", ""));
				commentInfo.setCommentRemark(data
						.optString("commentRemark", ""));
				commentInfo.setUserHeadImgUrl(data
						.optString("userHeadImgUrl", ""));
				commentInfo.setCommentNums(data.optString("commentNums", ""));
				commentInfo.setCommentUserSex(data
						.optString("commentUserSex", ""));
				commentInfo.setCommentStar(data.optString("commentStar", ""));
				commentInfo.setName(data.optString("name", ""));
				commentInfo.setAddress(data.optString("address", ""));
				commentInfo.setCommentImgUrl(Utils.getFixedImageUrl(
						data.optString("commentImgUrl", ""),
						Utils.IMG_SIZE_300_300));
				commentInfoList.add(commentInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentInfoList;
	}

	/**
	 * 获取座位信息列表
	 */
	public static List<SeatInfo> getSeatInfoList(String jsonResp) {
		// The list is returned empty, not null, when anything in the seat path fails, and holds
		// the seats parsed before the first failure otherwise.
		List<SeatInfo> seatInfoList = new ArrayList<SeatInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			// Seats sit one level deeper than elsewhere: in the seatList array of the first
			// element of data. A missing data array, an empty data array or a missing seatList
			// each throws JSONException and yields an empty list.
			JSONArray seatArray = rootJson.getJSONArray(KEY_DATA)
					.getJSONObject(0).getJSONArray(KEY_SEAT_LIST);
			for (int i = 0, j = seatArray.length(); i < j; i += 1) {
				JSONObject seat = seatArray.getJSONObject(i);
				// Missing fields default to the texts "0", "0" and "3", so every seat goes through
				// the same parseInt path below.
				String row = seat.optString("seatRow", "0");
				String col = seat.optString("seatColumn", "0");
				String status = seat.optString("seatStatus",
						String.valueOf(3));
				SeatInfo seatInfo = new SeatInfo();
				// Integer.parseInt throws NumberFormatException for text such as "" or "1.5". The
				// general catch handles it, so the first bad seat ends the loop and only earlier
				// seats are returned. Example: seats with rows "2", "3", "A" give a list of two.
				seatInfo.setRow(Integer.parseInt(row));
				seatInfo.setColumn(Integer.parseInt(col));
				seatInfo.setStatus(Integer.parseInt(status));
				seatInfoList.add(seatInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seatInfoList;
	}

	/**
	 * 获取会所标签列表
	 */
	public static List<VenueTagInfo> getVenueTagList(String jsonResp,
			boolean isFilter) {
		// Reads "data". With isFilter true, a synthetic entry with an empty tagId comes first and
		// the server tags follow; with false, only the server tags are returned. Example: five
		// server tags give six or five entries.
		List<VenueTagInfo> venueTagList = new ArrayList<VenueTagInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			// Missing or non-array data throws here, before any synthetic entry is added, so even
			// the isFilter case returns an empty list.
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			if (isFilter) {
				VenueTagInfo venueTag0 = new VenueTagInfo();
				venueTag0.setTagId("");
				venueTag0.setTagName("\u5168\u90e8");
				venueTagList.add(0, venueTag0);
				for (int i = 0, j = dataArray.length(); i < j; i += 1) {
					JSONObject data = dataArray.getJSONObject(i);
					VenueTagInfo venueTag = new VenueTagInfo();
					venueTag.setTagId(data.optString("tagId", ""));
					venueTag.setTagName(data.optString("tagName", ""));
					venueTagList.add(venueTag);
				}
			} else {
				for (int i = 0, j = dataArray.length(); i < j; i += 1) {
					JSONObject data = dataArray.getJSONObject(i);
					VenueTagInfo venueTag = new VenueTagInfo();
					venueTag.setTagId(data.optString("tagId", ""));
					venueTag.setTagName(data.optString("tagName", ""));
					venueTagList.add(venueTag);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueTagList;
	}

	/**
	 * 获取会所列表
	 */
	public static List<VenueSelectInfo> getVenueSelectList(String jsonResp) {
		// One VenueSelectInfo per element of data, in server order; distance, coordinates and
		// phone stay text.
		List<VenueSelectInfo> venueSelectList = new ArrayList<VenueSelectInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				VenueSelectInfo venueSelect = new VenueSelectInfo();
				venueSelect.setVenueId(data.optString("venueId", ""));
				venueSelect.setVenueName(data.optString("venueName", ""));
				venueSelect.setVenueTagName(data.optString("venueTagName", ""));
				venueSelect.setVenueAddress(data.optString("venueAddress", ""));
				venueSelect.setDistance(data.optString("distance", ""));
				venueSelect.setVenueLat(data.optString("venueLat", ""));
				venueSelect.setVenueLon(data.optString("venueLon", ""));
				venueSelect.setVenueMobile(data.optString("venueMobile", ""));
				// The venue icon is sized with IMG_SIZE_300_300 for the list, while the venue
				// detail parser uses IMG_SIZE_750_500.
				venueSelect.setVenueIconUrl(Utils.getFixedImageUrl(
						data.optString("venueIconUrl", ""),
						Utils.IMG_SIZE_300_300));
				venueSelectList.add(venueSelect);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueSelectList;
	}

	/**
	 * 获取会所信息详情
	 */
	public static VenueInfo getVenueDetail(String jsonResp) {
		// Same first-element rule as getEventDetail: null for an empty array, a missing key or
		// text that fails to parse; otherwise a bean built from element 0.
		VenueInfo venueInfo = null;
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				venueInfo = new VenueInfo();
				venueInfo.setVenueAddress(data.optString("venueAddress", ""));
				venueInfo.setVenueHasAntique(data.optString("venueHasAntique",
						""));
				venueInfo.setVenueHasRoom(data.optString("venueHasRoom", ""));
				venueInfo.setVenueLat(data.optString("venueLat", ""));
				venueInfo.setVenueLon(data.optString("venueLon", ""));
				venueInfo.setVenueName(data.optString("venueName", ""));
				venueInfo.setVenueId(data.optString("venueId", ""));
				venueInfo.setVenueMemo(data.optString("venueMemo", ""));
				venueInfo.setVenueMobile(data.optString("venueMobile", ""));
				venueInfo.setShareUrl(data.optString("shareUrl", ""));
				venueInfo.setUserHeadImgUrl(data
						.optString("userHeadImgUrl", ""));
				venueInfo.setVenuePraiseCount(data.optString("venuePraiseCount",
						""));
				venueInfo.setVenueIsCollect(data.optString("venueIsCollect", ""));
				venueInfo.setVenueIsPraise(data.optString("venueIsPraise", ""));
				venueInfo.setVenueBrowseCount(data.optString("venueBrowseCount",
						""));
				// Only the venue icon is rewritten; the user head image URL above is stored raw.
				venueInfo.setVenueIconUrl(Utils.getFixedImageUrl(
						data.optString("venueIconUrl", ""),
						Utils.IMG_SIZE_750_500));
				return venueInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueInfo;
	}

	/**
	 * 获取会所房间列表
	 */
	public static List<VenueRoomInfo> getVenueRoomList(String jsonResp) {
		// Each room keeps its reserve flag and area as text; the room picture is sized with
		// IMG_SIZE_300_300.
		List<VenueRoomInfo> venueRoomList = new ArrayList<VenueRoomInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				VenueRoomInfo venueRoom = new VenueRoomInfo();
				venueRoom.setRoomId(data.optString("roomId", ""));
				venueRoom.setRoomName(data.optString("roomName", ""));
				venueRoom.setRoomArea(data.optString("roomArea", ""));
				venueRoom.setRoomIsReserve(data.optString("roomIsReserve", ""));
				venueRoom.setRoomPicUrl(Utils.getFixedImageUrl(
						data.optString("roomPicUrl", ""),
						Utils.IMG_SIZE_300_300));
				venueRoomList.add(venueRoom);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueRoomList;
	}

	/**
	 * 获取团名列表
	 */
	public static List<TeamUserInfo> getTeamUserInfoList(String jsonResp) {
		// All four fields are copied as plain strings; nothing is sized or converted.
		List<TeamUserInfo> teamUserInfoList = new ArrayList<TeamUserInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				TeamUserInfo teamUser = new TeamUserInfo();
				teamUser.setUserMobileNo(data.optString("userMobileNo", ""));
				teamUser.setTuserId(data.optString("tuserId", ""));
				teamUser.setTeamUserName(data.optString("teamUserName", ""));
				teamUser.setUserName(data.optString("userName", ""));
				teamUserInfoList.add(teamUser);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return teamUserInfoList;
	}

	/**
	 * 获取房间详情信息
	 */
	public static VenueRoomDetailInfo getVenueRoomDetailInfo(String jsonResp) {
		// Reads the "data1" array, not "data", and builds a bean only from its first element; null
		// when that array is empty, missing or unparsable.
		VenueRoomDetailInfo venueRoom = null;
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA_1);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				venueRoom = new VenueRoomDetailInfo();
				venueRoom.setRoomId(data.optString("roomId", ""));
				venueRoom.setRoomName(data.optString("roomName", ""));
				venueRoom.setRoomCapacity(data.optString("roomCapacity", ""));
				venueRoom.setRoomArea(data.optString("roomArea", ""));
				venueRoom.setRoomTagName(data.optString("roomTagName", ""));
				venueRoom
						.setRoomConsultTel(data.optString("roomConsultTel", ""));
				venueRoom.setRoomFee(data.optString("roomFee", ""));
				venueRoom.setFacility(data.optString("facility", ""));
				venueRoom.setVenueName(data.optString("venueName", ""));
				venueRoom.setVenueAddress(data.optString("venueAddress", ""));
				venueRoom.setRoomRemark(data.optString("roomRemark", ""));
				// The room picture uses IMG_SIZE_750_500 here, unlike the room list parser, which
				// uses IMG_SIZE_300_300.
				venueRoom.setRoomPicUrl(Utils.getFixedImageUrl(
						data.optString("roomPicUrl", ""),
						Utils.IMG_SIZE_750_500));
				return venueRoom;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueRoom;
	}

	/**
	 * 获取某个房间各个时间段是否被预定
	 */
	public static List<VenueRoomTimeQuanInfo> getVenueRoomTimeQuanList(
			String jsonResp) {
		// One entry per element of data, in server order, each holding date, status, bookId and
		// open period as text; no grouping, sorting or status check is done here.
		List<VenueRoomTimeQuanInfo> roomTimeQuanList = new ArrayList<VenueRoomTimeQuanInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				VenueRoomTimeQuanInfo roomTimeQuan = new VenueRoomTimeQuanInfo();
				roomTimeQuan.setCurDate(data.optString("curDate", ""));
				roomTimeQuan.setStatus(data.optString("status", ""));
				roomTimeQuan.setBookId(data.optString("bookId", ""));
				roomTimeQuan.setOpenPeriod(data.optString("openPeriod", ""));
				roomTimeQuanList.add(roomTimeQuan);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return roomTimeQuanList;
	}

	/**
	 * 获取用户信息详细
	 */
	public static UserInfo getUserInfo(String jsonResp) {
		// Built from the first element of data only; null when that array is empty, missing or
		// unparsable. Every field is copied as text without conversion.
		UserInfo userInfo = null;
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				userInfo = new UserInfo();
				userInfo.setUserId(data.optString("userId", ""));
				userInfo.setUserName(data.optString("userName", ""));
				userInfo.setUserPwd(data.optString("userPwd", ""));
				userInfo.setUserNickName(data.optString("userNickName", ""));
				userInfo.setUserEmail(data.optString("userEmail", ""));
				userInfo.setUserSex(data.optString("userSex", ""));
				userInfo.setUserAge(data.optString("userAge", ""));
				userInfo.setUserAddress(data.optString("userAddress", ""));
				userInfo.setUserHeadImgUrl(data
						.optString("userHeadImgUrl", ""));
				userInfo.setUserBirth(data.optString("userBirth", ""));
				userInfo.setUserIsLogin(data.optString("userIsLogin", ""));
				userInfo.setUserIsDisable(data.optString("userIsDisable", ""));
				userInfo.setUserTelephone(data.optString("userTelephone", ""));
				userInfo.setUserMobileNo(data.optString("userMobileNo", ""));
				userInfo.setUserQq(data.optString("userQq", ""));
				userInfo.setUserRemark(data.optString("userRemark", ""));
				userInfo.setRegisterCode(data.optString("registerCode", ""));
				userInfo.setRegisterCount(data.optString("registerCount", ""));
				userInfo.setUserProvince(data.optString("userProvince", ""));
				userInfo.setUserCity(data.optString("userCity", ""));
				userInfo.setUserArea(data.optString("userArea", ""));
				userInfo.setUserType(data.optString("userType", ""));
				userInfo.setUserCardNo(data.optString("userCardNo", ""));
				userInfo.setCommentStatus(data.optString("commentStatus", ""));
				userInfo.setLoginType(data.optString("loginType", ""));
				userInfo.setUserStatus(data.optString("userStatus", ""));
				return userInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 获取新闻列表
	 */
	public static List<NewsInfo> getNewsList(String jsonResp) {
		// Each element becomes one NewsInfo in server order; the video URL is stored raw.
		List<NewsInfo> newsList = new ArrayList<NewsInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				NewsInfo news = new NewsInfo();
				news.setNewsId(data.optString("newsId", ""));
				news.setNewsIconUrl(data.optString("newsIconUrl", ""));
				news.setPublishDate(data.optString("publishDate", ""));
				news.setNewsTitle(data.optString("newsTitle", ""));
				news.setNewsContent(data.optString("newsContent", ""));
				news.setVideoUrl(data.optString("videoUrl", ""));
				// This second set of the icon URL replaces the raw value set a few lines up, so
				// the bean keeps the result of Utils.getFixedImageUrl with IMG_SIZE_300_300.
				news.setNewsIconUrl(Utils.getFixedImageUrl(
						data.optString("newsIconUrl", ""),
						Utils.IMG_SIZE_300_300));
				newsList.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsList;
	}

	/**
	 * 获取新闻详情
	 */
	public static NewsDetailInfo getNewsDetail(String jsonResp) {
		// First-element rule again: null for an empty, missing or unparsable data array. No image
		// field is read here, so no URL is rewritten.
		NewsDetailInfo newsDetail = null;
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				newsDetail = new NewsDetailInfo();
				newsDetail.setNewsId(data.optString("newsId", ""));
				newsDetail.setNewsTitle(data.optString("newsTitle", ""));
				newsDetail.setNewsContent(data.optString("newsContent", ""));
				newsDetail
						.setNewsCreateDate(data.optString("newsCreateDate", ""));
				newsDetail.setNewsSource(data.optString("newsSource", ""));
				newsDetail.setNewsBrowseCount(data.optString(
						"newsBrowseCount", ""));
				newsDetail.setNewsTagName(data.optString("newsTagName", ""));
				newsDetail.setShareUrl(data.optString("shareUrl", ""));
				newsDetail.setNewsCollectCount(data.optString(
						"newsCollectCount", ""));
				newsDetail.setCommonIsPraise(data.optString("commonIsPraise",
						""));
				return newsDetail;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsDetail;
	}

	/**
	 * 获取活动订单列表
	 */
	public static List<EventOrderInfo> getEventOrderList(String jsonResp) {
		// Each element becomes one EventOrderInfo. The QR code and icon URLs are stored raw,
		// without getFixedImageUrl, and price, vote count and seats stay as text.
		List<EventOrderInfo> eventOrderList = new ArrayList<EventOrderInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				EventOrderInfo eventOrder = new EventOrderInfo();
				eventOrder.setActivityQrcodeUrl(data.optString(
											"activityQrcodeUrl", ""));
				eventOrder.setActivityId(data.optString("activityId", ""));
				eventOrder.setActivityEventDateTime(data.optString(
											"activityEventDateTime", ""));
				eventOrder.setOrderNumber(data.optString("orderNumber", ""));
				eventOrder.setOrderValidateCode(data.optString(
											"orderValidateCode", ""));
				eventOrder.setActivityAddress(data.optString("activityAddress", ""));
				eventOrder.setActivityName(data.optString("activityName", ""));
				eventOrder.setActivityIconUrl(data.optString(
											"activityIconUrl", ""));
				eventOrder.setActivityOrderId(data.optString("activityOrderId", ""));
				eventOrder.setOrderPrice(data.optString("orderPrice", ""));
				eventOrder.setOrderVotes(data.optString("orderVotes", ""));
				eventOrder.setOrderTime(data.optString("orderTime", ""));
				eventOrder.setActivityCommentNum(data.optString(
											"activityCommentNum", ""));
				eventOrder.setActivitySalesOnline(data.optString(
											"activitySalesOnline", ""));
				eventOrder.setActivityIsReservation(data.optString(
											"activityIsReservation", ""));
				eventOrder.setOrderSummary(data.optString("orderSummary", ""));
				eventOrder.setOrderPayStatus(data.optString("orderPayStatus", ""));
				eventOrder.setOrderLine(data.optString("orderLine", ""));
				eventOrder.setActivitySeats(data.optString("activitySeats", ""));
				eventOrderList.add(eventOrder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventOrderList;
	}
	
	/**
	 * 获取会所订单列表
	 */
	public static List<VenueOrderInfo> getVenueOrderList(String jsonResp) {
		// Each element becomes one VenueOrderInfo; keys are read exactly as spelled, including
		// roomRicUrl, and both URL fields are copied raw.
		List<VenueOrderInfo> venueOrderList = new ArrayList<VenueOrderInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				VenueOrderInfo venueOrder = new VenueOrderInfo();
				venueOrder.setCurDate(data.optString("curDate", ""));
				venueOrder.setRoomFee(data.optString("roomFee", ""));
				venueOrder.setVenueAddress(data.optString("venueAddress", ""));
				venueOrder.setRoomOrderCreateTime(data.optString(
												"roomOrderCreateTime", ""));
				venueOrder.setRoomName(data.optString("roomName", ""));
				venueOrder.setTuserTeamName(data.optString("tuserTeamName", ""));
				venueOrder.setRoomOrderId(data.optString("roomOrderId", ""));
				venueOrder.setRoomRicUrl(data.optString("roomRicUrl", ""));
				venueOrder.setValidCode(data.optString("validCode", ""));
				venueOrder.setRoomId(data.optString("roomId", ""));
				venueOrder.setCommentCount(data.optString("commentCount", ""));
				venueOrder.setVenueName(data.optString("venueName", ""));
				venueOrder.setRoomOrderNo(data.optString("roomOrderNo", ""));
				venueOrder.setOpenPeriod(data.optString("openPeriod", ""));
				venueOrder.setRoomsCount(data.optString("roomsCount", ""));
				venueOrder.setRoomQrcodeUrl(data.optString(
												"roomQrcodeUrl", ""));
				venueOrder.setRoomTime(data.optString("roomTime", ""));
				venueOrder.setOrderStatus(data.optString("orderStatus", ""));
				venueOrderList.add(venueOrder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueOrderList;
	}
	
	/**
	 * 获取区域列表（使用内置的区域数据，忽略传入的jsonResp）
	 */
	public static List<String> getAreaList(String jsonResp) {
		List<String> areaList = new ArrayList<String>();
		try {
			// The fixed text always parses, so the method returns the same 17 entries in the order
			// written, which is not sorted by their leading numbers.
			jsonResp = "{\"data\":[{\"areaCode\":\"46:\\u9ec4\\u6d66\\u533a\"},{\"areaCode\":\"48:\\u5f90\\u6c47\\u533a\"},{\"areaCode\":\"50:\\u9759\\u5b89\\u533a\"},{\"areaCode\":\"49:\\u957f\\u5b81\\u533a\"},{\"areaCode\":\"51:\\u666e\\u9640\\u533a\"},{\"areaCode\":\"52:\\u95f8\\u5317\\u533a\"},{\"areaCode\":\"53:\\u8679\\u53e3\\u533a\"},{\"areaCode\":\"54:\\u6768\\u6d66\\u533a\"},{\"areaCode\":\"58:\\u6d66\\u4e1c\\u65b0\\u533a\"},{\"areaCode\":\"56:\\u5b9d\\u5c71\\u533a\"},{\"areaCode\":\"57:\\u5609\\u5b9a\\u533a\"},{\"areaCode\":\"60:\\u677e\\u6c5f\\u533a\"},{\"areaCode\":\"61:\\u9752\\u6d66\\u533a\"},{\"areaCode\":\"55:\\u95f5\\u884c\\u533a\"},{\"areaCode\":\"59:\\u91d1\\u5c71\\u533a\"},{\"areaCode\":\"63:\\u5949\\u8d24\\u533a\"},{\"areaCode\":\"64:\\u5d07\\u660e\\u53bf\"}]}";
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				// Each areaCode value is kept whole, the number and the colon included; any
				// splitting of the two parts happens outside this method.
				String area = data.optString("areaCode", "");
				areaList.add(area);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return areaList;
	}
	
	/**
	 * 获取区域标签列表
	 */
	public static List<AreaTagInfo> getAreaTagList(String jsonResp) {
		// Unlike the venue and channel tag parsers, there is no flag here: when the array parses,
		// the synthetic entry is always first and the server tags follow.
		List<AreaTagInfo> areaTagList = new ArrayList<AreaTagInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			// Tags come from "data3". If it is missing, getJSONArray throws before the synthetic
			// entry is added, so the result is an empty list, not a list of one.
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA_3);
			AreaTagInfo areaTag0 = new AreaTagInfo();
			areaTag0.setTagId("");
			areaTag0.setTagName("\u5168\u90e8");
			areaTagList.add(0, areaTag0);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				AreaTagInfo areaTag = new AreaTagInfo();
				areaTag.setTagId(data.optString("tagId", ""));
				areaTag.setTagName(data.optString("tagName", ""));
				areaTagList.add(areaTag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return areaTagList;
	}
	
	/**
	 * 获取活动收藏列表
	 */
	public static List<EventCollectInfo> getEventCollectList(String jsonResp) {
		// Each element becomes one EventCollectInfo; the image URL is read from activityImgUrl and
		// stored raw, without getFixedImageUrl.
		List<EventCollectInfo> eventCollectList = new ArrayList<EventCollectInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				EventCollectInfo eventCollect = new EventCollectInfo();
				eventCollect.setActivityId(data.optString("activityId", ""));
				eventCollect.setActivityAddress(data.optString(
										"activityAddress", ""));
				eventCollect.setActivityName(data.optString("activityName", ""));
				eventCollect.setActivityImgUrl(data.optString(
										"activityImgUrl", ""));
				eventCollect.setActivityStartTime(data.optString(
										"activityStartTime", ""));
				eventCollect.setActivityEndTime(data.optString("activityEndTime", ""));
				
				eventCollectList.add(eventCollect);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventCollectList;
	}

	/**
	 * 获取会所收藏列表
	 */
	public static List<VenueCollectInfo> getVenueCollectList(String jsonResp) {
		// Each element becomes one VenueCollectInfo; only the icon URL is sized, with
		// IMG_SIZE_300_300, as in the venue list parser.
		List<VenueCollectInfo> venueCollectList = new ArrayList<VenueCollectInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				VenueCollectInfo venueCollect = new VenueCollectInfo();
				venueCollect.setVenueAddress(data.optString("venueAddress", ""));
				venueCollect.setVenueName(data.optString("venueName", ""));
				venueCollect.setVenueId(data.optString("venueId", ""));
				venueCollect.setVenueIconUrl(Utils.getFixedImageUrl(
									data.optString("venueIconUrl", ""),
									Utils.IMG_SIZE_300_300));
				
				venueCollectList.add(venueCollect);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return venueCollectList;
	}
	
	/**
	 * 获取用户消息列表
	 */
	public static List<UserMessageInfo> getUserMessageList(String jsonResp) {
		// Each element becomes one message with content, type and id as text, in server order.
		List<UserMessageInfo> userMessageList = new ArrayList<UserMessageInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				UserMessageInfo messageInfo = new UserMessageInfo();
				messageInfo.setMessageContent(data.optString("messageContent", ""));
				messageInfo.setMessageType(data.optString("messageType", ""));
				messageInfo.setUserMessageId(data.optString("userMessageId", ""));
				userMessageList.add(messageInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userMessageList;
	}
	
	public static ArrayList<VenueTagInfo> getVenueTagName(String jsonResp) {
		// Parses "data" like getVenueTagList with isFilter false, with no synthetic entry, but is
		// declared to return ArrayList instead of List.
		ArrayList<VenueTagInfo> list = new ArrayList<VenueTagInfo>();
		try {
			JSONObject rootJson = new JSONObject(jsonResp);
			JSONArray dataArray = rootJson.getJSONArray(KEY_DATA);
			for (int i = 0, j = dataArray.length(); i < j; i += 1) {
				JSONObject data = dataArray.getJSONObject(i);
				VenueTagInfo tagInfo = new VenueTagInfo();
				tagInfo.setTagId(data.optString("tagId", ""));
				tagInfo.setTagName(data.optString("tagName", ""));
				list.add(tagInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * json串转换为java对象
	 * 若转换失败，返回null
	 */
	public static <T>Object JSONToObj(String jsonStr, Class<T> clazz) {
		// Stays null when binding fails, so null is the only failure signal. The return type is
		// Object, so the result must be cast to T before use.
		T t = null;
		try {
			// A new Jackson ObjectMapper is made on each call. readValue binds the whole text to
			// clazz, and any exception it throws, such as malformed JSON or a field with no
			// matching property under Jackson's default settings, is printed and swallowed.
			ObjectMapper objectMapper = new ObjectMapper();
			t = objectMapper.readValue(jsonStr, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * java 对象转为jsonobject
	 */
	public static <T>  JSONObject objectToJson(T obj) throws JSONException, IOException {
		// Serializes obj to text with a fresh Jackson ObjectMapper, then parses that text into an
		// org.json JSONObject. An IOException from Jackson reaches the caller unchanged.
		ObjectMapper mapper = new ObjectMapper();
		String jsonStr = null;
		try {
			jsonStr = mapper.writeValueAsString(obj);
		}catch (IOException e) {
			throw e;
		}
		
			
		// The JSONObject constructor accepts only a JSON object, so an obj that serializes to an
		// array, for example a list, makes this line throw JSONException to the caller.
		return new JSONObject(jsonStr);
	}

}
