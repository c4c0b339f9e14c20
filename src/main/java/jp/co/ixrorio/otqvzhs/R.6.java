package jp.co.ixrorio.otqvzhs;

// This file shows part of the class R: its nested holders of resource ids for strings, styles and xml.
// The other members of the class are declared elsewhere in the class.
public final class R {
    public static final class xml {
        public static final int hangamehead_battlescorebtn=0x7f050000;
    }
    public static final class style {
        public static final int hangamehead_battlescorebtn=0x7f080000;
        public static final int NoTitleBar=0x7f080001;
        /** 
        void window Theme
         */
        public static final int Theme_NullOveray=0x7f080002;
        public static final int Animation=0x7f080003;
        public static final int Animation_SlideUpChangeActivity=0x7f080004;
        public static final int Animation_SlideUpOverActivity=0x7f080005;
        public static final int Animation_FadeinActivity=0x7f080006;
        public static final int Animation_RotateActivity=0x7f080007;
        public static final int CustomSeekBar=0x7f080008;
        public static final int Theme_NoBackground=0x7f080009;
        public static final int Theme_SlideUpChange=0x7f08000a;
        public static final int Theme_SlideUpOver=0x7f08000b;
        public static final int Theme_Fadein=0x7f08000c;
        public static final int Theme_FadeinTr=0x7f08000d;
        public static final int Theme_DeviceDialog=0x7f08000e;
    }
     /** Customization of Nomad resource
               MyInfo 관련 resource
    */
    public static final class string {
		
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_myinfo=0x7f07020e; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_userinfo=0x7f07020f; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_my_detail_info=0x7f070210; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_challenge_score=0x7f070212; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_challenge_score_compare=0x7f070213; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_installed_game=0x7f070214; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_installed_game_compare=0x7f070215; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_total_score_compare=0x7f070216; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_game_ranking=0x7f070217; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_game_ranking_compare=0x7f070218; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_recommend_another=0x7f070219; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_select_compare_friend=0x7f07021a; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_select_receive_user=0x7f07021b; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_ranking_title_group=0x7f07021c; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_total_ranking=0x7f07021d; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_friend_ranking=0x7f07021e; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_game_record_info=0x7f070220; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_alarm=0x7f07021f; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_saved_image=0x7f070222; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_use_sdcard=0x7f070221; 
		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_punish_rule=0x7f07028b; 

		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_cancel=0x7f07022b; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_close=0x7f07022c; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_logout=0x7f07022d; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_edit=0x7f07022e; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_all=0x7f07022f; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_retry=0x7f070229; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_ok=0x7f070228; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_resend=0x7f070227; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_execute=0x7f07022a;

		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_original_password=0x7f070230; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_new_password=0x7f070232; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_new_password_retype=0x7f070233; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_socialno=0x7f070231; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_is_connect_show=0x7f070234; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_is_age_show=0x7f070235; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_is_sex_show=0x7f070236; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_is_auto_friend_add=0x7f070237; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_private_description=0x7f070238; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_is_me2nickname_show=0x7f070239; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_is_twitterid_show=0x7f07023a; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_ixrorio_id_logout=0x7f07023e; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_init_saved_game_record=0x7f07023f; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_save_record_to_ixrorio_id=0x7f07023d; 

		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_max_score_ranking=0x7f070240; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agree=0x7f070242; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agreement_description=0x7f070241; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agreement_description_1=0x7f070243; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agreement_description_2=0x7f070244; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agreement_description_3=0x7f070245; 
		/** MyInfo EditText Value */
		public static final int nomad_myinfo_edittext_input_cellphone_number=0x7f070246; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_send_auth_number=0x7f070248; 
		/** MyInfo EditText Value */
		public static final int nomad_myinfo_edittext_input_auth_number=0x7f070249; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agreement2_description=0x7f070247; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_info_agreement2_description_1=0x7f07024a; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_status_info=0x7f07024b; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_connect_status=0x7f07024c; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_private_info=0x7f07024d; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_sex=0x7f07024e; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_age=0x7f07024f; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_me2day=0x7f070250; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_twitter=0x7f070251; 

		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_cellphone_number=0x7f070252; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_set_private_info=0x7f070253; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_account_info=0x7f070254; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_id=0x7f070255; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_member_no=0x7f070256; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_accept=0x7f070257; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_deny=0x7f070258; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_nickname=0x7f07025a; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_ranking=0x7f070259; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_my_address_regist_name=0x7f07025b; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_noti_info=0x7f07025c; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_udid=0x7f07025d; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_recommend_game=0x7f070266; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_my_ranking_in_total_user=0x7f070267; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_total_user_ranking=0x7f070268; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_my_ranking_in_friend=0x7f070269; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_friend_user_ranking=0x7f07026a; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_ranking_period_day=0x7f07026b; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_ranking_period_week=0x7f07026c; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_ranking_period_month=0x7f07026d; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_ranking_period_total=0x7f07026e; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_no_ranking=0x7f07026f; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_my_no_ranking=0x7f070270; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_ranking_grade = 0x7f070272;
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_recently_play_game = 0x7f070264;
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_another_smart_ixrorio=0x7f070263; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_no_recently_play_game=0x7f070265; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_game_message=0x7f070260; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_friend_added=0x7f07025f; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_add_friend=0x7f07025e; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_block=0x7f070261; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_play_game=0x7f070262; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_no_service=0x7f07027c; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_not_connect=0x7f07027d; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_ranking_grade_no_dot =0x7f07027f; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_out_grade_ranking_no_dot =0x7f070280; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_connecting=0x7f07027b; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_score=0x7f070278; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_load_ranking_list=0x7f070279; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_not_ixrorio_id=0x7f07027a; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_search=0x7f070276; 
		/** MyInfo EditText Value */
		public static final int nomad_myinfo_edittext_search=0x7f070275; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_25_user_more=0x7f070273; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_25_more=0x7f070274; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_empty_dash=0x7f070282; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_empty=0x7f070281; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_empty_regist_today_comment=0x7f070284; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_block_remove=0x7f070283; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_sex_man=0x7f070285; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_sex_woman=0x7f070286; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_compare_friend=0x7f07023b; 
		/** MyInfo Button Value */
		public static final int nomad_myinfo_button_compare_another_friend=0x7f07023c; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_unconfirmed=0x7f070287; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_not_regist=0x7f070289; 
		/** MyInfo TextView Value */
		public static final int nomad_myinfo_textview_secret=0x7f070288;

		/** MyInfo Description Value */
		public static final int nomad_myinfo_description_group_ranking=0x7f070225; 
		/** MyInfo Hint Value */
		public static final int nomad_myinfo_hint_group_ranking=0x7f070226;
		/** MyInfo Hint Value */
		public static final int nomad_myinfo_default_today=0x7f070304;

		/** MyInfo Alert  Value */
		public static final int nomad_myinfo_alert_today_word_max_30byte=0x7f0702ad; 
		/** MyInfo Alert  Value */
		public static final int nomad_myinfo_alert_uncheck_auto_friend_add=0x7f070303;
		/** MyInfo Alert  Value */
		public static final int nomad_myinfo_alert_user_info_show=0x7f0702dc;

		/** MyInfo Context Value */
		public static final int nomad_myinfo_item_compare_friend=0x7f070306;
		/** MyInfo Context Value */
		public static final int nomad_myinfo_item_compare_another_friend=0x7f070307;
		/** MyInfo Context Value */
		public static final int nomad_myinfo_item_close=0x7f070305;
		/** MyInfo Context Value */
		public static final int nomad_myinfo_item_save_phone=0x7f070308;

		/** MyInfo LoadData Value */
		public static final int nomad_myinfo_load_data=0x7f070277;

		/** MyInfo Port Value */
		public static final int nomad_myinfo_photo_view_slot=0x7f070309;

		/** MyInfo Title Value */
		public static final int nomad_myinfo_out_grade_ranking=0x7f070271;

		/** MyInfo Title Value */
		public static final int nomad_myinfo_ranking_direction=0x7f07030a;


		/** MyInfo Title Value */
		public static final int nomad_myinfo_faq_web_title=0x7f07028c;

		/** MyInfo Title Value */
		public static final int nomad_myinfo_title_user_detail_info=0x7f070211; 

        public static final int option_title=0x7f070045;
        public static final int option_description1=0x7f070046;
        public static final int option_description2=0x7f070047;
        public static final int option_description3=0x7f070048;
        public static final int option_bgm=0x7f070049;
        public static final int option_se=0x7f07004a;
        public static final int option_power=0x7f07004b;


        public static final int select_play_mode=0x7f070023;
        public static final int select_game_rule=0x7f070024;
        public static final int select_npc=0x7f070025;

        public static final int rule_countup_4=0x7f070027;
        public static final int rule_countup_8=0x7f070028;
        public static final int rule_zeroone_301=0x7f070029;
        public static final int rule_zeroone_501=0x7f07002a;
        public static final int rule_cricket=0x7f07002b;
        public static final int rule_cutthroat=0x7f07002c;


        public static final int version=0x7f070020;
        public static final int sensor_error_title=0x7f07001d;
        public static final int sensor_error_init_detail1=0x7f07001e;
        public static final int sensor_error_btn_ok=0x7f07001f;

        public static final int payment_btn_confirm = 0x7f070015;
        public static final int payment_btn_cancel = 0x7f070016;
        public static final int payment_msg_request_purchase = 0x7f070014;        
        public static final int payment_title_dialog_purchase = 0x7f070013;
        public static final int payment_msg_confirm_finish_purchase = 0x7f070017;

        //IAP 결제 관련 에러 메시지
        public static final int payment_err_msg_intent = 0x7f070005;
        public static final int payment_err_msg_null_activity = 0x7f070006;
        public static final int payment_err_msg_lib_init = 0x7f070004;
        public static final int payment_err_msg_invalid_login = 0x7f070009;
        public static final int payment_err_msg_not_login = 0x7f070008;
        public static final int payment_err_msg_login = 0x7f070007;
        public static final int payment_err_msg_member_auth = 0x7f07000a;
        public static final int payment_err_msg_shop_server = 0x7f07000b;
        public static final int payment_err_msg_store_gateway_server = 0x7f07000c;
        public static final int payment_err_msg_timeout = 0x7f07000d;
        public static final int payment_err_msg_payment_server = 0x7f07000e;
        public static final int payment_err_msg_id_mapping = 0x7f07000f;
        public static final int payment_err_msg_pwd_check = 0x7f070010;
         public static final int payment_err_msg_network_timeout = 0x7f070011; 
        public static final int payment_err_msg_task_not_finished = 0x7f070012;
        public static final int payment_err_msg_hsp = 0x7f070018;
        public static final int payment_err_msg_unsupported_device = 0x7f070019;

        public static final int payment_err_msg_common = 0x7f07001a;//common error
        
        
        public static final int payment_btn_close = 0x7F070003;
        //프로필 설정 관련 문자열
        public static final int profile_nickname_logout = 0x7f07006f;


        //unlockedachievements
        public static final int unlock_achievement_1 = 0x7f070059;
        public static final int unlock_achievement_2 = 0x7f07005a;
        public static final int unlock_achievement_3 = 0x7f07005b;
        public static final int unlock_achievement_4 = 0x7f07005c;
        public static final int unlock_achievement_5 = 0x7f07005d;
        public static final int unlock_achievement_6 = 0x7f07005e;
        public static final int unlock_achievement_7 = 0x7f07005f;
        public static final int unlock_achievement_8 = 0x7f070060;
        public static final int unlock_achievement_9 = 0x7f070061;
        public static final int unlock_achievement_10 = 0x7f070062;
        public static final int unlock_achievement_11 = 0x7f070063;
        public static final int unlock_achievement_12 = 0x7f070064;
        public static final int unlock_achievement_13 = 0x7f070065;
        public static final int unlock_achievement_14 = 0x7f070066;
        public static final int unlock_achievement_15 = 0x7f070067;
        public static final int unlock_achievement_16 = 0x7f070068;
        public static final int unlock_achievement_17 = 0x7f070069;
        public static final int unlock_achievement_18 = 0x7f07006a;
        public static final int unlock_achievement_19 = 0x7f07006b;
        public static final int unlock_achievement_20 = 0x7f07006c;
        public static final int unlock_achievement_21 = 0x7f07006d;
        public static final int unlock_achievement_22 = 0x7f07006e;

        public static final int result_title=0x7f070058;


        public static final int wait_destroy_message=0x7f0700b4;


    }
    
}
