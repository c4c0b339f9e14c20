package com.nhncorp.hangame.android.silos.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int authNumSend_btn=0x7f050023;
        public static final int authNumSend_pw_btn=0x7f05002c;
        public static final int autologin_btn=0x7f050002;
        public static final int autologin_set=0x7f050013;
        public static final int autologin_status=0x7f050000;
        public static final int autologinid=0x7f050001;
        public static final int cancel_btn=0x7f050014;
        public static final int change_mypw_btn=0x7f05002f;
        public static final int checkid_btn=0x7f05000b;
        public static final int checkname_btn=0x7f05000a;
        public static final int create_status=0x7f050003;
        public static final int createid_btn=0x7f05000c;
        public static final int destroy_p_btn=0x7f05001b;
        public static final int getauthNum_btn=0x7f050021;
        public static final int getauthNum_pw_btn=0x7f05002a;
        public static final int initial_btn=0x7f05000e;
        public static final int initial_p_btn=0x7f050016;
        public static final int initial_status=0x7f05000d;
        public static final int login_btn=0x7f050012;
        public static final int login_p_btn=0x7f050017;
        public static final int login_status=0x7f05000f;
        public static final int loginid=0x7f050010;
        public static final int logout_p_btn=0x7f05001a;
        public static final int main_status=0x7f050015;
        public static final int mapping_p_btn=0x7f050018;
        public static final int new_alias=0x7f050007;
        public static final int new_mobileNo=0x7f050009;
        public static final int new_name=0x7f050006;
        public static final int new_password=0x7f050005;
        public static final int new_socialNo=0x7f050008;
        public static final int new_userid=0x7f050004;
        public static final int password=0x7f050011;
        public static final int reset_p_btn=0x7f050019;
        public static final int search_phoneCode=0x7f050020;
        public static final int searchid_authNum=0x7f050022;
        public static final int searchid_mobileNo=0x7f05001f;
        public static final int searchid_name=0x7f05001e;
        public static final int searchid_socialNo=0x7f05001d;
        public static final int searchid_status=0x7f05001c;
        public static final int searchpw_authNum=0x7f05002b;
        public static final int searchpw_change_status=0x7f050030;
        public static final int searchpw_id=0x7f050025;
        public static final int searchpw_mobileNo=0x7f050028;
        public static final int searchpw_name=0x7f050027;
        public static final int searchpw_newpass1=0x7f05002d;
        public static final int searchpw_newpass2=0x7f05002e;
        public static final int searchpw_phoneCode=0x7f050029;
        public static final int searchpw_socialNo=0x7f050026;
        public static final int searchpw_status=0x7f050024;
    }
    public static final class layout {
        public static final int autologin=0x7f030000;
        public static final int create=0x7f030001;
        public static final int initial=0x7f030002;
        public static final int login=0x7f030003;
        public static final int main=0x7f030004;
        public static final int search_id=0x7f030005;
        public static final int search_pw=0x7f030006;
        public static final int search_pw_change=0x7f030007;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int cancel_btn=0x7f040003;
        public static final int hello=0x7f040000;
        public static final int login_btn=0x7f040002;
        public static final int login_id=0x7f040004;
        public static final int password=0x7f040005;
    }
}
