/*
 * Gathers values shared inside and outside the client: a timeout, a log tag, a ticket name,
 * preference keys, login type and state flags, error codes, encryption type ids, and user-facing
 * error messages. The messages are non-final statics that the static block fills once, when the
 * class initializes, choosing the Japanese set when the locale check for "ja" passes and the
 * Korean set otherwise. Internal error codes are offsets from ERROR_RANGE_START and stay inside
 * it, while the IDP login status codes sit outside that range.
 */
package com.nhncorp.hangame.android.silos.model;

import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;

/**
 * Silos 내부에서 사용하거나, 외부와의 데이터 교환시 필요한 상수값을 모아놓은 소스.
 *
 */
public class SilosConstants {
    // ********** SILOS TimeOut
    public static final int SILOS_TIMEOUT = 5000;
    /**
     * Also used as the log tag by SilosClient.
     */
    public static final String LOGTAG = "SILOS";
    public static final String SILOS_SSO_TICKET_NAME = "SILOS_TICKET";

    public static final String PREFERENCE_SNO = "SNO";
    public static final String PREFERENCE_LASTLOGIN = "LAST";
    public static final String PREFERENCE_AUTHDATA = "ADATA_";

    // success code
    public static final int SUCCESS_CODE = 0;
    /**
     * SSOLOGIN_TYPE has the same value as SUCCESS_CODE, so these codes only mean something within
     * the context they are compared in.
     */
    public static final int DEVICE_LOGIN = 2;// 단말
    public static final int SSOLOGIN_TYPE = 0;// SSO
    public static final int FAIL_DEVICE_LOGIN_CODE = 9998;// 단말 로그인 실패 코드

    // 상태값 플래그
    public static final int INITIALIZE = 1;
    /**
     * State flag values are 1 and then 3 to 8; 2 is not among them.
     */
    public static final int IDP_LOGIN = 3;
    public static final int IDP_AUTO_LOGIN = 4;
    public static final int LOGOUT = 5;
    public static final int GET_LOGIN_MEMBERINFO = 6;
    public static final int GET_SESSION_AUTH_DATA = 7;
    public static final int RESET_AND_IDP_LOGIN = 8;

    // ********** Error code
    public static final int ERROR_RANGE_START = 0x8000A000;
    /**
     * All codes in this range have the top bit set, so as ints they are negative. Signed
     * comparisons with START and END still order them correctly, since the whole range is
     * negative.
     */
    public static final int ERROR_RANGE_END = 0x8000FFFF;

    // ERROR 0x8000A000 ~ 0x8000FFFF 로 에러 범위를 한정한다.
    public static final int ERR_NOT_EXIST_AUTH_DATA = (ERROR_RANGE_START + 0x0000);
    /**
     * Worked values: ERR_WRITE_AUTH_DATA_FAIL is 0x8000A001, ERR_INVALID_USING_API is 0x8000B000,
     * ERR_INVALID_ARGUMENT is 0x8000C000, ERR_TIME_OUT is 0x8000C001, and ERR_INVALID_SYSTEM_INFO
     * is 0x8000D000; all are at most 0x8000FFFF.
     */
    public static final int ERR_WRITE_AUTH_DATA_FAIL = (ERROR_RANGE_START + 0x0001);

    public static final int ERR_INVALID_USING_API = (ERROR_RANGE_START + 0x1000);

    public static final int ERR_INVALID_ARGUMENT = (ERROR_RANGE_START + 0x2000);
    public static final int ERR_TIME_OUT = (ERROR_RANGE_START + 0x2001);

    public static final int ERR_INVALID_SYSTEM_INFO = (ERROR_RANGE_START + 0x3000);

    /*******************************************************************
     * IDP 로그인 상태 코드 시작
     *******************************************************************/
    public static final int ERR_PUNISH_USER = (0x81000006);
    /**
     * These codes are greater than 0x8000FFFF, so a range check against ERROR_RANGE_START..END
     * does not match them.
     */
    public static final int ERR_WITHDRAW_USER = (0x81000005);
    public static final int ERR_EXIST_SNO = (0x81000002);

    /*******************************************************************
     * IDP 로그인 상태 코드 종료
     *******************************************************************/

    // 에러별 기본 Error Message Definition
    public static String ERR_WAIT_MESSAGE_STRING = null;
    /**
     * Null only until the static block below runs; being non-final, they can still be reassigned
     * elsewhere.
     */
    public static String ERR_INVALID_USING_API_STRING = null;
    public static String ERR_TIME_OUT_STRING = null;
    public static String ERR_INVALID_SYSTEM_INFO_STRING = null;
    public static String ERR_COMMON_STRING = null;

    // crypted Key type
    public static final int CRYPTTYPE_NONE = 0;
    /**
     * Key type ids 0 to 2; CRYPTTYPE_NONE (0) means no encryption.
     */
    public static final int CRYPTTYPE_RSA = 1;
    public static final int CRYPTTYPE_AES = 2;

    // 로케일별 에러 메시지
    static {
        // The locale is checked once, at class initialization, so a later locale change does not
        // switch these messages.
        if (DeviceInfoUtil.checkLocale("ja")) {
            ERR_WAIT_MESSAGE_STRING = "しばらくしてからもう一度お試しください。";

            ERR_INVALID_USING_API_STRING = "リクエストを処理できませんでした。しばらくしてからもう一度お試しください。";

            ERR_TIME_OUT_STRING = "処理がタイムアウトしました。しばらくしてからもう一度お試しください。";

            ERR_INVALID_SYSTEM_INFO_STRING = "エラーが発生しました。しばらくしてからもう一度お試しください。";

            ERR_COMMON_STRING = "エラーが発生しました。しばらくしてからもう一度お試しください。";
        }
        else {
            // Any locale other than "ja" falls back to the Korean messages.
            ERR_WAIT_MESSAGE_STRING = "잠시 후 다시 시도해 주세요.";

            ERR_INVALID_USING_API_STRING = "처리할 수 없는 요청입니다. 잠시 후 다시 시도해 주세요.";

            ERR_TIME_OUT_STRING = "처리시간이 초과 되었습니다.잠시 후 다시 시도해 주세요.";

            ERR_INVALID_SYSTEM_INFO_STRING = "정보를 받아오지 못하였습니다. 잠시 후 다시 시도해 주세요.";

            ERR_COMMON_STRING = "예상치 못한 에러가 발생했습니다. 잠시 후 다시 시도해 주세요.";
        }
    }

}
