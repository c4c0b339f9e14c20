package jp.co.ixrorio.hgheader;

public final class R {
    public static final class drawable {
        public static final int battery_charge;

        public static final int battery_full;

        public static final int battery_gauge;

        public static final int battery_gaugered;

        public static final int gsp_pop_result_ico_minus;

        public static final int gsp_pop_result_ico_plus;

        public static final int nomad_btn_search_off = 0x7f020135;

        public static final int nomad_btn_search_on = 0x7f020136;

        public static final int nomad_btn_start_01 = 0x7f020137;

        public static final int nomad_btn_start_01_off = 0x7f020138;

        public static final int nomad_btn_start_01_on = 0x7f020139;

        public static final int nomad_btn_start_02 = 0x7f02013a;

        public static final int nomad_btn_start_02_off = 0x7f02013b;

        public static final int nomad_btn_start_02_on = 0x7f02013c;

        public static final int nomad_btn_start_grey = 0x7f02013d;

        public static final int nomad_btn_start_grey_off = 0x7f02013e;

        public static final int nomad_btn_start_grey_on = 0x7f02013f;

        public static final int nomad_btn_start_orange = 0x7f020140;

        public static final int nomad_btn_start_orange_off = 0x7f020141;

        public static final int nomad_btn_start_orange_on = 0x7f020142;

        public static final int nomad_btn_start_width_01 = 0x7f020143;

        public static final int nomad_btn_start_width_01_off = 0x7f020144;

        public static final int nomad_btn_start_width_01_on = 0x7f020145;

        public static final int nomad_btn_start_width_02 = 0x7f020146;

        public static final int nomad_btn_start_width_02_off = 0x7f020147;

        public static final int nomad_btn_start_width_02_on = 0x7f020148;

        public static final int nomad_btn_talk_01 = 0x7f020149;

        public static final int nomad_btn_talk_01_off = 0x7f02014a;

        public static final int nomad_btn_talk_01_on = 0x7f02014b;

        public static final int nomad_btn_talk_send = 0x7f02014c;

        public static final int nomad_btn_talk_send_off = 0x7f02014d;

        public static final int nomad_btn_talk_send_on = 0x7f02014e;

        public static final int nomad_btn_talk_send_typing = 0x7f02014f;

        public static final int nomad_btn_talk_send_typing_on = 0x7f020150;

        public static final int nomad_btn_top_close = 0x7f020151;

        public static final int nomad_common_background_clickable = 0x7f020152;

        public static final int nomad_common_bg_main = 0x7f020153;

        public static final int nomad_common_btn_bottom = 0x7f020154;

        public static final int nomad_common_btn_bottom_off = 0x7f020155;

        public static final int nomad_common_btn_bottom_on = 0x7f020156;

        public static final int nomad_common_btn_grey = 0x7f020157;

        public static final int nomad_common_btn_grey_off = 0x7f020158;

        public static final int nomad_common_btn_orange = 0x7f020159;

        public static final int nomad_common_btn_orange_off = 0x7f02015a;

        public static final int nomad_common_btn_orange_on = 0x7f02015b;

        public static final int nomad_common_btn_page_grey = 0x7f02015c;

        public static final int nomad_common_btn_page_grey_off = 0x7f02015d;

        public static final int nomad_common_btn_page_grey_on = 0x7f02015e;

        public static final int nomad_common_input = 0x7f02015f;

        public static final int nomad_common_list_btn_click = 0x7f020160;

        public static final int nomad_common_menu_btn_addfriend = 0x7f020161;

        public static final int nomad_common_menu_btn_close = 0x7f020162;

        public static final int nomad_common_menu_btn_customer = 0x7f020163;

        public static final int nomad_common_menu_btn_delete = 0x7f020164;

        public static final int nomad_common_menu_btn_friend = 0x7f020165;

        public static final int nomad_common_menu_btn_lockfriend = 0x7f020166;

        public static final int nomad_common_menu_btn_phone = 0x7f020167;

        public static final int nomad_common_menu_btn_write = 0x7f020168;

        public static final int nomad_common_top_line = 0x7f020169;

        public static final int nomad_common_write_bottom = 0x7f02016a;

        public static final int nomad_common_write_box = 0x7f02016b;

        public static final int nomad_common_write_box_02 = 0x7f02016c;

        public static final int nomad_common_write_box_03 = 0x7f02016d;

        public static final int nomad_common_write_box_04 = 0x7f02016e;

        public static final int nomad_common_write_center = 0x7f02016f;

        public static final int nomad_common_write_top = 0x7f020170;

        public static final int nomad_icon_choice = 0x7f020171;

        public static final int nomad_icon_choice_02 = 0x7f020172;

        public static final int nomad_icon_more_arrow = 0x7f020173;

        public static final int nomad_icon_more_arrow_02 = 0x7f020174;

        public static final int nomad_icon_navi_01_off = 0x7f020175;

        public static final int nomad_icon_navi_01_on = 0x7f020176;

        public static final int nomad_icon_navi_02_off = 0x7f020177;

        public static final int nomad_icon_navi_02_on = 0x7f020178;

        public static final int nomad_icon_navi_03_off = 0x7f020179;

        public static final int nomad_icon_navi_03_on = 0x7f02017a;

        public static final int nomad_icon_navi_04_off = 0x7f02017b;

        public static final int nomad_icon_navi_04_on = 0x7f02017c;

        public static final int nomad_icon_new = 0x7f02017d;

        public static final int nomad_icon_title = 0x7f02017e;

        public static final int nomad_img_achieve = 0x7f02017f;

        public static final int nomad_img_app = 0x7f020180;

        public static final int nomad_img_app_icon = 0x7f020181;

        public static final int nomad_img_banner_customer = 0x7f020182;

        public static final int nomad_img_banner_sample = 0x7f020183;

        public static final int nomad_img_bi = 0x7f020184;

        public static final int nomad_img_bridge_arrow = 0x7f020185;

        public static final int nomad_img_bridge_bi = 0x7f020186;

        public static final int nomad_img_bridge_symbol = 0x7f020187;

        public static final int nomad_img_customer = 0x7f020188;

        public static final int nomad_img_edit = 0x7f020189;

        public static final int nomad_img_footer = 0x7f02018a;

        public static final int nomad_img_game = 0x7f02018b;

        public static final int nomad_img_lock = 0x7f02018c;

        public static final int nomad_img_m2day = 0x7f02018d;

        public static final int nomad_img_notice = 0x7f02018e;

        public static final int nomad_img_photo_sample = 0x7f02018f;

        public static final int nomad_img_photo_sample2 = 0x7f020190;

        public static final int nomad_img_shadow = 0x7f020191;

        public static final int nomad_img_small_default = 0x7f020192;

        public static final int nomad_img_start_bi = 0x7f020193;

        public static final int nomad_img_talk_01 = 0x7f020194;

        public static final int nomad_img_talk_02 = 0x7f020195;

        public static final int nomad_img_talk_camera = 0x7f020196;

        public static final int nomad_img_talk_loading_01 = 0x7f020197;

        public static final int nomad_img_talk_loading_02 = 0x7f020198;

        public static final int nomad_img_talk_warning = 0x7f020199;

        public static final int nomad_img_twitter = 0x7f02019a;

        public static final int nomad_img_user_off = 0x7f02019b;

        public static final int nomad_img_user_on = 0x7f02019c;

        public static final int nomad_line_default = 0x7f02019d;

        public static final int nomad_line_group = 0x7f02019e;

        public static final int nomad_list_common_color_clickable = 0x7f02019f;

        public static final int nomad_login_btn_out = 0x7f0201a0;

        public static final int nomad_login_btn_search_id = 0x7f0201a1;

        public static final int nomad_login_btn_search_join = 0x7f0201a2;

        public static final int nomad_login_btn_search_pw = 0x7f0201a3;

        public static final int nomad_login_btn_searchid = 0x7f0201a4;

        public static final int nomad_login_btn_searchjoin = 0x7f0201a5;

        public static final int nomad_login_btn_searchpw = 0x7f0201a6;

        public static final int nomad_login_center_line = 0x7f0201a7;

        public static final int nomad_profile_100 = 0x7f0201a8;

        public static final int nomad_profile_100_02 = 0x7f0201a9;

        public static final int nomad_profile_100_03 = 0x7f0201aa;

        public static final int nomad_profile_100_04 = 0x7f0201ab;

        public static final int nomad_profile_100_05 = 0x7f0201ac;

        public static final int nomad_progressbar_horizontal = 0x7f0201ad;

        public static final int nomad_sample_photo_ = 0x7f0201ae;

        public static final int nomad_sample_photo_02 = 0x7f0201af;

        public static final int nomad_tab_bottom01_off = 0x7f0201b0;

        public static final int nomad_tab_bottom01_on = 0x7f0201b1;

        public static final int nomad_tab_bottom02_off = 0x7f0201b2;

        public static final int nomad_tab_bottom02_off_02 = 0x7f0201b3;

        public static final int nomad_tab_bottom02_off_03 = 0x7f0201b4;

        public static final int nomad_tab_bottom02_on = 0x7f0201b5;

        public static final int nomad_tab_bottom03_off = 0x7f0201b6;

        public static final int nomad_tab_bottom03_on = 0x7f0201b7;

        public static final int nomad_tab_bottom04_off = 0x7f0201b8;

        public static final int nomad_tab_bottom04_on = 0x7f0201b9;

        public static final int nomad_tab_top_off = 0x7f0201ba;

        public static final int nomad_tab_top_on = 0x7f0201bb;

        public static final int npc_icon_00 = 0x7f0201bc;

        public static final int npc_icon_01 = 0x7f0201bd;

        public static final int npc_icon_02 = 0x7f0201be;

        public static final int npc_icon_03 = 0x7f0201bf;

        public static final int npc_icon_04 = 0x7f0201c0;

        public static final int npc_icon_05 = 0x7f0201c1;

        public static final int npc_icon_06 = 0x7f0201c2;

        public static final int npc_icon_07 = 0x7f0201c3;

        public static final int npc_icon_08 = 0x7f0201c4;

        public static final int npc_icon_09 = 0x7f0201c5;

        public static final int npc_icon_10 = 0x7f0201c6;

        public static final int npc_icon_11 = 0x7f0201c7;

        public static final int npc_icon_12 = 0x7f0201c8;

        public static final int npc_icon_13 = 0x7f0201c9;

        public static final int npc_icon_14 = 0x7f0201ca;

        public static final int npc_icon_15 = 0x7f0201cb;

        public static final int npc_icon_16 = 0x7f0201cc;

        public static final int npc_icon_17 = 0x7f0201cd;

        public static final int npc_icon_18 = 0x7f0201ce;

        public static final int npc_icon_19 = 0x7f0201cf;

        public static final int npc_icon_20 = 0x7f0201d0;

        public static final int npc_icon_21 = 0x7f0201d1;

        public static final int npc_icon_22 = 0x7f0201d2;

        public static final int npc_selector_statuful = 0x7f0201d3;

        public static final int ok_button_stateful = 0x7f0201d4;

        public static final int option_button_stateful = 0x7f0201d5;

        public static final int option_icon_power = 0x7f0201d6;

        public static final int option_icon_sound = 0x7f0201d7;

        public static final int option_table = 0x7f0201d8;

        public static final int passbook_common_frame_arrow = 0x7f0201d9;

        public static final int passbook_common_frame_bottom = 0x7f0201da;

        public static final int passbook_common_frame_center = 0x7f0201db;

        public static final int passbook_common_frame_top = 0x7f0201dc;

        public static final int pause_button_stateful = 0x7f0201dd;

        public static final int pause_help_button_stateful = 0x7f0201de;

        public static final int pause_option_button_stateful = 0x7f0201df;

        public static final int pause_quit_button_stateful = 0x7f0201e0;

        public static final int pause_restart_button_stateful = 0x7f0201e1;

        public static final int peering_finish_button_stateful = 0x7f0201e2;

        public static final int peering_start_button_stateful = 0x7f0201e3;

        public static final int play_button_stateful = 0x7f0201e4;

        public static final int point_301_button_stateful = 0x7f0201e5;

        public static final int point_501_button_stateful = 0x7f0201e6;

        public static final int practicemode_button_stateful = 0x7f0201e7;

        public static final int prof_icon_1p = 0x7f0201e8;

        public static final int prof_icon_2p = 0x7f0201e9;

        public static final int prof_icon_3p = 0x7f0201ea;

        public static final int prof_icon_4p = 0x7f0201eb;

        public static final int prof_icon_def = 0x7f0201ec;

        public static final int prof_icon_def_game_hd_large = 0x7f0201ed;

        public static final int prof_icon_def_game_hd_small = 0x7f0201ee;

        public static final int prof_icon_def_game_large = 0x7f0201ef;

        public static final int prof_icon_def_game_small = 0x7f0201f0;

        public static final int prof_icon_mask = 0x7f0201f1;

        public static final int quit_button_stateful = 0x7f0201f2;

        public static final int ranking_button_stateful = 0x7f0201f3;

        public static final int result_base1 = 0x7f0201f4;

        public static final int result_base2 = 0x7f0201f5;

        public static final int result_base3 = 0x7f0201f6;

        public static final int result_base4 = 0x7f0201f7;

        public static final int result_btn_nextplay_1 = 0x7f0201f8;

        public static final int result_btn_nextplay_2 = 0x7f0201f9;

        public static final int result_btn_nextplay_3 = 0x7f0201fa;

        public static final int result_btn_ok_1 = 0x7f0201fb;

        public static final int result_btn_ok_2 = 0x7f0201fc;

        public static final int result_btn_ok_3 = 0x7f0201fd;

        public static final int result_btn_quit_1 = 0x7f0201fe;

        public static final int result_btn_quit_2 = 0x7f0201ff;

        public static final int result_btn_quit_3 = 0x7f020200;

        public static final int result_get_circle_next = 0x7f020201;

        public static final int result_get_circle_pattern = 0x7f020202;

        public static final int result_get_tag = 0x7f020203;

        public static final int result_newnpc = 0x7f020204;

        public static final int result_npc_base1 = 0x7f020205;

        public static final int result_npc_base2 = 0x7f020206;

        public static final int result_rank_1 = 0x7f020207;

        public static final int result_rank_2 = 0x7f020208;

        public static final int result_rank_3 = 0x7f020209;

        public static final int result_rank_4 = 0x7f02020a;

        public static final int result_rank_base1_1 = 0x7f02020b;

        public static final int result_rank_base1_2 = 0x7f02020c;

        public static final int result_rank_base1_3 = 0x7f02020d;

        public static final int result_rank_base1_4 = 0x7f02020e;

        public static final int result_rank_base2_1 = 0x7f02020f;

        public static final int result_rank_base2_2 = 0x7f020210;

        public static final int result_rank_base2_3 = 0x7f020211;

        public static final int result_rank_base2_4 = 0x7f020212;

        public static final int result_rank_base3_1 = 0x7f020213;

        public static final int result_rank_base3_2 = 0x7f020214;

        public static final int result_rank_base3_3 = 0x7f020215;

        public static final int result_rank_base3_4 = 0x7f020216;

        public static final int result_rank_base4_1 = 0x7f020217;

        public static final int result_rank_base4_2 = 0x7f020218;

        public static final int result_rank_base4_3 = 0x7f020219;

        public static final int result_rank_base4_4 = 0x7f02021a;

        public static final int result_rank_lose = 0x7f02021b;

        public static final int result_rank_win = 0x7f02021c;

        public static final int result_txtbase = 0x7f02021d;

        public static final int score_button_stateful = 0x7f02021e;

        public static final int seekbar_progress = 0x7f02021f;

        public static final int selectable_dart_button_stateful = 0x7f020220;

        public static final int shape_getdarts = 0x7f020221;

        public static final int shape_information = 0x7f020222;

        public static final int shape_npc = 0x7f020223;

        public static final int singleplay_button_stateful = 0x7f020224;

        public static final int splash_copy = 0x7f020225;

        public static final int splash_loading_mark = 0x7f020226;

        public static final int splash_logo = 0x7f020227;

        public static final int splash_right_top = 0x7f020228;

        public static final int three_player_button_stateful = 0x7f020229;

        public static final int thumbnail_dart001 = 0x7f02022a;

        public static final int thumbnail_dart002 = 0x7f02022b;

        public static final int thumbnail_dart003 = 0x7f02022c;

        public static final int thumbnail_dart004 = 0x7f02022d;

        public static final int thumbnail_dart005 = 0x7f02022e;

        public static final int thumbnail_dart006 = 0x7f02022f;

        public static final int thumbnail_dart007 = 0x7f020230;

        public static final int thumbnail_dart008 = 0x7f020231;

        public static final int thumbnail_dart009 = 0x7f020232;

        public static final int thumbnail_dart010 = 0x7f020233;

        public static final int thumbnail_dart011 = 0x7f020234;

        public static final int thumbnail_dart012 = 0x7f020235;

        public static final int thumbnail_dart013 = 0x7f020236;

        public static final int thumbnail_dart014 = 0x7f020237;

        public static final int thumbnail_dart015 = 0x7f020238;

        public static final int thumbnail_dart016 = 0x7f020239;

        public static final int thumbnail_dart017 = 0x7f02023a;

        public static final int thumbnail_dart018 = 0x7f02023b;

        public static final int thumbnail_dart019 = 0x7f02023c;

        public static final int thumbnail_dart020 = 0x7f02023d;

        public static final int thumbnail_dart021 = 0x7f02023e;

        public static final int thumbnail_dart022 = 0x7f02023f;

        public static final int thumbnail_dart023 = 0x7f020240;

        public static final int thumbnail_dart024 = 0x7f020241;

        public static final int thumbnail_dart025 = 0x7f020242;

        public static final int thumbnail_dart026 = 0x7f020243;

        public static final int thumbnail_dart027 = 0x7f020244;

        public static final int thumbnail_dart028 = 0x7f020245;

        public static final int thumbnail_dart029 = 0x7f020246;

        public static final int thumbnail_dart030 = 0x7f020247;

        public static final int thumbnail_dart031 = 0x7f020248;

        public static final int thumbnail_dart032 = 0x7f020249;

        public static final int thumbnail_dart033 = 0x7f02024a;

        public static final int thumbnail_dart034 = 0x7f02024b;

        public static final int thumbnail_dart035 = 0x7f02024c;

        public static final int thumbnail_dart036 = 0x7f02024d;

        public static final int thumbnail_dart037 = 0x7f02024e;

        public static final int thumbnail_dart038 = 0x7f02024f;

        public static final int thumbnail_dart039 = 0x7f020250;

        public static final int thumbnail_dart040 = 0x7f020251;

        public static final int thumbnail_dart041 = 0x7f020252;

        public static final int thumbnail_dart042 = 0x7f020253;

        public static final int thumbnail_dart043 = 0x7f020254;

        public static final int thumbnail_dart044 = 0x7f020255;

        public static final int thumbnail_dart045 = 0x7f020256;

        public static final int thumbnail_dart046 = 0x7f020257;

        public static final int thumbnail_dart047 = 0x7f020258;

        public static final int thumbnail_dart048 = 0x7f020259;

        public static final int thumbnail_dart049 = 0x7f02025a;

        public static final int thumbnail_dart050 = 0x7f02025b;

        public static final int thumbnail_dart051 = 0x7f02025c;

        public static final int thumbnail_dart052 = 0x7f02025d;

        public static final int thumbnail_dart053 = 0x7f02025e;

        public static final int thumbnail_dart054 = 0x7f02025f;

        public static final int thumbnail_dart055 = 0x7f020260;

        public static final int title_bg_01 = 0x7f020261;

        public static final int title_bg_02 = 0x7f020262;

        public static final int title_bg_03 = 0x7f020263;

        public static final int title_contact_btn_1 = 0x7f020264;

        public static final int title_contact_btn_2 = 0x7f020265;

        public static final int title_contact_button_stateful = 0x7f020266;

        public static final int title_info_btn_1 = 0x7f020267;

        public static final int title_info_btn_2 = 0x7f020268;

        public static final int title_info_button_stateful = 0x7f020269;

        public static final int title_logo = 0x7f02026a;

        public static final int title_tap = 0x7f02026b;

        public static final int titleback_button_stateful = 0x7f02026c;

        public static final int tmp_banner = 0x7f02026d;

        public static final int topbar_icon_addfriend = 0x7f02026e;

        public static final int topbar_icon_close = 0x7f02026f;

        public static final int topbar_icon_compare = 0x7f020270;

        public static final int topbar_icon_cs = 0x7f020271;

        public static final int topbar_icon_lockfriend = 0x7f020272;

        public static final int topbar_icon_write = 0x7f020273;

        public static final int topbar_logo = 0x7f020274;

        public static final int topbar_logo_full = 0x7f020275;

        public static final int turn_base1 = 0x7f020276;

        public static final int turn_base2 = 0x7f020277;

        public static final int turn_base3 = 0x7f020278;

        public static final int turn_change_button_stateful = 0x7f020279;

        public static final int two_player_button_stateful = 0x7f02027a;

        public static final int txtbase_turn = 0x7f02027b;

        public static final int unselectable_dart_button_stateful = 0x7f02027c;

        public static final int zeroone_button_stateful = 0x7f02027d;

        static {
            battery_charge = 0x7f020009;
            battery_full = 0x7f02000a;
            battery_gauge = 0x7f02000b;
            battery_gaugered = 0x7f02000c;
            gsp_pop_result_ico_minus = 0x7f0200a1;
            gsp_pop_result_ico_plus = 0x7f0200a2;
        }
    }

    public static final class id {
        public static final int FrameLayout01 = 0x7f0d01cb;

        public static final int FrameLayout02 = 0x7f0d03c7;

        public static final int ImageView01 = 0x7f0d0065;

        public static final int ImageView02 = 0x7f0d0051;

        public static final int ImageView03 = 0x7f0d003c;

        public static final int ImageView04 = 0x7f0d0041;

        public static final int ImageView05 = 0x7f0d0056;

        public static final int ImageView07 = 0x7f0d006a;

        public static final int ImageView40 = 0x7f0d00b0;

        public static final int ImageView42 = 0x7f0d00b3;

        public static final int TableLayout01 = 0x7f0d0370;

        public static final int TableRow00 = 0x7f0d0372;

        public static final int TableRow01 = 0x7f0d0375;

        public static final int TableRow02 = 0x7f0d0379;

        public static final int TableRow03 = 0x7f0d037a;

        public static final int TableRow04 = 0x7f0d037e;

        public static final int TableRow05 = 0x7f0d037f;

        public static final int TableRow06 = 0x7f0d0383;

        public static final int TableRow07 = 0x7f0d0384;

        public static final int TableRow08 = 0x7f0d0387;

        public static final int TableRow09 = 0x7f0d0388;

        public static final int TableRow10 = 0x7f0d038a;

        public static final int TableRow11 = 0x7f0d038d;

        public static final int TableRow12 = 0x7f0d0390;

        public static final int TableRow13 = 0x7f0d0393;

        public static final int TableRow14 = 0x7f0d0396;

        public static final int TextView01 = 0x7f0d01cc;

        public static final int TextView02 = 0x7f0d0037;

        public static final int TextView03 = 0x7f0d0075;

        public static final int TextView04 = 0x7f0d005d;

        public static final int TextView05 = 0x7f0d0048;

        public static final int TextView06 = 0x7f0d004c;

        public static final int TextView07 = 0x7f0d0061;

        public static final int TextView10 = 0x7f0d0071;

        public static final int activity_menu_root = 0x7f0d0003;

        public static final int activity_result_root = 0x7f0d001c;

        public static final int activity_title_root = 0x7f0d0089;

        public static final int activity_wait_root = 0x7f0d0093;

        public static final int addBlockListButton = 0x7f0d0382;

        public static final int addWhiteListButton = 0x7f0d0381;

        public static final int arrange_layout = 0x7f0d00b7;

        public static final int black_out = 0x7f0d0141;

        public static final int board_p_btn = 0x7f0d02c6;

        public static final int bt_turn_button = 0x7f0d03cb;

        public static final int btn_app_end = 0x7f0d0095;

        public static final int btn_back_previous = 0x7f0d0185;

        public static final int btn_back_title = 0x7f0d0186;

        public static final int btn_battle_cpu = 0x7f0d01e3;

        public static final int btn_bluetoothplay = 0x7f0d01ec;

        public static final int btn_bt_accept_peering = 0x7f0d01c2;

        public static final int btn_bt_commit_member = 0x7f0d01c1;

        public static final int btn_bt_start_peering = 0x7f0d01cd;

        public static final int btn_bt_turn = 0x7f0d03cc;

        public static final int btn_contact = 0x7f0d0091;

        public static final int btn_countup = 0x7f0d01c6;

        public static final int btn_cricket = 0x7f0d01c8;

        public static final int btn_cutthroat = 0x7f0d01c9;

        public static final int btn_debug_cancel = 0x7f0d009a;
    }
}
