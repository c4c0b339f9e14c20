package jp.co.ixrorio.hgheader;

public final class R {

    public static final class anim {
        public static final int activity_enter_fg=0x7f040000;
        public static final int activity_enter_rotate=0x7f040001;
        public static final int activity_enter_slidedown=0x7f040002;
        public static final int activity_enter_slideup=0x7f040003;
        public static final int activity_exit_bg=0x7f040004;
        public static final int activity_exit_rotate=0x7f040005;
        public static final int activity_exit_slidedown=0x7f040006;
        public static final int activity_exit_slideup=0x7f040007;
        public static final int activity_fadein=0x7f040008;
        public static final int activity_fadeout=0x7f040009;
        public static final int activity_no_anim=0x7f04000a;
        public static final int arrange_hide=0x7f04000b;
        public static final int arrange_show=0x7f04000c;
        public static final int battlescore_down=0x7f04000d;
        public static final int battlescore_up=0x7f04000e;
        public static final int bridge_animation=0x7f04000f;
        public static final int fade_in=0x7f040010;
        public static final int fade_in_quickly=0x7f040011;
        public static final int fade_out=0x7f040012;
        public static final int fade_out_quickly=0x7f040013;
        public static final int game_npc_comment=0x7f040014;
        public static final int game_rule_slide_down=0x7f040015;
        public static final int game_rule_slide_up=0x7f040016;
        public static final int get_darts_circle=0x7f040017;
        public static final int get_darts_description=0x7f040018;
        public static final int in_from_left=0x7f040019;
        public static final int in_from_right=0x7f04001a;

        public static final int notice_down=0x7f04001b;
        public static final int notice_up=0x7f04001c;
        public static final int out_to_left=0x7f04001e;
        public static final int out_to_right=0x7f04001f;
        public static final int pause_menu_slide_down=0x7f040020;
        public static final int pause_menu_slide_up=0x7f040021;
        public static final int recommend_down=0x7f040022;

        public static final int recommend_up=0x7f040023;
        public static final int result_down=0x7f040024;
        public static final int result_in_from_right=0x7f040025;
        public static final int result_rank_1=0x7f040026;
        public static final int result_rank_2=0x7f040027;
        public static final int result_rank_3=0x7f040028;
        public static final int result_rank_4=0x7f040029;

        public static final int result_up=0x7f04002a;

        public static final int scoreboard_slide_down=0x7f04002c;
        public static final int scoreboard_slide_up=0x7f04002d;
        public static final int tap_start_anim=0x7f04002e;
        public static final int title_bg_fade_inout=0x7f04002f;

        public static final int notice_wait=0x7f04001d;

        public static final int result_wait=0x7f04002b;
    }

    /**
     * Attribute declarations.
     */
    public static final class attr {
    }

    public static final class array {
        public static final int alert_photo_text=0x7f090000;
        public static final int nomad_friends_items_add_block_alert=0x7f090003;
        public static final int nomad_friends_items_alert=0x7f090001;

        public static final int nomad_friends_items_recommend_alert=0x7f090002;

        public static final int nomad_myinfo_sex_items_add_spinner=0x7f090004;
    }

    public static final class color {
        public static final int black=0x7f0a000f;
        public static final int bottomButtonBackground=0x7f0a0018;
        public static final int buttonBackGround=0x7f0a0013;

        public static final int buttonBackGroundBottom=0x7f0a0014;
        public static final int buttonDiableText=0x7f0a001e;
        public static final int commonBackground=0x7f0a000c;
        public static final int desabledText=0x7f0a001d;
        public static final int description=0x7f0a000a;

        public static final int groupText=0x7f0a0012;
        public static final int lineDefault=0x7f0a0016;
        public static final int listCommonColor=0x7f0a0011;
        public static final int nomad_btn_delete_text=0x7f0a0020;
        public static final int nomad_btn_page_02_text=0x7f0a0021;
        public static final int nomad_btn_page_text=0x7f0a0022;
        public static final int nomad_btn_popup_text=0x7f0a0023;
        public static final int nomad_btn_talk_01_text=0x7f0a0024;
        public static final int nomad_common_btn_bottom_text=0x7f0a0025;

        public static final int nomad_common_btn_orange_text=0x7f0a0026;

        public static final int nomad_common_btn_page_grey_text=0x7f0a0027;
        public static final int orange=0x7f0a000e;
        public static final int red=0x7f0a000d;


        public static final int subDescription=0x7f0a001f;
        public static final int subtitle=0x7f0a0009;



        public static final int tabUnFocusColor=0x7f0a0017;
        public static final int text=0x7f0a0008;
        public static final int textBackGround=0x7f0a0015;

        public static final int text_color=0x7f0a0000;

        public static final int text_color_black=0x7f0a0003;

        public static final int text_color_bt_attention=0x7f0a0006;
        public static final int text_color_glay=0x7f0a0005;
        public static final int text_color_mydarts=0x7f0a0004;
        public static final int text_color_red=0x7f0a0001;
        public static final int text_color_white=0x7f0a0002;
        public static final int time=0x7f0a0019;

        public static final int titleBackground=0x7f0a0007;


        public static final int unFocusButton=0x7f0a001a;
        public static final int url=0x7f0a000b;
        public static final int userOffline=0x7f0a001c;
        public static final int userOnline=0x7f0a001b;
        public static final int white=0x7f0a0010;
    }

    /**
     * Dimension values.
     */
    public static final class dimen {
        // 3人vs対戦時のパディング
        public static final int vs_padding_on_player3=0x7f0b0000;
        // 4人vs対戦時のパディング
        public static final int vs_padding_on_player4=0x7f0b0001;
        // プレーヤーアイコンのサイズ
        public static final int player_icon=0x7f0b0002;
        public static final int profile_icon=0x7f0b0003;
        // ターンチェンジ時マージン
        public static final int turn_change_margin=0x7f0b0004;
        // ターンチェンジ時右マージン
        public static final int turn_change_margin_right=0x7f0b0005;
    }

    public static final class drawable {
        public static final int accept_peering_button_stateful=0x7f020000;
        public static final int add_friend_icon_01=0x7f020001;

        public static final int add_friend_icon_02=0x7f020002;

        public static final int add_friend_icon_03=0x7f020003;

        public static final int add_friend_icon_04=0x7f020004;

        public static final int add_friend_icon_05=0x7f020005;

        public static final int back_button_stateful=0x7f020006;

        public static final int base_title=0x7f020007;

        public static final int battery_base=0x7f020008;
        // assigned in a static initializer
        public static final int battery_charge;

        public static final int battery_full;
        public static final int battery_gauge;
        public static final int battery_gaugered;

        public static final int battle_cpu_button_stateful=0x7f02000d;
        public static final int bg=0x7f02000e;

        public static final int bg_menu=0x7f02000f;

        public static final int blue_btn_in_1=0x7f020010;
        public static final int blue_btn_in_2=0x7f020011;
        public static final int blue_btn_member_1=0x7f020012;
        public static final int blue_btn_member_2=0x7f020013;
        public static final int blue_btn_member_3=0x7f020014;
        public static final int blue_btn_pair_accept_1=0x7f020015;
        public static final int blue_btn_pair_accept_2=0x7f020016;
        public static final int blue_btn_pair_accept_3=0x7f020017;
        public static final int blue_btn_pair_finish_1=0x7f020018;
        public static final int blue_btn_pair_finish_2=0x7f020019;
        public static final int blue_btn_pair_start_1=0x7f02001a;
        public static final int blue_btn_pair_start_2=0x7f02001b;
        public static final int blue_btn_room_1=0x7f02001c;
        public static final int blue_btn_room_2=0x7f02001d;
        public static final int blue_img_host=0x7f02001e;
        public static final int blue_img_host_2=0x7f02001f;
        public static final int blue_img_wait=0x7f020020;
        public static final int blue_pop_room=0x7f020021;
        public static final int blue_txtbase=0x7f020022;
        public static final int bluetoothplay_button_stateful=0x7f020023;
        public static final int bt_host_operation=0x7f020024;
        public static final int bt_pf=0x7f020025;
        public static final int bt_pf_on=0x7f020026;
        public static final int btn_back_1=0x7f020027;
        public static final int btn_back_2=0x7f020028;
        public static final int btn_back_3=0x7f020029;

        public static final int btn_backtitle_1=0x7f02002a;
        public static final int btn_backtitle_2=0x7f02002b;
        public static final int btn_base_turnchange_1=0x7f02002c;
        public static final int btn_base_turnchange_2=0x7f02002d;
        public static final int btn_bluetooth_1=0x7f02002e;
        public static final int btn_bluetooth_2=0x7f02002f;
        public static final int btn_cancel_1=0x7f020030;
        public static final int btn_cancel_2=0x7f020031;
        public static final int btn_close_1=0x7f020032;
        public static final int btn_close_2=0x7f020033;

        public static final int btn_f_help_1=0x7f020034;
        public static final int btn_f_help_2=0x7f020035;
        public static final int btn_f_help_3=0x7f020036;

        public static final int btn_f_mydarts_1=0x7f020037;
        public static final int btn_f_mydarts_2=0x7f020038;
        public static final int btn_f_mydarts_3=0x7f020039;

        public static final int btn_f_mydata_1=0x7f02003a;
        public static final int btn_f_mydata_2=0x7f02003b;
        public static final int btn_f_mydata_3=0x7f02003c;

        public static final int btn_f_option_1=0x7f02003d;
        public static final int btn_f_option_2=0x7f02003e;
        public static final int btn_f_option_3=0x7f02003f;
        public static final int btn_f_ranking_1=0x7f020040;
        public static final int btn_f_ranking_2=0x7f020041;
        public static final int btn_f_ranking_3=0x7f020042;
        public static final int btn_lock=0x7f020043;
        public static final int btn_m_2p_1=0x7f020044;
        public static final int btn_m_2p_2=0x7f020045;
        public static final int btn_m_3p_1=0x7f020046;
        public static final int btn_m_3p_2=0x7f020047;
        public static final int btn_m_4p_1=0x7f020048;
        public static final int btn_m_4p_2=0x7f020049;
        public static final int btn_multi_1=0x7f02004a;
        public static final int btn_multi_2=0x7f02004b;
        public static final int btn_ok_1=0x7f02004c;
        public static final int btn_ok_2=0x7f02004d;
        public static final int btn_ok_3=0x7f02004e;
        public static final int btn_page_disable=0x7f02004f;
        public static final int btn_play_1=0x7f020050;
        public static final int btn_play_2=0x7f020051;
        public static final int btn_play_3=0x7f020052;
        public static final int btn_r2_301_1=0x7f020053;
        public static final int btn_r2_301_2=0x7f020054;
        public static final int btn_r2_4r_1=0x7f020055;
        public static final int btn_r2_4r_2=0x7f020056;
        public static final int btn_r2_501_1=0x7f020057;
        public static final int btn_r2_501_2=0x7f020058;
        public static final int btn_r2_8r_1=0x7f020059;
        public static final int btn_r2_8r_2=0x7f02005a;
        public static final int btn_r_01_1=0x7f02005b;
        public static final int btn_r_01_2=0x7f02005c;
        public static final int btn_r_countup_1=0x7f02005d;
        public static final int btn_r_countup_2=0x7f02005e;
        public static final int btn_r_cricket_1=0x7f02005f;
        public static final int btn_r_cricket_2=0x7f020060;
        public static final int btn_r_cutthroat_1=0x7f020061;
        public static final int btn_r_cutthroat_2=0x7f020062;
        public static final int btn_r_cutthroat_3=0x7f020063;
        public static final int btn_s_cpu_1=0x7f020064;
        public static final int btn_s_cpu_2=0x7f020065;
        public static final int btn_s_practice_1=0x7f020066;
        public static final int btn_s_practice_2=0x7f020067;
        public static final int btn_single_1=0x7f020068;
        public static final int btn_single_2=0x7f020069;
        public static final int camera_button_stateful=0x7f02006a;
        public static final int close_button_stateful=0x7f02006b;
        public static final int countup_button_stateful=0x7f02006c;
        public static final int create_room_button_stateful=0x7f02006d;
        public static final int cricket_button_stateful=0x7f02006e;
        public static final int cutthroat_button_stateful=0x7f02006f;
        public static final int decide_button_stateful=0x7f020070;
        public static final int eight_round_button_stateful=0x7f020071;
        public static final int four_player_button_stateful=0x7f020072;
        public static final int four_round_button_stateful=0x7f020073;
        public static final int game_arrange=0x7f020074;
        public static final int game_footerline=0x7f020075;
        public static final int game_npc_bg=0x7f020076;

        public static final int game_pause_bg=0x7f020077;
        public static final int game_pause_btn_cancel_01=0x7f020078;
        public static final int game_pause_btn_cancel_02=0x7f020079;
        public static final int game_pause_btn_help_01=0x7f02007a;
        public static final int game_pause_btn_help_02=0x7f02007b;
        public static final int game_pause_btn_option_01=0x7f02007c;
        public static final int game_pause_btn_option_02=0x7f02007d;
        public static final int game_pause_btn_quit_01=0x7f02007e;
        public static final int game_pause_btn_quit_02=0x7f02007f;
        public static final int game_playertag_01=0x7f020080;
        public static final int game_playertag_02=0x7f020081;
        public static final int game_playertag_03=0x7f020082;
        public static final int game_playertag_04=0x7f020083;
        public static final int game_playertag_bg=0x7f020084;
        public static final int game_pointtag_01=0x7f020085;
        public static final int game_pointtag_02=0x7f020086;
        public static final int game_power_icon=0x7f020087;
        public static final int game_power_indicator=0x7f020088;
        public static final int game_roundtag=0x7f020089;
        public static final int game_score_1p=0x7f02008a;
        public static final int game_score_2p=0x7f02008b;
        public static final int game_score_3p=0x7f02008c;
        public static final int game_score_4p=0x7f02008d;
        public static final int game_score_bg_01=0x7f02008e;
        public static final int game_score_bg_02=0x7f02008f;
        public static final int game_score_bg_03=0x7f020090;
        public static final int game_score_blind=0x7f020091;
        public static final int game_score_mark_01=0x7f020092;
        public static final int game_score_mark_02=0x7f020093;
        public static final int game_score_mark_03=0x7f020094;
        public static final int game_tabbar_bg=0x7f020095;

        public static final int game_tabbar_btn_01_01=0x7f020096;
        public static final int game_tabbar_btn_01_02=0x7f020097;
        public static final int game_tabbar_btn_02_01=0x7f020098;
        public static final int game_tabbar_btn_02_02=0x7f020099;
        public static final int game_tabbar_btn_03_01=0x7f02009a;
        public static final int game_tabbar_btn_03_02=0x7f02009b;
        public static final int game_target=0x7f02009c;
        public static final int game_target_npc=0x7f02009d;
        public static final int gamerule_base=0x7f02009e;
        public static final int gsp_pop_notice_frame=0x7f02009f;
        public static final int gsp_pop_result_frame=0x7f0200a0;
        // assigned in a static initializer
        public static final int gsp_pop_result_ico_minus;
        public static final int gsp_pop_result_ico_plus;
        public static final int gsp_result_frame=0x7f0200a3;
        public static final int ixrorio_button_stateful=0x7f0200a4;
        public static final int header=0x7f0200a5;
        public static final int header_bt_result00=0x7f0200a6;
        public static final int header_bt_result01=0x7f0200a7;
        public static final int header_bt_result02=0x7f0200a8;
        public static final int header_logo=0x7f0200a9;
        public static final int help_button_stateful=0x7f0200aa;
        public static final int icon=0x7f0200ab;
        public static final int img_bi=0x7f0200ac;
        public static final int img_btn_i=0x7f0200ad;
        public static final int img_event_banner_001=0x7f0200ae;
        public static final int img_event_top_001=0x7f0200af;


        public static final int img_find_friend=0x7f0200b0;
        public static final int img_find_friend_jp=0x7f0200b1;
        public static final int img_menu_bluetooth=0x7f0200b2;
        public static final int img_menu_multi=0x7f0200b3;
        public static final int img_menu_single=0x7f0200b4;
        public static final int img_npc00=0x7f0200b5;
        public static final int img_npc01_1=0x7f0200b6;
        public static final int img_npc01_2=0x7f0200b7;
        public static final int img_npc02_1=0x7f0200b8;
        public static final int img_npc02_2=0x7f0200b9;
        public static final int img_npc03_1=0x7f0200ba;
        public static final int img_npc03_2=0x7f0200bb;
        public static final int img_npc04_1=0x7f0200bc;
        public static final int img_npc04_2=0x7f0200bd;
        public static final int img_npc05_1=0x7f0200be;
        public static final int img_npc05_2=0x7f0200bf;
        public static final int img_npc06_1=0x7f0200c0;
        public static final int img_npc06_2=0x7f0200c1;
        public static final int img_npc07_1=0x7f0200c2;
        public static final int img_npc07_2=0x7f0200c3;
        public static final int img_npc08_1=0x7f0200c4;
        public static final int img_npc08_2=0x7f0200c5;
        public static final int img_npc09_1=0x7f0200c6;
        public static final int img_npc09_2=0x7f0200c7;
        public static final int img_npc10_1=0x7f0200c8;
        public static final int img_npc10_2=0x7f0200c9;
        public static final int img_npc11_1=0x7f0200ca;
        public static final int img_npc11_2=0x7f0200cb;
        public static final int img_npc12_1=0x7f0200cc;
        public static final int img_npc12_2=0x7f0200cd;
        public static final int img_npc13_1=0x7f0200ce;
        public static final int img_npc13_2=0x7f0200cf;
        public static final int img_npc14_1=0x7f0200d0;
        public static final int img_npc14_2=0x7f0200d1;
        public static final int img_npc15_1=0x7f0200d2;
        public static final int img_npc15_2=0x7f0200d3;
        public static final int img_npc16_1=0x7f0200d4;
        public static final int img_npc16_2=0x7f0200d5;
        public static final int img_npc17_1=0x7f0200d6;
        public static final int img_npc17_2=0x7f0200d7;
        public static final int img_npc18_1=0x7f0200d8;
        public static final int img_npc18_2=0x7f0200d9;
        public static final int img_npc19_1=0x7f0200da;
        public static final int img_npc19_2=0x7f0200db;
        public static final int img_npc20_1=0x7f0200dc;
        public static final int img_npc20_2=0x7f0200dd;
        public static final int img_npc21_1=0x7f0200de;
        public static final int img_npc21_2=0x7f0200df;
        public static final int img_npc22_1=0x7f0200e0;
        public static final int img_npc22_2=0x7f0200e1;
        public static final int img_vs=0x7f0200e2;
        public static final int join_room_button_stateful=0x7f0200e3;
        public static final int list_selector_background_disabled=0x7f0200e4;
        public static final int list_selector_background_focus=0x7f0200e5;
        public static final int list_selector_background_longpress=0x7f0200e6;
        public static final int list_selector_background_pressed=0x7f0200e7;
        public static final int list_selector_background_transition=0x7f0200e8;
        public static final int matchmake_base1=0x7f0200e9;
        public static final int matchmake_base2=0x7f0200ea;
        public static final int matchmake_base3=0x7f0200eb;
        public static final int matchmake_base4=0x7f0200ec;
        public static final int matchmake_npc_base=0x7f0200ed;

        public static final int member_decide_button_stateful=0x7f0200ee;
        public static final int multiplay_button_stateful=0x7f0200ef;
        public static final int mydarts_active=0x7f0200f0;
        public static final int mydarts_bg=0x7f0200f1;
        public static final int mydarts_btn_list_1=0x7f0200f2;
        public static final int mydarts_btn_list_2=0x7f0200f3;
        public static final int mydarts_btn_list_3=0x7f0200f4;
        public static final int mydarts_btn_list_4=0x7f0200f5;
        public static final int mydarts_btn_ok_1=0x7f0200f6;
        public static final int mydarts_btn_ok_2=0x7f0200f7;
        public static final int mydarts_button_stateful=0x7f0200f8;
        public static final int mydarts_cancel_button_stateful=0x7f0200f9;

        /** マイダーツ イベント用アイコンImage **/
        public static final int mydarts_icon_event=0x7f0200fa;
        public static final int mydarts_icon_new=0x7f0200fb;
        public static final int mydarts_icon_use=0x7f0200fc;

        public static final int mydarts_ok_button_stateful=0x7f0200fd;
        public static final int mydarts_page_01=0x7f0200fe;
        public static final int mydarts_page_02=0x7f0200ff;

        /** マイデータボタン **/
        public static final int mydata_button_stateful=0x7f020100;

        /** マイデータ フッターImage **/
        public static final int mydata_footer=0x7f020101;

        /** マイデータ ヘッダーImage **/
        public static final int mydata_head=0x7f020102;

        /**
         * マイデータ プロフィールベースImage
         */
        public static final int mydata_profile_base=0x7f020103;

        public static final int mydata_txt_base_m=0x7f020104;

        public static final int mydata_txt_base_s=0x7f020105;

        /**
         * マイデータ ヘッダーテキストImage
         */
        public static final int mydata_txt_head=0x7f020106;

        public static final int nextplay_button_stateful=0x7f020107;

        public static final int nomad_arrow=0x7f020108;

        /** ベース背景 **/
        public static final int nomad_bg=0x7f020109;

        public static final int nomad_bg_bridge=0x7f02010a;

        /** ログイン画面背景 **/
        public static final int nomad_bg_bridge_login=0x7f02010b;

        public static final int nomad_bg_compare_01=0x7f02010c;
        public static final int nomad_bg_compare_02=0x7f02010d;
        public static final int nomad_bg_compare_03=0x7f02010e;
        public static final int nomad_bg_compare_04=0x7f02010f;

        /** グループ系背景 **/
        public static final int nomad_bg_group=0x7f020110;

        /** マイインフォ背景01 **/
        public static final int nomad_bg_myinfo_01=0x7f020111;

        /** マイランク系背景 **/
        public static final int nomad_bg_mylank=0x7f020112;

        /** ナビ背景 **/
        public static final int nomad_bg_navi_480=0x7f020113;
        public static final int nomad_bg_navi_800=0x7f020114;
        public static final int nomad_bg_navi_on=0x7f020115;

        /** 検索背景 **/
        public static final int nomad_bg_search=0x7f020116;

        /** スタートアップ背景 **/
        public static final int nomad_bg_start=0x7f020117;
        public static final int nomad_bg_start_02=0x7f020118;

        /** タブ背景 **/
        public static final int nomad_bg_tab=0x7f020119;

        public static final int nomad_bg_talk=0x7f02011a;

        public static final int nomad_bg_talk_area=0x7f02011b;

        public static final int nomad_bg_talk_common=0x7f02011c;

        public static final int nomad_bg_talk_write=0x7f02011d;

        /** タイトル系背景 **/
        public static final int nomad_bg_title=0x7f02011e;

        /** TOP背景 フォト */
        public static final int nomad_bg_top_photo=0x7f02011f;

        public static final int nomad_bg_top_photo_off=0x7f020120;
        public static final int nomad_btn_complete=0x7f020121;

        /** 削除ボタン **/
        public static final int nomad_btn_delete=0x7f020122;

        /** 削除ボタン（未選択） **/
        public static final int nomad_btn_delete_off=0x7f020123;

        /** 削除ボタン（選択） **/
        public static final int nomad_btn_delete_on=0x7f020124;

        public static final int nomad_btn_down=0x7f020125;
        public static final int nomad_btn_down_off=0x7f020126;
        public static final int nomad_btn_down_on=0x7f020127;

        public static final int nomad_btn_download=0x7f020128;
        public static final int nomad_btn_gameplus_04=0x7f020129;

        public static final int nomad_btn_mobile_web=0x7f02012a;

        public static final int nomad_btn_page=0x7f02012b;
        public static final int nomad_btn_page_02=0x7f02012c;
        public static final int nomad_btn_page_02_off=0x7f02012d;
        public static final int nomad_btn_page_02_on=0x7f02012e;
        public static final int nomad_btn_page_off=0x7f02012f;
        public static final int nomad_btn_page_on=0x7f020130;

        public static final int nomad_btn_popup=0x7f020131;

        public static final int nomad_btn_popup_off=0x7f020132;

        public static final int nomad_btn_popup_on=0x7f020133;
        public static final int nomad_btn_search=0x7f020134;
    }
}
