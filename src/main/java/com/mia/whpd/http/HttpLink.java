/*
 * Lists the server endpoints used by the app as string constants, grouped into nested classes by
 * channel: login, user, venue, event, news and authorization. Every constant is HOST_IP followed
 * by a fixed path, evaluated when its nested class first loads. HttpManager uses each string both
 * as the request URL and as the tag for cancelling requests.
 */
package com.mia.whpd.http;

/**
 * Endpoint URLs, each built by appending a path to HOST_IP. HOST_IP is read once, when this class
 * loads, from the system property whpd.host, so the endpoints follow that setting at run time.
 */
public final class HttpLink {

    /**
     * The second argument is the fallback used when the system property is not set.
     */
    public static final String HOST_IP = System.getProperty("whpd.host",
            "https://www.culture-venues.example/api");

    // 登录注册
    public static final class Login {
        /**
         * Login endpoints; these paths sit under /login rather than /appUser.
         */
        public static final String GETCODE = HOST_IP + "/login/userCode.do";
        public static final String LOGIN = HOST_IP + "/login/doLogin.do";
        public static final String REGISTER = HOST_IP + "/login/doRegister.do";
    }

    // 用户
    public static final class User {
        public static final String GETINFO = HOST_IP + "/appUser/queryTerminalUserById.do";
        public static final String UPDATEINFO = HOST_IP + "/appUser/editTerminalUser.do";
        /**
         * The two password-recovery steps and the password update use three different paths under
         * /appUser.
         */
        public static final String FINDPWD_GETCODE = HOST_IP
                + "/appUser/editTerminalUserByMobile.do";
        public static final String FINDPWD_UPDATE = HOST_IP + "/appUser/editTerminalUserByPwd.do";
        public static final String UPDATEPWD = HOST_IP + "/appUser/appValidatePwd.do";
        public static final String UPLOAD = HOST_IP + "/appUser/uploadAppFiles.do";
        public static final String FEEDBACK = HOST_IP + "/appUser/appFeedInformation.do";
        public static final String MESSAGE = HOST_IP + "/appUserMessage/userAppMessage.do";
        /**
         * Collecting a venue or an event and removing it from collections use separate paths under
         * /appUserCollect, and each add has a matching delete path.
         */
        public static final String COLLECT_VENUE = HOST_IP
                + "/appUserCollect/appCollectVenue.do";
        public static final String UNCOLLECT_VENUE = HOST_IP
                + "/appUserCollect/appDelCollectVenue.do";
        public static final String COLLECT_EVENT = HOST_IP
                + "/appUserCollect/collectActivity.do";
        public static final String UNCOLLECT_EVENT = HOST_IP
                + "/appUserCollect/delCollectActivity.do";
        /**
         * The praise endpoints come in add and delete pairs for venues, events and news, all under
         * /appPraise.
         */
        public static final String PRAISE_VENUE = HOST_IP + "/appPraise/praiseVenue.do";
        public static final String UNPRAISE_VENUE = HOST_IP + "/appPraise/delPraiseVenue.do";
        public static final String PRAISE_EVENT = HOST_IP + "/appPraise/praiseActivity.do";
        public static final String UNPRAISE_EVENT = HOST_IP + "/appPraise/delPraiseActivity.do";
        public static final String PRAISE_NEWS = HOST_IP + "/appPraise/praiseNews.do";
        public static final String UNPRAISE_NEWS = HOST_IP + "/appPraise/delPraiseNews.do";
        /**
         * The user order and collection lists for venues and events; the cancel paths sit beside
         * their list paths.
         */
        public static final String VENUE_ORDER = HOST_IP + "/appUserVenue/userVenueOrders.do";
        public static final String VENUE_ORDER_CANCEL = HOST_IP
                + "/appUserVenue/removeAppRoomOrder.do";
        public static final String VENUE_COLLECT = HOST_IP
                + "/appUserCollect/userAppCollectVen.do";
        public static final String EVENT_ORDER = HOST_IP
                + "/appUserActivity/userActivityOrders.do";
        public static final String EVENT_ORDER_CANCEL = HOST_IP
                + "/appUserActivity/removeAppActivity.do";
        public static final String EVENT_COLLECT = HOST_IP
                + "/appUserCollect/userCollectAct.do";
    }

    // 场馆频道
    public static final class Venue {
        /**
         * TAG_LIST and SELECT_LIST are the two endpoints the venue tab requests when it starts.
         */
        public static final String TAG_LIST = HOST_IP + "/appTag/appVenueTagByType.do";
        public static final String SELECT_LIST = HOST_IP + "/appVenue/venueIndex.do";
        public static final String DETAIL = HOST_IP + "/appVenue/venueDetail.do";
        public static final String ROOM = HOST_IP + "/appVenue/activityRoom.do";
        public static final String VENUE_ACTIVITY = HOST_IP + "/appVenue/venueActivity.do";
        /**
         * This is the same string as VENUE_ROOM_INFO, so the two share one request tag, and a
         * request made through either one cancels a pending request made through the other.
         */
        public static final String ROOM_OPEN_TIME = HOST_IP + "/appRoom/roomAppDetail.do";
        public static final String SUBMIT_ORDER = HOST_IP
                + "/appRoom/roomOrderConfirm.do";
        public static final String ROOM_BOOK = HOST_IP + "/appRoom/roomBook.do";
        public static final String ROOM_TEAM = HOST_IP + "/appRoom/roomTeamUser.do";
        public static final String VENUE_ROOM_INFO = HOST_IP + "/appRoom/roomAppDetail.do";
    }

    // 赛事活动频道
    public static final class Event {
        /**
         * The event channel has both CHANNEL_LIST and TAG_LIST, and they point to different paths.
         */
        public static final String CHANNEL_LIST = HOST_IP
                + "/appActivity/activityTagList.do";
        public static final String SELECT_LIST = HOST_IP
                + "/appActivity/queryActivityListByCondition.do";
        public static final String DETAIL = HOST_IP + "/appActivity/activityDetail.do";
        public static final String BOOK_SEAT = HOST_IP + "/appActivity/appActivityBook.do";
        public static final String SUBMIT_ORDER = HOST_IP + "/appActivity/appActivityOrder.do";
        public static final String BANNER = HOST_IP + "/appActivity/activityBanner.do";
        public static final String TAG_LIST = HOST_IP + "/appTag/appActivityTagByType.do";
        public static final String RECOMMEND = HOST_IP
                + "/appActivity/recommendActivity.do";
        public static final String COMMENT = HOST_IP + "/appActivity/addComment.do";
        public static final String COMMENT_LIST = HOST_IP
                + "/appActivity/activityAppComment.do";
    }

    // 项目动态频道
    public static final class News {
        /**
         * The news list and news detail endpoints are both under /appCommon.
         */
        public static final String LIST = HOST_IP + "/appCommon/newsList.do";
        public static final String DETAIL = HOST_IP + "/appCommon/newsDetail.do";
    }

    // 用户权限
    public static final class Auth {
        /**
         * The query, add and edit authorization endpoints all live under /appUser.
         */
        public static final String QUERY_USER_AUTH = HOST_IP + "/appUser/queryUserAuth.do";
        public static final String ADD_USER_AUTH = HOST_IP + "/appUser/addUserAuth.do";
        public static final String EDIT_USER_AUTH = HOST_IP + "/appUser/editUserAuth.do";

    }

}
