package jp.co.ixrorio.otqvzhs;

// The nested id class holds the integer resource identifiers used by the app's layouts and views.
public final class R {

    public static final class id {
		//nomad customer service
		public static final int nomad_cs_close			                   = 2131559375;

		//nomad navigation friend
		public static final int nomad_friends_block_add        			   = 2131559377;
		public static final int nomad_friends_add				           = 2131559378;
		public static final int nomad_friends_close					       = 2131559376;
		public static final int nomadFriendsTelNum                         = 2131559006;
		public static final int nomadFriendsTopLine                        = 2131558963;
		public static final int nomadFriendsUserIcon                       = 2131558972;
		public static final int nomadFriendsUserLayout                     = 2131559019;
		
		//nomad gameplus
		public static final int nomad_gameplus_close					   = 2131559379;
		public static final int nomad_gameplus_customer					   = 2131559380;
		public static final int nomadGameListLayout                        = 2131559032;
		public static final int nomadGamePlusList                          = 2131559031;
		
		//nomad login
		public static final int nomad_login_close                          = 2131559381;
		
		//nomad message
		public static final int nomad_message_delete					   = 2131559133;
		public static final int nomad_message_write    					   = 2131559384;
		public static final int nomad_message_close                        = 2131559132;
		
		//nomad myinfo
		public static final int nomad_myinfo_close                         = 2131559382;
		public static final int nomad_myinfo_phone                         = 2131559383;
		
		public static final int npc_comment_layout                         = 2131558814;
		public static final int npc_frame_layout                           = 2131559325;
		public static final int npc_grid                                   = 2131558866;

		public static final int page_control							   = 2131559360;
		public static final int panelContent							   = 2131559046;
		public static final int peering_device_list						   = 2131558858;
		public static final int nomadGnb									= 2131558959;
		public static final int nomadGnb1									= 2131559033;
		public static final int nomadGnb2									= 2131559036;
		public static final int nomadGnb3									= 2131559039;
		public static final int nomadGnb4									= 2131559043;
		
		public static final int nomadGnbIcon1								= 2131559034;
		public static final int nomadGnbIcon2								= 2131559037;
		public static final int nomadGnbIcon3								= 2131559040;
		public static final int nomadGnbIcon4								= 2131559044;
		
		public static final int nomadGnbText1								= 2131559035;
		public static final int nomadGnbText2								= 2131559038;
		public static final int nomadGnbText3								= 2131559041;
		public static final int nomadGnbText4								= 2131559045;
		
		public static final int nomadGnbNewIcon								= 2131559042;
		
		public static final int player_count_button_layout				  = 2131558853;
		public static final int point_button_layout						  = 2131558873;
		public static final int round_button_layout						  = 2131558877;
		
		public static final int player_count_layout						  = 2131558868;
		public static final int point_select_layout						  = 2131558872;
		public static final int round_select_layout						  = 2131558876;
		
		public static final int player_area_layout						  = 2131558562;
		
		public static final int profile_layout_3						  = 2131558819;
		public static final int profile_layout_4						  = 2131558828;
		public static final int profile_layout_1						  = 2131558798;
		public static final int profile_layout_2						  = 2131558807;	
		public static final int profile_frame_3						      = 2131558818;
		public static final int profile_frame_4						   	  = 2131558827;
		public static final int punish									  = 2131558958;

		public static final int pause_manu_layout							= 2131558722;
		public static final int resumeButton								= 2131559302;
		public static final int postRankingButton							= 2131559292;
		public static final int rankingFactor								= 2131559321;
		public static final int rankingScore								= 2131559322;
		
		public static final int result_rank1_frame								= 2131558436;
		public static final int result_rank2_frame								= 2131558457;
		public static final int result_rank3_frame								= 2131558478;
		public static final int result_rank4_frame								= 2131558499;
		
		public static final int result_icon_1								= 2131558445;
		public static final int result_icon_2								= 2131558466;
		public static final int result_icon_3								= 2131558487;
		public static final int result_icon_4								= 2131558507;
		
		public static final int result_bottom_flipper								= 2131558520;
		
		public static final int result_npc_comment_lose_layout								= 2131558532;
		public static final int result_npc_comment_win_layout								= 2131558529;
		public static final int result_new_npc_layout = 2131558534;
		
		public static final int relativeLayout1							 = 2131558435;
		public static final int progressBar1 							= 2131558401;
        public static final int nomadMessageArrowButton                    = 2131559139;
        public static final int nomadMessageContents                       = 2131559138;
        public static final int nomadMessageImage                          = 2131559127;
        public static final int nomadMessageImageView                      = 2131559136;
        public static final int nomadMessageIngProgressBar                 = 2131559128;
        public static final int nomadMessageList                           = 2131559131;
        public static final int nomadMessageMore25TextView                 = 2131559135;
        public static final int nomadMessageReceiveMessageLayout           = 2131559129;
        public static final int nomadMessageReceivePhotoLayout              = 2131559130;
        public static final int nomadMessageSendEditLayout                 = 2131559123;
        public static final int nomadMessageSendMessageLayout              = 2131559124;
        public static final int nomadMessageSendPhotoLayout                = 2131559125;
        public static final int nomadMessageSubject                        = 2131559137;
        public static final int nomadMessageTime                           = 2131559126;
        public static final int nomadMyInfoAddFriendButton                 = 2131559276;
        public static final int nomadMyInfoAgeCheckBox                     = 2131559162;
        public static final int nomadMyInfoAlertCancel                     = 2131559149;
        public static final int nomadMyInfoAlertInput                      = 2131559141;
        public static final int nomadMyInfoAlertMessage                    = 2131559140;
        public static final int nomadMyInfoAlertOk                         = 2131559148;
        public static final int nomadMyInfoAlertReSend                     = 2131559150;
        public static final int nomadMyInfoArrowButton                     = 2131559263;
        public static final int nomadMyInfoAutoAddCheckBox                 = 2131559166;
        public static final int nomadMyInfoBlockButton                     = 2131559278;
        public static final int nomadMyInfoChallengeCompareRecordList      = 2131559172;
        public static final int nomadMyInfoChallengeRecordList             = 2131559180;
        public static final int nomadMyInfoChallengeScoreTextView          = 2131559240;
        public static final int nomadMyInfoChangeAge                       = 2131559220;
        public static final int nomadMyInfoChangeMobileNumber              = 2131559224;
        public static final int nomadMyInfoChangeMyNickName                = 2131559216;
        public static final int nomadMyInfoChangeSex                       = 2131559219;
        public static final int nomadMyInfoChangeTodayComment              = 2131559218;
        public static final int nomadMyInfoChangedValueEditText            = 2131559142;
        public static final int nomadMyInfoCompareGameIconImage            = 2131559179;
        public static final int nomadMyInfoCompareGameIconImageLayout      = 2131559178;
        public static final int nomadMyInfoCompareGoDownGameButton          = 2131559203;
        public static final int nomadMyInfoComparePhotoLayout               = 2131559169;
        public static final int nomadMyInfoComparePhotoView                 = 2131559170;
        public static final int nomadMyInfoCompareScoreLayout               = 2131559181;
        public static final int nomadMyInfoCompareSelectFriendImageButton   = 2131559188;
        public static final int nomadMyInfoCompareSocre                     = 2131559187;
        public static final int nomadMyInfoCompareSocreLayout               = 2131559171;
        public static final int nomadMyInfoComponentNameTitle               = 2131559254;
        public static final int nomadMyInfoConnectCheckBox                  = 2131559161;
        public static final int nomadMyInfoContactNameTextView              = 2131559275;
        public static final int nomadMyInfoDatePicker                       = 2131559151;
        public static final int nomadMyInfoDirectInit                       = 2131559160;
        public static final int nomadMyInfoDisplayIdInfo                    = 2131559189;
        public static final int nomadMyInfoDisplayMemberNoTextView          = 2131559229;
        public static final int nomadMyInfoDisplayMemberNoTitleTextView     = 2131559228;
        public static final int nomadMyInfoDisplayNotiInfo                  = 2131559231;
        public static final int nomadMyInfoDropDownBtn                      = 2131559157;
        public static final int nomadMyInfoGameIconImage                    = 2131559174;
        public static final int nomadMyInfoGameMessageButton                = 2131559277;
        public static final int nomadMyInfoGamePlayList                     = 2131559197;
        public static final int nomadMyInfoGameRankingRecordList            = 2131559183;
        public static final int nomadMyInfoGameRankingScore                 = 2131559186;
        public static final int nomadMyInfoGameRankingTitle                 = 2131559185;
        public static final int nomadMyInfoGameScore                        = 2131559177;
        public static final int nomadMyInfoGameSubTitle                     = 2131559176;
        public static final int nomadMyInfoGameTitle                        = 2131559175;
        public static final int nomadMyInfoGoChallenge                      = 2131559239;
        public static final int nomadMyInfoGoDownGameButton                 = 2131559202;
        public static final int nomadMyInfoGoDownGameButtonText             = 2131559209;
        public static final int nomadMyInfoGoFaq                            = 2131559145;
        public static final int nomadMyInfoGoFaqDescription                 = 2131559144;
        public static final int nomadMyInfoGoGameChallengeScore             = 2131559173;
        public static final int nomadMyInfoGoGameRanking                    = 2131559279;
        public static final int nomadMyInfoGoGameRankingLayout              = 2131559241;
        public static final int nomadMyInfoGoMyDetailInfo                   = 2131559232;
        public static final int nomadMyInfoGoRecentGame                     = 2131559235;
        public static final int nomadMyInfoGoTotalRanking                   = 2131559184;
        public static final int nomadMyInfoGoUserDetailInfo                 = 2131559274;
        public static final int nomadMyInfoIxrorioFriendList                = 2131559271;
        public static final int nomadMyInfoIxrorioUserLayout                = 2131559198;
        public static final int nomadMyInfoHeaderLayout                     = 2131559204;
        public static final int nomadMyInfoHeaderName                       = 2131559206;
        public static final int nomadMyInfoHeaderTitleIcon                  = 2131559205;
        public static final int nomadMyInfoImageGroupView                   = 2131559245;
        public static final int nomadMyInfoInitGameRecord                   = 2131559194;
        public static final int nomadMyInfoInstallGameInfoLayout            = 2131559207;
        public static final int nomadMyInfoJapanEmailText                   = 2131559143;
        public static final int nomadMyInfoLastLoginTime                    = 2131559208;
        public static final int nomadMyInfoListHeaderLayout                 = 2131559210;
        public static final int nomadMyInfoListHeaderTitleIcon              = 2131559211;
        public static final int nomadMyInfoLoggedInLayout                   = 2131559230;
        public static final int nomadMyInfoLoggined                         = 2131559195;
        public static final int nomadMyInfoLogoutIxrorioID                  = 2131559196;
        public static final int nomadMyInfoMe2DayIdTextView                 = 2131559221;
        public static final int nomadMyInfoMe2NicknameCheckBox              = 2131559164;
        public static final int nomadMyInfoMobileNumberTextView             = 2131559223;
        public static final int nomadMyInfoMore25Layout                     = 2131559134;
        public static final int nomadMyInfoMore25TextView                   = 2131559265;
        public static final int nomadMyInfoMyGameRankingTextView            = 2131559262;
        public static final int nomadMyInfoMyNickNameTextView               = 2131559261;
        public static final int nomadMyInfoMyPhotoModify1                   = 2131559215;
        public static final int nomadMyInfoMyPhotoView                      = 2131559167;
        public static final int nomadMyInfoMyPhotoView1                     = 2131559214;
        public static final int nomadMyInfoMyProfileImageView               = 2131559259;
        public static final int nomadMyInfoMyRankingGradeTextView           = 2131559260;
        public static final int nomadMyInfoMyRankingTitle                   = 2131559258;
        public static final int nomadMyInfoNameTitle                        = 2131559255;
        public static final int nomadMyInfoNewPasswordEditText              = 2131559154;
        public static final int nomadMyInfoNickNameTextView                 = 2131559168;
        public static final int nomadMyInfoNoRecentPlayLayout               = 2131559212;
        public static final int nomadMyInfoNoRecentPlayText                 = 2131559213;
        public static final int nomadMyInfoNotLoggined                      = 2131559192;
        public static final int nomadMyInfoOnOffImage                       = 2131559200;
        public static final int nomadMyInfoOriginPasswordEditText           = 2131559152;
        public static final int nomadMyInfoPaymentBalancePoint              = 2131559246;
        public static final int nomadMyInfoPaymentPoint                     = 2131559226;
        public static final int nomadMyInfoPaymentPointTextView             = 2131559225;
        public static final int nomadMyInfoPhoneBook                        = 2131559268;
        public static final int nomadMyInfoRanking                          = 2131559267;
        public static final int nomadMyInfoRankingGradeTextView             = 2131559242;
        public static final int nomadMyInfoRankingNavigationFriend          = 2131559273;
        public static final int nomadMyInfoRankingUserList                  = 2131559266;
        public static final int nomadMyInfoReNewPasswordEditText            = 2131559155;
        public static final int nomadMyInfoRecentArrow                      = 2131559237;
        public static final int nomadMyInfoRecentPlayGame                   = 2131559236;
        public static final int nomadMyInfoRecommedAnotherFriendButton      = 2131559238;
        public static final int nomadMyInfoSaveIxrorioID                    = 2131559193;
        public static final int nomadMyInfoSaveIxrorioIdAndInit             = 2131559159;
        public static final int nomadMyInfoSearchButton                     = 2131559270;
        public static final int nomadMyInfoSearchEditText                   = 2131559272;
        public static final int nomadMyInfoSearchInputBox                   = 2131559269;
        public static final int nomadMyInfoSecurityNumberEditText           = 2131559153;
        public static final int nomadMyInfoSelectCompareFriendButton        = 2131559182;
        public static final int nomadMyInfoSelectSexType                    = 2131559156;
        public static final int nomadMyInfoSettingPrivateInfoExposure       = 2131559227;
        public static final int nomadMyInfoSexCheckBox                      = 2131559163;
        public static final int nomadMyInfoTextView1                        = 2131559243;
        public static final int nomadMyInfoTextView2                        = 2131559244;
        public static final int nomadMyInfoToInputAuthInfo                  = 2131559147;
        public static final int nomadMyInfoToInputDescription               = 2131559146;
        public static final int nomadMyInfoTodayCommentTextView             = 2131559217;
        public static final int nomadMyInfoTwitterIdCheckBox                = 2131559165;
        public static final int nomadMyInfoTwitterIdTextView                = 2131559222;
        public static final int nomadMyInfoUserEmail                        = 2131559257;
        public static final int nomadMyInfoUserIdTextView                   = 2131559191;
        public static final int nomadMyInfoUserIdTitleTextView              = 2131559190;
        public static final int nomadMyInfoUserNickName                     = 2131559201;
        public static final int nomadMyInfoUserOnOffImageView               = 2131559233;
        public static final int nomadMyInfoUserOnOffTextView                = 2131559234;
        public static final int nomadMyInfoUserProfilePhoto                 = 2131559199;
        public static final int nomadMyInfoUserRankingTitle                 = 2131559264;
        public static final int nomadMyInfoUserRealName                     = 2131559256;
        public static final int nomadMyInfoValueView                        = 2131559158;
        public static final int nomadTopbarAddFriend                        = 2131558944;
        public static final int nomadTopbarBlackLine                        = 2131558941;
        public static final int nomadTopbarBottomBlackLine                  = 2131558939;
        public static final int nomadTopbarBottomGrayLine                   = 2131558938;
        public static final int nomadTopbarClose                            = 2131558937;
        public static final int nomadTopbarCloseLayout                      = 2131558936;
        public static final int nomadTopbarCompare                          = 2131558947;
        public static final int nomadTopbarCs                               = 2131558945;
        public static final int nomadTopbarCustomLayout                     = 2131558942;
        public static final int nomadTopbarGrayLine                         = 2131558940;
        public static final int nomadTopbarIconBlackLine                    = 2131558951;
        public static final int nomadTopbarIconBottomBlackLine              = 2131558949;
        public static final int nomadTopbarIconBottomGrayLine               = 2131558948;
        public static final int nomadTopbarIconGrayLine                     = 2131558950;
        public static final int nomadTopbarLockFriend                       = 2131558943;
        public static final int nomadTopbarLogo                             = 2131558933;
        public static final int nomadTopbarLogoFull                         = 2131558934;
        public static final int nomadTopbarTitle                            = 2131558935;
        public static final int nomadTopbarWrite                            = 2131558946;

		public static final int packetData								= 2131559324;
		public static final int packetMemberNo							= 2131559323;
        public static final int paymentFrameBottom							 = 2131558898;
        public static final int paymentFrameTop                             = 2131558897;
        public static final int paymentHistoryListView                      = 2131559248;
        public static final int paymentItemDate                             = 2131559252;
        public static final int paymentItemName                             = 2131559253;
        public static final int paymentItemPrice                            = 2131559251;
        public static final int paymentPrice                                = 2131558896;
        public static final int paymentProdName                             = 2131558895;
        public static final int passbookPaymentFrameBottom                  = 2131559250;
        public static final int passbookPaymentFrameTop                     = 2131559249;
        public static final int passbookPaymentHistoryButton                = 2131559247;

        public static final int nomadLoginAgencyText                       = 2131559062;
        public static final int nomadLoginAgencyTitleText                  = 2131559061;
        public static final int nomadLoginAnotherIdLoginButton             = 2131559048;
        public static final int nomadLoginArrow                            = 2131559049;
        public static final int nomadLoginAuthenticationNumberInputEdit     = 2131559065;
        public static final int nomadLoginAuthenticationNumberSendButton    = 2131559064;
        public static final int nomadLoginChangeAgencyButton               = 2131559063;
        public static final int nomadLoginCreateIdButton                   = 2131559094;
        public static final int nomadLoginFindIDText                       = 2131559072;
        public static final int nomadLoginFindIdDescription                = 2131559057;
        public static final int nomadLoginFindIdOkButton                   = 2131559066;
        public static final int nomadLoginFindPasswordDescription          = 2131559067;
        public static final int nomadLoginFindPasswordText                 = 2131559073;
        public static final int nomadLoginGoPrivateInfoIndicator           = 2131559083;
        public static final int nomadLoginGoProvisionInfoIndicator         = 2131559078;
        public static final int nomadLoginIxrorioUseProvisionTextView      = 2131559077;
        public static final int nomadLoginIdEditText                       = 2131559068;
        public static final int nomadLoginIdHintText                       = 2131559089;
        public static final int nomadLoginIdList1TextView                  = 2131559096;
        public static final int nomadLoginIdList2TextView                  = 2131559098;
        public static final int nomadLoginIdList3TextView                  = 2131559100;
        public static final int nomadLoginJoinDescriptionTextView          = 2131559075;
        public static final int nomadLoginJoinDuplicationButton            = 2131559052;
        public static final int nomadLoginJoinIdEditText                   = 2131559051;
        public static final int nomadLoginJoinPasswordEditText             = 2131559053;
        public static final int nomadLoginJoinRepasswordEditText           = 2131559054;
        public static final int nomadLoginJoinText                         = 2131559074;
        public static final int nomadLoginLauncherLoginDescription         = 2131559047;
        public static final int nomadLoginLoginButton                      = 2131559071;
        public static final int nomadLoginLoginLayout                      = 2131559069;
        public static final int nomadLoginMemberJoinDescriptionText        = 2131559055;
        public static final int nomadLoginMemberJoinOKButton               = 2131559056;
        public static final int nomadLoginMemberProvisionDescriptionText   = 2131559076;
        public static final int nomadLoginNameEdit                         = 2131559059;
        public static final int nomadLoginNameEditText                     = 2131559091;
        public static final int nomadLoginPasswordEditText                 = 2131559070;
        public static final int nomadLoginPhoneNumberEdit                  = 2131559060;
        public static final int nomadLoginPrivateInfoCheckBox              = 2131559085;
        public static final int nomadLoginPrivateInfoStatus                = 2131559084;
        public static final int nomadLoginPrivateUserDescriptionTextView   = 2131559082;
        public static final int nomadLoginProvisionOKButton                = 2131559086;
        public static final int nomadLoginProvisionTitle                   = 2131559087;
        public static final int nomadLoginProvisionWebView                 = 2131559088;
        public static final int nomadLoginRealNameCheckOKButton            = 2131559092;
        public static final int nomadLoginRightView                        = 2131559050;
        public static final int nomadLoginSSNEdit                          = 2131559058;
        public static final int nomadLoginSelectId1Button                  = 2131559097;
        public static final int nomadLoginSelectId2Button                  = 2131559099;
        public static final int nomadLoginSelectId3Button                  = 2131559101;
        public static final int nomadLoginSelectIdDescription              = 2131559093;
        public static final int nomadLoginSelectIdRelativeLayout           = 2131559095;
        public static final int nomadLoginSerialNumberEditText             = 2131559090;
        public static final int nomadLoginUseProvision1TextView            = 2131559079;
        public static final int nomadLoginUseProvisionCheckBox             = 2131559081;
        public static final int nomadLoginUseProvisionStatus               = 2131559080;
        public static final int nomadLoginWelcomeAgreementCheckBox			= 2131559114;
        public static final int nomadLoginWelcomeAgreementLayout            = 2131559112;
        public static final int nomadLoginWelcomeAgreementString			= 2131559115;
        public static final int nomadLoginWelcomeAndString              	= 2131559120;
        public static final int nomadLoginWelcomeInfoString                 = 2131559117;
        public static final int nomadLoginWelcomeNotice                 	= 2131559116;
        public static final int nomadLoginWelcomePrivacyBottomString        = 2131559122;
        public static final int nomadLoginWelcomePrivacyRightString         = 2131559121;
        public static final int nomadLoginWelcomeRuleString                 = 2131559118;
        public static final int nomadLoginWelcomeUseTermString              = 2131559119;
        public static final int nomadLoginWelcomeView                       = 2131559111;
        
        public static final int reset_p_btn						= 2131559109;

        public static final int sb_cell_1_1                     = 2131558596;
        public static final int sb_cell_1_2                     = 2131558599;
        public static final int sb_cell_1_3                     = 2131558602;
        public static final int sb_cell_1_4                     = 2131558605;
        public static final int sb_cell_1_5                     = 2131558608;
        public static final int sb_cell_1_6                     = 2131558611;
        public static final int sb_cell_1_7                     = 2131558614;
        public static final int sb_cell_1_8                     = 2131558617;
        public static final int sb_cell_2_1                     = 2131558627;
        public static final int sb_cell_2_2                     = 2131558630;
        public static final int sb_cell_2_3                     = 2131558633;
        public static final int sb_cell_2_4                     = 2131558636;
        public static final int sb_cell_2_5                     = 2131558639;
        public static final int sb_cell_2_6                     = 2131558642;
        public static final int sb_cell_2_7                     = 2131558645;
        public static final int sb_cell_2_8                     = 2131558648;
        public static final int sb_cell_3_1                     = 2131558658;
        public static final int sb_cell_3_2                     = 2131558661;
    }
}
