package jp.co.ixrorio.hgheader;

public final class R {

    public static final class id {
		public static final int text_bt_devicelist_description=2131559338;
		public static final int text_bt_host_description=2131558840;
		public static final int text_bt_host_device_name=2131558845;
		public static final int text_bt_player_1=2131558846;
		public static final int text_bt_player_2=2131558847;
		public static final int text_bt_player_3=2131558848;
		public static final int text_bt_matching_1=2131558837;
		public static final int text_bt_matching_2=2131558838;
		public static final int text_bt_matching_3=2131558839;
		public static final int ixrorioFoot_recommend_frame;
		public static final int ixrorioFoot_recommend_webview;
		public static final int ixrorioFoot_recommend_illegal;
		public static final int text_in_switcher_1=2131558843;
		public static final int text_in_switcher_2=2131558844;
    	public static final int textView1=2131558402;
        public static final int text_result_player_name_1=2131558447;
        public static final int text_result_player_score_1=2131558452;
        public static final int text_result_player_avg_1=2131558456;
        public static final int score_row_1_1=2131558449;
        public static final int score_row_1_2=2131558453;
        public static final int score_row_2_1=2131558470;
        public static final int score_row_2_2=2131558474;
        public static final int score_row_3_1=2131558491;
        public static final int score_row_3_2=2131558495;
        public static final int score_row_4_1=2131558511;
        public static final int score_row_4_2=2131558515;
        public static final int text_result_player_name_2=2131558468;
        public static final int text_result_player_score_2=2131558473;
        public static final int text_result_player_avg_2=2131558477;
        public static final int text_result_game_rule=2131558434;
        public static final int text_result_player_name_3=2131558489;
        public static final int text_result_player_score_3=2131558494;
        public static final int text_result_player_avg_3=2131558498;
        public static final int text_result_player_name_4=2131558509;
        public static final int text_result_player_score_4=2131558514;
        public static final int text_result_player_avg_4=2131558518;
        public static final int waiting_other_member=2131558524;
        public static final int third_frame=2131558484;
        public static final int win_frame=2131558442;
        public static final int title_bg_01=2131558538;
        public static final int title_bg_02=2131558539;
        public static final int title_bg_03=2131558540;
        public static final int title_logo=2131558541;
        public static final int tap_start=2131558542;
        public static final int textView2=2131558526;
        public static final int tutorial_web_view=2131558546;
        public static final int text_result_npc_comment_win=2131558530;
        public static final int text_result_npc_comment_lose=2131558533;
		public static final int textView3=2131558451;
		public static final int text_matchmake_title=2131558794;
        public static final int text_get_dart_no=

			2131558737;
        public static final int text_get_dart_name=2131558738;
        public static final int text_get_dart_description=2131558742;
        public static final int text_mydata_category_top=2131558910;
        public static final int text_mydata_two_line_title=2131558909;

		public static final int text_dart_no=2131558906;
		public static final int text_mydata_rule_name=2131558907;
		public static final int text_mydata_npc_name=2131558916;
		public static final int text_mydata_npc_win_count=2131558920;
		public static final int text_mydata_npc_battle_count=2131558919;
		public static final int text_mydata_category_bottom=2131558911;
        public static final int text_mydata_value_top=2131558912;
        public static final int text_mydata_value_bottom=2131558913;
        public static final int text_mydata_logout=2131558924;
        
        public static final int text_game_round=2131558587;

        
        public static final int text_mydata_game_record_win=2131558908;
        
        public static final int text_mydata_single_line_title=2131558931;
        public static final int text_mydata_single_line_value=2131558932;
        public static final int text_mydata_section=2131558928;

        public static final int text_mydata_nickname=2131558925;
        public static final int versionInfo=2131558956;
        public static final int version=2131558957;
        public static final int webCS=2131558960;
        public static final int text_game_rule=2131558793;
        public static final int text_game_player_index=2131558565;
        public static final int text_game_player_name=2131558566;
        public static final int tab_bottom_layout=2131558567;
        public static final int tab_slide_layout=2131558568;
        public static final int tab_center_layout=2131558582;
        public static final int text_game_npc_comment=2131558561;
        public static final int tabbar_npc_comment_layout=2131558560;
        public static final int text_game_point_1=2131558575;
        public static final int text_game_point_2=2131558578;
        public static final int text_game_point_3=2131558581;
        public static final int text_sb_1_1=2131558598;
        public static final int text_sb_1_2=2131558601;
        public static final int text_sb_1_3=2131558604;
        public static final int text_sb_1_4=2131558607;
        public static final int text_sb_1_5=2131558610;
        public static final int text_sb_1_6=2131558613;
        public static final int text_sb_1_7=2131558616;
        public static final int text_sb_1_8=2131558618;
        public static final int text_game_arrange=2131558584;
        public static final int text_sb_total_score_1=2131558620;
        public static final int text_sb_player_name_1=2131558595;
        public static final int text_sb_player_name_2=2131558626;
        public static final int text_sb_player_name_3=2131558657;
        public static final int text_sb_player_name_4=2131558688;
        public static final int text_sb_2_1=2131558629;
        public static final int text_sb_2_2=2131558632;
        public static final int text_sb_2_3=2131558635;
        public static final int text_sb_2_4=2131558638;
        public static final int text_sb_2_5=2131558641;
        public static final int text_sb_2_6=2131558644;
        public static final int text_sb_2_7=2131558647;
        public static final int text_sb_2_8=2131558649;
        public static final int text_sb_total_score_2=2131558651;
        public static final int text_sb_3_1=2131558660;
        public static final int text_sb_3_2=2131558663;
        public static final int text_sb_3_3=2131558666;
        public static final int text_sb_3_4=2131558669;
        public static final int text_sb_3_5=2131558672;
        public static final int text_sb_3_6=2131558675;
        public static final int text_sb_3_7=2131558678;
        public static final int text_sb_3_8=2131558680;
        public static final int text_sb_total_score_3=2131558682;
        public static final int text_sb_4_1=2131558691;
        public static final int text_sb_4_2=2131558694;
        public static final int text_sb_4_3=2131558697;
        public static final int text_sb_4_4=2131558700;
        public static final int text_sb_4_5=2131558703;
        public static final int text_sb_4_6=2131558706;
        public static final int text_sb_4_7=2131558709;
        public static final int text_sb_4_8=2131558711;
        public static final int text_sb_total_score_4=2131558713;
        public static final int score_table_layout=2131558589;
        public static final int score_board_table=2131558588;
        public static final int tab_button_layout=2131558717;
        
        public static final int text_npc_category_win=2131558918;
        public static final int text_npc_category_battle=2131558917;
        public static final int select_npc_layout1=2131558862;
        public static final int select_npc_page_control = 2131558864;
        public static final int select_npc_flipper=2131558863;
        public static final int single_mode_layout=2131558880;
        public static final int single_mode_button_layout=2131558881;
        public static final int score_blind_layout=2131558714;
        public static final int top_layout=2131558885;
        public static final int top_button_layout=2131558886;
        
        public static final int setAutoButton=2131559288;
        public static final int unlockAchievementButton=2131559293;
        public static final int statusRow=2131559283;
        public static final int suspendButton=2131559301;
        public static final int sendPacketButton=2131559296;
        
        public static final int turnChangeView=2131558893;

    	public static final int silosinital_p_btn=2131559103;
    	public static final int siloslogin_p_btn=2131559104;
    	public static final int silosidplogin_p_btn=2131559105;
    	
    	public static final int text1=2131559003;
		public static final int str_event_Img = 2131559351;
		public static final int seekbar_bgm = 2131559365;
		public static final int seekbar_se = 2131559366;
		public static final int seekbar_power = 2131559368;
		public static final int textView4 = 2131559369;
		public static final int textView5 = 2131559370;
		public static final int sound_debug_scroll_view = 2131559331;
		public static final int sound_debug_sound_list = 2131559332;
		public static final int sound_debug_btn = 2131559333;
		public static final int sound_debug_play = 2131559334;
		public static final int sound_debug_stop = 2131559335;
		public static final int sound_debug_close = 2131559336;
		public static final int text_helppage_title = 2131559346;

		public static final int topLine = 2131559029;

		public static final int text_mydarts_no = 2131559354;
		public static final int text_mydarts_name = 2131559355;
		public static final int text_mydarts_detail = 2131559356;

		public static final int text_bt_client_head = 2131559337;
		public static final int text_npc_name = 2131559329;
		public static final int text_npc_record = 2131559330;
		public static final int text_bt_turn_name = 2131559374;

        public static final int ixrorioHead;//ヘッダーレイアウト
        public static final int ixrorioTop;//ヘッダーレイアウト
        
        public static final int ixrorioHead_result;//リザルトテキスト
        public static final int ixrorioHead_result_base;//リザルトテキストレイアウト
        public static final int ixrorioHead_result_class_text;//クラス表示
        public static final int ixrorioHead_result_class_delta_icon;//クラス上昇効果
        public static final int ixrorioHead_result_exp_text;//経験値表示
        public static final int ixrorioHead_result_exp_delta_icon;//経験値上昇効果
        public static final int ixrorioHead_result_exp_delta_text;//経験値上昇量表示
        public static final int ixrorioHead_result_chip_text;//チップ表示
        public static final int ixrorioHead_result_chip_delta_icon;//チップアイコン
        public static final int ixrorioHead_result_chip_delta_text;//チップテキスト
        
        public static final int ixrorioHead_notice;//ヘッダー通知テキスト
        public static final int ixrorioHead_notice_base;//ヘッダー通知テキストレイアウト
        public static final int ixrorioHead_notice_text;//ヘッダー通知テキスト
        public static final int ixrorioHead_noticescroll;//ヘッダースクロール通知テキストレイアウト
        public static final int ixrorioHead_battlescoreBtn;//スコアページ
        public static final int ixrorioHead_timetext;//経過時間表示
        public static final int ixrorioHead_batteryimage;//電池残量

        public static final int sb_row_layout_3=2131558652;
        public static final int sb_row_layout_4=2131558683;
        public static final int text_1p=2131558593;
        public static final int text_2p=2131558624;
        public static final int text_3p=2131558655;
        public static final int text_4p=2131558686;
        public static final int text_device_address=2131558558;
        public static final int text_device_name=2131558557;

        static {
            ixrorioFoot_recommend_frame=2131558782;
            ixrorioFoot_recommend_illegal=2131558784;
            ixrorioFoot_recommend_webview=2131558783;
            ixrorioHead=2131558772;
            ixrorioHead_batteryimage=2131558780;
            ixrorioHead_battlescoreBtn=2131558777;
            ixrorioHead_notice=2131558768;
            ixrorioHead_notice_base=2131558767;
            ixrorioHead_notice_text=2131558771;
            ixrorioHead_noticescroll=2131558770;
            ixrorioHead_result=2131558745;
            ixrorioHead_result_base=2131558744;
            ixrorioHead_result_chip_delta_icon=2131558760;
            ixrorioHead_result_chip_delta_text=2131558766;
            ixrorioHead_result_chip_text=2131558764;
            ixrorioHead_result_class_delta_icon=2131558748;
            ixrorioHead_result_class_text=2131558750;
            ixrorioHead_result_exp_delta_icon=2131558752;
            ixrorioHead_result_exp_delta_text=2131558758;
            ixrorioHead_result_exp_text=2131558756;
            ixrorioHead_timetext=2131558775;
            ixrorioTop=2131558743;
        }
    }
		

	public static final class layout {
        public static final int mobile_ixrorio_softbank_payment_web_layout=2130903071;
        
        public static final int suv_device_list=2130903209;

        public static final int suv_help =2130903210;

        public static final int suv_mydarts = 2130903211;

        public static final int suv_mydata = 2130903212;

        public static final int suv_option =2130903213;

        public static final int activity_tutorial=2130903045;

        public static final int game_tabbar=2130903050;

        public static final int activity_result_vs_npc=2130903043;

        public static final int activity_result_multiplay=2130903042;

        public static final int mobile_ixrorio_softbank_payment=2130903069;

        public static final int menu_top=2130903067;
        
        public static final int nomad_cs_webview = 2130903084;

        public static final int nomad_cs_provision_webview_layout = 2130903083;

        public static final int nomad_myinfo_payment_web_layout = 2130903184;

        public static final int nomad_login_member_provision_webview_layout=2130903124;
        
        public static final int nomad_base_webview=2130903080;
        
        public static final int main=2130903054;
        public static final int menu_select_npc=2130903061;
        public static final int menu_select_npc_event=2130903062;

        public static final int menu_match_make=2130903056;
        public static final int activity_title=2130903044;


        public static final int nomad_friends_sns_main = 2130903111;
        public static final int ixrorio_top;
        public static final int hg_splash=2130903053;
        public static final int menu_select_round=2130903065;
        public static final int menu_select_game_rule=2130903059;
        public static final int menu_select_player_count=2130903063;
        public static final int activity_wait=2130903046;

        public static final int menu_header=2130903055;

        public static final int get_darts=2130903051;

        
        public static final int menu_select_point=2130903064;
        public static final int npc_grid_item=2130903206;
        public static final int activity_menu=2130903041;
        public static final int menu_select_single_mode=2130903066;
        public static final int menu_select_host=2130903060;
        public static final int widget_turn_change=2130903214;
        public static final int menu_turn_change_bluetooth=2130903068;
        public static final int menu_select_bluetooth=2130903058;
        public static final int menu_matching_bluetooth=2130903057;
        public static final int device_list_row=2130903049;
        public static final int activity_bridge=2130903040;

        public static final int data_debug=2130903047;
        public static final int data_debug_row=2130903048;
        public static final int mydata_profile_row=2130903076;
        public static final int mydata_npc_row=2130903075;

        public static final int mydata_game_record_single_row=2130903073;
        public static final int mydata_game_record_two_row=2130903074;
        public static final int mydata_section_row=2130903077;
        public static final int mydata_single_line_row=2130903078;
        
		public static final int sound_debug = 2130903208;
		public static final int mydarts_grid_item = 2130903072;

        public static final int mobile_ixrorio_softbank_payment_ok=2130903070;
        public static final int nomad_base_header=2130903079;
        public static final int nomad_cs_main=2130903081;
        public static final int nomad_cs_main_mini=2130903082;
        public static final int nomad_friends_add=2130903085;
        public static final int nomad_friends_add_contact_row=2130903086;
        public static final int nomad_friends_add_email_contact_row=2130903087;
        public static final int nomad_friends_add_friends_row=2130903088;
        public static final int nomad_friends_add_header=2130903089;
        public static final int nomad_friends_add_list_not_exist=2130903090;
        public static final int nomad_friends_add_spinner_item=2130903091;
        public static final int nomad_friends_add_type=2130903092;
        public static final int nomad_friends_block_friends_row=2130903093;
        public static final int nomad_friends_block_list=2130903094;
        public static final int nomad_friends_block_not_exist=2130903095;
        public static final int nomad_friends_contact_row=2130903096;
        public static final int nomad_friends_for_add_block_friends_list=2130903097;
        public static final int nomad_friends_for_add_block_friends_row=2130903098;
        public static final int nomad_friends_info_agreement=2130903099;
        public static final int nomad_friends_info_agreement2=2130903100;
        public static final int nomad_friends_list_bottom_button=2130903101;
        public static final int nomad_friends_list_main=2130903102;
        public static final int nomad_friends_list_metoo_header=2130903103;
        public static final int nomad_friends_list_morebutton=2130903104;
        public static final int nomad_friends_list_not_exist=2130903105;
        public static final int nomad_friends_list_recommend_row=2130903106;
        public static final int nomad_friends_list_row=2130903107;
        public static final int nomad_friends_list_search=2130903108;
        public static final int nomad_friends_list_sns_header=2130903109;
        public static final int nomad_friends_main=2130903110;
        public static final int nomad_friends_tab_indicator=2130903112;
        public static final int nomad_gameplus_main=2130903113;
        public static final int nomad_gnb=2130903114;
        public static final int nomad_login_bridge=2130903115;
        public static final int nomad_login_bridge2=2130903116;
        public static final int nomad_login_create_member_layout=2130903117;
        public static final int nomad_login_find_id_layout=2130903118;
        public static final int nomad_login_find_password_layout=2130903119;
        public static final int nomad_login_login_layout=2130903120;
        public static final int nomad_login_login_title=2130903121;
        public static final int nomad_login_main_layout=2130903122;
        public static final int nomad_login_member_provision_layout=2130903123;
        public static final int nomad_login_new_password_layout=2130903125;
        public static final int nomad_login_realname_check_layout=2130903126;
        public static final int nomad_login_select_id_form=2130903127;
        public static final int nomad_login_socialid_check_layout=2130903128;
        public static final int nomad_login_test=2130903129;
        public static final int nomad_login_welcome=2130903130;
        public static final int nomad_login_welcome_jp=2130903131;
        public static final int nomad_message_chat_header=2130903132;
        public static final int nomad_message_chat_layout=2130903133;
        public static final int nomad_message_chat_record=2130903134;
        public static final int nomad_message_common_layout=2130903135;
        public static final int nomad_message_delete_menu=2130903136;
        public static final int nomad_message_empty=2130903137;
        public static final int nomad_message_message_frame=2130903138;
        public static final int nomad_message_more_list_button=2130903139;
        public static final int nomad_message_record=2130903140;
        public static final int nomad_message_save_image_layout=2130903141;
        public static final int nomad_myinfo_add_spinner_item=2130903142;
        public static final int nomad_myinfo_alert_agreement=2130903143;
        public static final int nomad_myinfo_alert_auth_mobile=2130903144;
        public static final int nomad_myinfo_alert_base=2130903145;
        public static final int nomad_myinfo_alert_change_age=2130903146;
        public static final int nomad_myinfo_alert_change_password=2130903147;
        public static final int nomad_myinfo_alert_change_sex=2130903148;
        public static final int nomad_myinfo_alert_info=2130903149;
        public static final int nomad_myinfo_alert_init_game_record=2130903150;
        public static final int nomad_myinfo_alert_message=2130903151;
        public static final int nomad_myinfo_alert_private_info=2130903152;
        public static final int nomad_myinfo_challenge_compare_header=2130903153;
        public static final int nomad_myinfo_challenge_compare_layout=2130903154;
        public static final int nomad_myinfo_challenge_compare_record=2130903155;
        public static final int nomad_myinfo_challenge_layout=2130903156;
        public static final int nomad_myinfo_challenge_record=2130903157;
        public static final int nomad_myinfo_friend_compare_button=2130903158;
        public static final int nomad_myinfo_game_ranking_compare_layout=2130903159;
        public static final int nomad_myinfo_game_ranking_compare_record=2130903160;
        public static final int nomad_myinfo_game_ranking_layout=2130903161;
        public static final int nomad_myinfo_game_ranking_record=2130903162;
        public static final int nomad_myinfo_game_record_info_layout=2130903163;
        public static final int nomad_myinfo_game_record_reset_info_footer_layout=2130903164;
        public static final int nomad_myinfo_game_record_reset_info_header_layout=2130903165;
        public static final int nomad_myinfo_game_record_reset_info_layout=2130903166;
        public static final int nomad_myinfo_ixrorio_user_list=2130903167;
        public static final int nomad_myinfo_info_agreement=2130903168;
        public static final int nomad_myinfo_info_agreement2=2130903169;
        public static final int nomad_myinfo_installed_game_compare_layout=2130903170;
        public static final int nomad_myinfo_installed_game_compare_record=2130903171;
        public static final int nomad_myinfo_installed_game_layout=2130903172;
        public static final int nomad_myinfo_installed_game_record=2130903173;
        public static final int nomad_myinfo_list_header=2130903174;
        public static final int nomad_myinfo_my_detail_info_layout=2130903175;
        public static final int nomad_myinfo_my_info_layout=2130903176;
        public static final int nomad_myinfo_my_info_record=2130903177;
        public static final int nomad_myinfo_navigation_tab=2130903178;
        public static final int nomad_myinfo_payment_balance_layout=2130903179;
        public static final int nomad_myinfo_payment_history_layout=2130903180;
        public static final int nomad_myinfo_payment_listview_footer=2130903181;
        public static final int nomad_myinfo_payment_manage_layout=2130903182;
        public static final int nomad_myinfo_payment_record=2130903183;
        public static final int nomad_myinfo_phonebook=2130903185;
        public static final int nomad_myinfo_phonebook_email=2130903186;
        public static final int nomad_myinfo_ranking_frame=2130903187;
        public static final int nomad_myinfo_ranking_header=2130903188;
        public static final int nomad_myinfo_ranking_layout=2130903189;
        public static final int nomad_myinfo_ranking_navigation_layout=2130903190;
        public static final int nomad_myinfo_ranking_record=2130903191;
        public static final int nomad_myinfo_recommend_another_layout=2130903192;
        public static final int nomad_myinfo_recommend_another_search=2130903193;
        public static final int nomad_myinfo_save_user_image_layout=2130903194;
        public static final int nomad_myinfo_select_compare_friend_layout=2130903195;
        public static final int nomad_myinfo_select_compare_friend_search=2130903196;
        public static final int nomad_myinfo_show_more_button=2130903197;
        public static final int nomad_myinfo_show_top_more_button=2130903198;
        public static final int nomad_myinfo_tab=2130903199;
        public static final int nomad_myinfo_user_detail_info_layout=2130903200;
        public static final int nomad_myinfo_user_info_layout=2130903201;
        public static final int nomad_test_layout=2130903202;
        public static final int nomad_test_post_ranking_layout=2130903203;
        public static final int nomad_test_send_packet_layout=2130903204;
        public static final int nomad_test_userinfo_layout=2130903205;
        public static final int select_country=2130903207;

        static {
            ixrorio_top=2130903052;
        }
	}
	}
