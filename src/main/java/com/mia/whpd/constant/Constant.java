/*
 * Shared codes for the app: string status and type codes, request and result codes for exchanges
 * between screens, parameter keys, tag display texts and limits. Fields declared in an interface
 * are implicitly public, static and final, so each of these is a compile-time constant.
 */
package com.mia.whpd.constant;

public interface Constant {

	String COMMENT_TYPE_FEEDBACK = "0";
	
	String COMMENT_TYPE_VENUE = "1";
	
	String COMMENT_TYPE_EVENT = "2";
	
	String COMMENT_TYPE_NEWS = "11";
	
	String EVENT_STATUS_EXPIRED = "0";
	
	String EVENT_STATUS_NOEXPIRED = "1";
	
	String ORDER_STATUS_PRETICKET = "1";
	
	String ORDER_STATUS_CANCELED = "2";
	
	String ORDER_STATUS_GOTTICKET = "3";
	
	String ORDER_STATUS_CHECKED = "4";
	
	String ORDER_STATUS_INVALID = "5";
	
	/**
	 * The antique, room and reservation flags use "1" for no and "2" for yes, while the praise,
	 * collect and news recommend flags use "0" and "1".
	 */
	String HAS_ANTIQUE_N = "1";
	
	String HAS_ANTIQUE_Y = "2";
	
	String HAS_ROOM_N = "1";
	
	String HAS_ROOM_Y = "2";
	
	String PRAISE_N = "0";
	
	String PRAISE_Y = "1";
	
	String COLLECT_N = "0";
	
	String COLLECT_Y = "1";
	
	/**
	 * Online sales is coded by letter, "N" or "Y", not by digit.
	 */
	String SALESONLINE_N = "N";
	
	String SALESONLINE_Y = "Y";
	
	String RESERVATION_N = "1";
	
	String RESERVATION_Y = "2";
	
	String NEWS_RECOMMEND_N = "0";
	
	String NEWS_RECOMMEND_Y = "1";
	
	String SEX_FEMALE = "2";

	String SEX_MALE = "1";

	String USER_STATUS_AUTHED = "1";

	String USER_STATUS_AUTHING = "0";

	String USER_STATUS_REFUSED = "2";
	
	String USER_STATUS_UNAUTH = "3";

	String USERTYPE_NORMAL = "1";

	String USERTYPE_MANAGER = "2";

	String UPLOAD_TYPE_USERICON = "2";

	/**
	 * Upload model type and upload type agree on "2" for the user icon but differ for files: "3"
	 * versus "1".
	 */
	String UPLOAD_MODEL_TYPE_USERICON = "2";

	String UPLOAD_MODEL_TYPE_FILES = "3";

	String UPLOAD_TYPE_FILES = "1";
	
	/**
	 * Room reserve uses the opposite pattern from the reservation flag: "1" is yes and "0" is no.
	 */
	String ROOM_RESERVE_Y = "1";
	
	String ROOM_RESERVE_N = "0";

	int REQ_CODE_USER = 1000;

	int REQ_CODE_NAME = 1001;

	int REQ_CODE_SEX = 1002;

	int REQ_CODE_AREA = 1003;

	int REQ_CODE_ICON = 1004;

	int REQ_CODE_START_CAMERA = 1005;

	int REQ_CODE_START_GALLERY = 1006;

	int REQ_CODE_START_CROPPIC = 1007;
	
	int REQ_CODE_CHOOSE_CAMERA = 1008;
	
	int REQ_CODE_UPLOAD_IDCARD = 1009;

	int REQ_CODE_PWD = 1010;

	/**
	 * Result codes 2000 to 2004 match request codes 1000 to 1004 in their last digit; the later
	 * result codes break this pattern and are not in order, as 2009, 2011 and 2010 show.
	 */
	int RESULT_UPDATE_USER = 2000;

	int RESULT_UPDATE_NAME = 2001;

	int RESULT_UPDATE_SEX = 2002;

	int RESULT_UPDATE_AREA = 2003;

	int RESULT_UPDATE_ICON = 2004;
	
	int RESULT_CHOOSE_CAMERA_IMAGE = 2009;
	
	int RESULT_UPLOAD_IDCARD = 2011;
	
	int RESULT_CHOOSE_IMAGE = 2010;

	int DATA_TYPE_NEWS = 1;

	int DATA_TYPE_READ = 17;

	String TABPAGE_TEXT = "title";

	String KEY_FROM = "event_source";

	/**
	 * Values 1 to 4 are the sources defined for KEY_FROM; 1 and 2 recur in the search, order and
	 * event list groups, so a number only has meaning inside its own group.
	 */
	int FROM_EVENT = 1;

	int FROM_VENUE = 2;

	int FROM_SEARCH = 3;

	int FROM_MAP = 4;

	int SEARCH_TYPE_EVENT = 1;

	int SEARCH_TYPE_VENUE = 2;

	int PAGE_SIZE = 20;
	
	int ORDER_TPYE_EVENT = 1;
	
	int ORDER_TPYE_VENUE = 2;
	
	int EVENT_LIST_TYPE_LIKE = 1;
	
	int EVENT_LIST_TYPE_COMMON = 2;

	String KEY_PARAM_EVENT_TYPE = "event_type";

	String KEY_PARAM_EVENT_LOCATE = "event_locate";

	String KEY_PARAM_EVENT_TAG = "event_tag";

	String KEY_PARAM_VENUE_LOCATE = "venue_locate";

	String KEY_PARAM_VENUE_TYPE = "venue_type";

	String KEY_PARAM_VENUE_TAG = "venue_tag";

	String KEY_PARAM_SEARCH_TEXT = "search_text";

	String KEY_PARAM_SEARCH_TYPE = "search_type";
	
	String KEY_PARAM_VENUE_ID = "venue_id";
	
	String KEY_PARAM_DISTANCE = "distance";
	
	String KEY_PARAM_VENUE_ADDRESS = "venue_address";
	
	String TAG_ID = "tagId";

	/**
	 * Tag constants hold the display text itself, so matching a tag means matching its exact text.
	 */
	String TAG_XIQU = "戏曲";

	String TAG_ZHANLAN = "展览";

	String TAG_SHOW = "演出";

	String TAG_MUSIC = "音乐";

	String TAG_DANCE = "舞蹈";

	String TAG_ART = "艺术";

	String TAG_CLASS = "讲座";

	String TAG_MATCH = "赛事";

	String TAG_TRAINNING = "培训";

	String TAG_SPORT = "运动";

	String TAG_MOVIE = "电影";

	String TAG_OTHER = "其他";
	
	String TAG_DIY = "DIY";
	
	String TAG_READ = "阅读";
	
	String TAG_QINZI = "亲子";
	
	String TAG_PHOTO = "摄影";
	
	String TAG_PAINT = "绘画";
	
	String TAG_ZHIYUANZHE = "志愿者";
	
	String READ_CODE_PLATFORM = "wenhuapingtai";

	String READ_CODE_BOOK = "shuzitushu";

	String READ_CODE_ZAZHI = "wenhuazazhi";
	
	String NEWS_CODE_FOCUS = "redianguanzhu";
	
	String NEWS_CODE_CULTURE = "wenhuaxinwen";
	
	int COMMENT_IMAGE_MAX_COUNT = 3;

}
