/*
 * Constants shared by the promotion code: server request paths, store-app intent identifiers,
 * status, type, orientation and OS codes, the network timeout, and the key names used in request
 * and response maps and intents. Nothing here holds state; each value is a compile-time constant.
 */
package com.ixrorio.hsp.cgp.constant;

public class CGPConstants {
	
    public static final String APP_NAME = "CGP";
    public static final String ERROR_PAGE_URL = "";

    /**
     * Each path starts with a slash, so it is meant to be joined to a host or base URL, not used
     * alone.
     */
    public static final String CGP_REQUEST_GET_CHECK_PROMOTION = "/CGPServer/CheckPromotion";
    public static final String CGP_REQUEST_PROMOTION_START = "/CGPServer/ReqPromotionStart";
    public static final String CGP_REQUEST_SINGLE_GAME_REWARD_COMPLETED = "/CGPServer/ReqSingleGameRewardCompleted";
    public static final String CGP_REPORT_BI = "/CGPServer/ReportBI";
    
    public static final String T_STORE_PACKAGE = "com.skt.skaf.A000Z00040";
    /**
     * Joins the package name, a dot and the same id as T_STORE_APP_ID, giving a fully qualified
     * class name inside that package.
     */
    public static final String T_STORE_CLASS = T_STORE_PACKAGE + ".A000Z00040";
    public static final String T_STORE_APP_ID = "A000Z00040";
    public static final String T_STORE_URL = "m.tstore.co.kr";
    public static final String T_STORE_COLLAB_ACTION = "COLLAB_ACTION";
    public static final String T_STORE_COLLAB_REQUESTER = "com.skt.skaf.COL.REQUESTER";
    public static final String T_STORE_COLLAB_URI = "com.skt.skaf.COL.URI";
    public static final String T_STORE_COLLAB_PREFIX = "PRODUCT_VIEW/";
    
    /**
     * The three status codes are distinct small integers: 1, 2 and 3.
     */
    public static final int STATUS_DOWNLOAD_REQEUSTED = 1;
    public static final int STATUS_REWARD_SUCCESS = 2;
    public static final int STATUS_COMPLETE = 3;

    /** 프로모션 노출 가능시 프로모션의 타입 별 코드 */
    public static final int PROMOTION_TYPE_BUTTON = 1;
    public static final int PROMOTION_TYPE_BANNER = 2;
    
    public static final String LNC_KEY_CODE = "mb747";
    public static final String LNC_KEY_KEY = "key";
    public static final String LNC_GET_CGP_SERVER_PROTOCOL = "getCGPUrl.json";
    
    /**
     * Orientation codes: 0 leaves the default, 1 is landscape, 2 is portrait.
     */
    public static final int DEFAULT = 0;
    public static final int LANDSCAPE = 1;
    public static final int PORTRAIT = 2;

    public static final int OS_TYPE_IPHONE = 1;
    public static final int OS_TYPE_ANDROID = 2;

    /**
     * 5 * 1000 gives 5000 milliseconds, which is 5 seconds.
     */
    public static final int TIMEOUT_MILLISEC = 5 * 1000;
    
    public static final int BANNER_COLOR_ORANGE = 1;
    public static final int BANNER_COLOR_GRAY = 2;
    
    // promo 공통 키 값
    public static final String KEY_PROMOTION_CHECK = "promoCheck";
    public static final String KEY_REWARD_CHECK = "rewardCheck";
    public static final String KEY_DEVICE_INFO = "deviceInfo";
    public static final String KEY_PROMO_INFO = "promoInfo";
    public static final String KEY_REWARD_INFO = "rewardInfo";
    
    public static final String KEY_PROMOTION_ID = "promotionId";
    public static final String KEY_WEB_URL = "webUrl";
    public static final String KEY_SCREEN_ORIENTATION = "screenOrientation";
    public static final String KEY_CLOSE_WINDOW = "closeWindow";
    
    public static final String KEY_REWARD_GAME_NO = "rewardGameNo";
    public static final String KEY_AD_HOST_GAME_NO = "adhostGameNo";
    /**
     * Declared as Object, not String, so it can't be passed where a String parameter is required
     * unless it is cast first.
     */
    public static final Object KEY_AD_HOST_GAME_VERSION = "adhostGameVersion";
    public static final String KEY_REWARD_VALUE = "rewardValue";
    public static final String KEY_REWARD_CODE = "rewardCode";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_GAME_NO = "gameNo";
    public static final String KEY_GAME_VERSION = "gameVersion";
    
    public static final String KEY_MEMBER_NO = "memberNo";
    public static final String KEY_PROMOTION_STATUS = "promotionStatus";
    public static final String KEY_PROMOTION_PAGE_URL = "promotionPageUrl";
    public static final String KEY_COMPLETE_PAGE_URL = "completePageUrl";
    public static final String KEY_RESULT = "result";
    public static final String KEY_CGP_SERVER_URL = "serverUrl";
    public static final String KEY_BI_OPTION_TYPE = "optionType";
    public static final String KEY_AUTH_TICKET = "ticket";
    
    // Intent key 값
    public static final String KEY_LAUNCH_APP = "launchApp";
    public static final String KEY_LAUNCH_T_STORE = "launchStore";
    public static final String KEY_ACTIVITY = "activity";
    
    // promotion 광고 구분 정보
    public static final String KEY_TITLE ="title";
    public static final String KEY_ID ="id";
    public static final String KEY_ANDROID_STORE_URL ="gameAndroidstoreUrl";
    /**
     * Unlike the other KEY_ entries, this value is a scheme prefix ending in "://", not a map key
     * name.
     */
    public static final String KEY_HSPLP_PROTOCOL = "HSPLP://";
    public static final String KEY_BANNER_LANDSCAPE_URL = "bannerLandUrl";
    public static final String KEY_BANNER_PORTRAIT_URL = "bannerPortUrl";
    public static final String KEY_BUTTON_URL = "buttonUrl";
    public static final String KEY_BUBBLE_TEXT = "bubbleText";
    /**
     * Also typed Object, so a String parameter will only accept it after a cast.
     */
    public static final Object KEY_BUBBLE_COMPLETE_TEXT = "bubbleCompleteText";
    public static final String KEY_SEND_TITLE = "sendTitle";
    
    public static final String KEY_REWARD_BEFORE_PROMOTION = "rewardBeforePromotion";
    
    /**
     * Numeric option values for the report request, separate from the key name KEY_BI_OPTION_TYPE.
     */
    public static final int REPORT_BI_IMPRESSION = 1;
    public static final int REPORT_BI_REWARD_CONDITION_OK = 2;

    public static final String PROMOTION_WEBVIEW_ACTION_NAME = "ixrorio.hsp.promotionweb";
    public static final String KEY_TYPE_CODE = "typeCode";

}
