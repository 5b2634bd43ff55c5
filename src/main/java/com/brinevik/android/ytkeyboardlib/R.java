package com.brinevik.android.ytkeyboardlib;

public final class R {
	private R() {
	}

	public static final class array {
		private array() {
		}
		public static final int detect_result = 2130903040;
		public static final int detect_type = 2130903041;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int arrow_left = 2131231682;
		public static final int calendar_add_event = 2131231731;
		public static final int day_picker_week_view_dayline_holo = 2131231751;
		public static final int dialog_bg = 2131231762;
		public static final int item_background_holo_dark = 2131231862;
		public static final int item_background_holo_light = 2131231863;
		public static final int key_123_bg = 2131231868;
		public static final int key_123_bg2 = 2131231869;
		public static final int key_back_bg = 2131231870;
		public static final int key_back_bg2 = 2131231871;
		public static final int key_back_bg_select = 2131231872;
		public static final int key_bg_select = 2131231873;
		public static final int key_changenum_bg_select = 2131231874;
		public static final int key_del_bg = 2131231875;
		public static final int key_del_bg2 = 2131231876;
		public static final int key_delete_bg_select = 2131231877;
		public static final int key_delete_greenbg_select = 2131231878;
		public static final int key_dot_bg = 2131231879;
		public static final int key_dot_bg2 = 2131231880;
		public static final int key_dot_bg_select = 2131231881;
		public static final int key_down_bg_select = 2131231882;
		public static final int key_down_bga = 2131231883;
		public static final int key_down_bga1 = 2131231884;
		public static final int key_down_bga2 = 2131231885;
		public static final int key_down_bga3 = 2131231886;
		public static final int key_number_bg = 2131231887;
		public static final int key_number_bg2 = 2131231888;
		public static final int key_number_del = 2131231889;
		public static final int key_shift_bg = 2131231890;
		public static final int key_shift_bg2 = 2131231891;
		public static final int key_shift_bg_select = 2131231892;
		public static final int key_space_bg = 2131231893;
		public static final int key_space_bg2 = 2131231894;
		public static final int key_space_bg_select = 2131231895;
		public static final int key_sure_bg = 2131231896;
		public static final int key_sure_bg2 = 2131231897;
		public static final int key_sure_bg_select = 2131231898;
		public static final int key_title_log = 2131231899;
		public static final int key_up_bg_select = 2131231900;
		public static final int key_up_bga = 2131231901;
		public static final int key_up_bga2 = 2131231902;
		public static final int key_up_bga3 = 2131231903;
		public static final int keyboard_bg = 2131231904;
		public static final int keypad_down_dark = 2131231905;
		public static final int keypad_down_light = 2131231906;
		public static final int keypad_title_bg = 2131231907;
		public static final int keypad_titlebg_down_xml = 2131231908;
		public static final int list_divider_holo_dark = 2131231909;
		public static final int list_divider_holo_light = 2131231910;
		public static final int list_focused_holo = 2131231911;
		public static final int list_longpressed_holo = 2131231912;
		public static final int list_pressed_holo_dark = 2131231913;
		public static final int list_pressed_holo_light = 2131231914;
		public static final int list_selector_background_transition_holo_dark = 2131231915;
		public static final int list_selector_background_transition_holo_light = 2131231916;
		public static final int list_selector_disabled_holo_dark = 2131231917;
		public static final int list_selector_disabled_holo_light = 2131231918;
		public static final int livenessdk_eye = 2131231919;
		public static final int livenessdk_eye_open_closed = 2131231920;
		public static final int livenessdk_faceppinside = 2131231921;
		public static final int livenessdk_head = 2131231922;
		public static final int livenessdk_head_down = 2131231923;
		public static final int livenessdk_head_left = 2131231924;
		public static final int livenessdk_head_pitch = 2131231925;
		public static final int livenessdk_head_right = 2131231926;
		public static final int livenessdk_head_up = 2131231927;
		public static final int livenessdk_head_yaw = 2131231928;
		public static final int livenessdk_layout_bottom_tips = 2131231929;
		public static final int livenessdk_layout_camera_mask = 2131231930;
		public static final int livenessdk_layout_gradient_back = 2131231931;
		public static final int livenessdk_layout_head_mask = 2131231932;
		public static final int livenessdk_left = 2131231933;
		public static final int livenessdk_mouth = 2131231934;
		public static final int livenessdk_mouth_open_closed = 2131231935;
		public static final int livenessdk_phoneimage = 2131231936;
		public static final int livenessdk_right = 2131231937;
		public static final int livenessdk_surfacemask = 2131231938;
		public static final int node_map = 2131231942;
		public static final int progress = 2131231974;
		public static final int progress_bg = 2131231975;
		public static final int progress_logo = 2131231976;
		public static final int red = 2131231979;
		public static final int sdk_bg_nothing = 2131231997;
		public static final int shape_all_corner_blue = 2131232094;
		public static final int shape_dialog_bg = 2131232095;
		public static final int shape_dialog_title = 2131232096;
		public static final int title_right_icon = 2131232098;
	}

	public static final class raw {
		private raw() {
		}

		public static final int meglivesdk_eye_blink = 2131623943;
		public static final int meglivesdk_failed = 2131623944;
		public static final int meglivesdk_mouth_open = 2131623945;
		public static final int meglivesdk_pitch_down = 2131623946;
		public static final int meglivesdk_success = 2131623947;
		public static final int meglivesdk_well_done = 2131623948;
		public static final int meglivesdk_yaw = 2131623949;
		public static final int sdkmodel = 2131623950;
	}

	public static final class layout {
		private layout() {
		}

		public static final int bh_webview = 2131492910;
		public static final int calendar_view = 2131492911;
		public static final int control_digitpasswordkeypad = 2131492912;
		public static final int custom_progress = 2131492914;
		public static final int date_picker_holo = 2131492915;
		public static final int error_info_dialog = 2131492940;
		public static final int key_board_abcs = 2131492960;
		public static final int key_board_allkeyboard = 2131492961;
		public static final int key_board_number = 2131492962;
		public static final int key_board_signs = 2131492963;
		public static final int livenessdk_detection_step = 2131492980;
		public static final int livenessdk_layout = 2131492981;
		public static final int number_picker_with_selector_wheel = 2131493000;
		public static final int show_msg_dialog = 2131493036;
		public static final int time_layout = 2131493042;
		public static final int top_bar = 2131493043;
	}

	public static final class attr {
		private attr() {
		}

		public static final int bhprefer = 2130968647;
		public static final int bhratio = 2130968648;
		public static final int calendarViewStyle = 2130968677;
		public static final int cv_dateTextAppearance = 2130968765;
		public static final int cv_dividerHorizontal = 2130968766;
		public static final int cv_firstDayOfWeek = 2130968767;
		public static final int cv_focusedMonthDateColor = 2130968768;
		public static final int cv_maxDate = 2130968769;
		public static final int cv_minDate = 2130968770;
		public static final int cv_selectedDateVerticalBar = 2130968771;
		public static final int cv_selectedWeekBackgroundColor = 2130968772;
		public static final int cv_showWeekNumber = 2130968773;
		public static final int cv_shownWeekCount = 2130968774;
		public static final int cv_unfocusedMonthDateColor = 2130968775;
		public static final int cv_weekDayTextAppearance = 2130968776;
		public static final int cv_weekNumberColor = 2130968777;
		public static final int cv_weekSeparatorLineColor = 2130968778;
		public static final int datePickerStyle = 2130968779;
		public static final int dp_calendarViewShown = 2130968789;
		public static final int dp_endYear = 2130968790;
		public static final int dp_internalLayout = 2130968791;
		public static final int dp_maxDate = 2130968792;
		public static final int dp_minDate = 2130968793;
		public static final int dp_spinnersShown = 2130968794;
		public static final int dp_startYear = 2130968795;
		public static final int internalLayout = 2130968882;
		public static final int internalMaxHeight = 2130968883;
		public static final int internalMaxWidth = 2130968884;
		public static final int internalMinHeight = 2130968885;
		public static final int internalMinWidth = 2130968886;
		public static final int numberPickerStyle = 2130968999;
		public static final int selectionDivider = 2130969072;
		public static final int selectionDividerHeight = 2130969073;
		public static final int selectionDividersDistance = 2130969074;
		public static final int solidColor = 2130969089;
		public static final int virtualButtonPressedDrawable = 2130969208;
	}

	public static final class anim {
		private anim() {
		}

		public static final int dialog_bottom_in = 2130772013;
		public static final int dialog_bottom_out = 2130772014;
		public static final int dialog_enter = 2130772015;
		public static final int dialog_enter_2 = 2130772016;
		public static final int dialog_exit = 2130772017;
		public static final int dialog_exit_2 = 2130772018;
		public static final int livenessdk_leftout = 2130772022;
		public static final int livenessdk_rightin = 2130772023;
	}

	public static final class id {
		private id() {
		}

		public static final int bh_webview = 2131296440;
		public static final int bottomfirstview = 2131296445;
		public static final int btnAbcBoardAbcChange = 2131296447;
		public static final int btnAbcBoardChangeNum = 2131296448;
		public static final int btnAbcBoardChangeSign = 2131296449;
		public static final int btnAbcBoardDel = 2131296450;
		public static final int btnAbcBoardOk = 2131296451;
		public static final int btnAbcBoardSpace = 2131296452;
		public static final int btnBoardCancle = 2131296453;
		public static final int btnNumBoardChangeAbc = 2131296454;
		public static final int btnNumBoardOk = 2131296455;
		public static final int btnNumBoardPoint = 2131296456;
		public static final int btnNum_X = 2131296457;
		public static final int btnSignBoardBack = 2131296458;
		public static final int btnSignBoardDel = 2131296459;
		public static final int btnSignBoardDown = 2131296460;
		public static final int btnSignBoardUp = 2131296461;
		public static final int btnTopLeft = 2131296462;
		public static final int btnTopRight = 2131296463;
		public static final int btn_datetime_cancel = 2131296466;
		public static final int btn_datetime_sure = 2131296467;
		public static final int btn_ok = 2131296468;
		public static final int calendar_view = 2131296473;
		public static final int cv_day_names = 2131296517;
		public static final int cv_divider = 2131296518;
		public static final int cv_month_name = 2131296519;
		public static final int datePicker = 2131296521;
		public static final int day = 2131296522;
		public static final int detection_step_image = 2131296540;
		public static final int detection_step_linear = 2131296541;
		public static final int detection_step_name = 2131296542;
		public static final int detection_step_timeout = 2131296543;
		public static final int detection_step_timeoutLinear = 2131296544;
		public static final int digitkeypadrootlayout = 2131296584;
		public static final int error_info_msg = 2131296604;
		public static final int error_info_title = 2131296605;
		public static final int imageshuxian = 2131296698;
		public static final int key_board_abc_a = 2131296719;
		public static final int key_board_abc_b = 2131296720;
		public static final int key_board_abc_c = 2131296721;
		public static final int key_board_abc_d = 2131296722;
		public static final int key_board_abc_e = 2131296723;
		public static final int key_board_abc_f = 2131296724;
		public static final int key_board_abc_g = 2131296725;
		public static final int key_board_abc_h = 2131296726;
		public static final int key_board_abc_i = 2131296727;
		public static final int key_board_abc_j = 2131296728;
		public static final int key_board_abc_k = 2131296729;
		public static final int key_board_abc_l = 2131296730;
		public static final int key_board_abc_m = 2131296731;
		public static final int key_board_abc_n = 2131296732;
		public static final int key_board_abc_o = 2131296733;
		public static final int key_board_abc_p = 2131296734;
		public static final int key_board_abc_q = 2131296735;
		public static final int key_board_abc_r = 2131296736;
		public static final int key_board_abc_s = 2131296737;
		public static final int key_board_abc_t = 2131296738;
		public static final int key_board_abc_u = 2131296739;
		public static final int key_board_abc_v = 2131296740;
		public static final int key_board_abc_w = 2131296741;
		public static final int key_board_abc_x = 2131296742;
		public static final int key_board_abc_y = 2131296743;
		public static final int key_board_abc_z = 2131296744;
		public static final int key_board_num_eight = 2131296745;
		public static final int key_board_num_five = 2131296746;
		public static final int key_board_num_four = 2131296747;
		public static final int key_board_num_nine = 2131296748;
		public static final int key_board_num_one = 2131296749;
		public static final int key_board_num_seven = 2131296750;
		public static final int key_board_num_six = 2131296751;
		public static final int key_board_num_three = 2131296752;
		public static final int key_board_num_two = 2131296753;
		public static final int key_board_num_zero = 2131296754;
		public static final int key_board_sign = 2131296755;
		public static final int key_pad_sign_1 = 2131296756;
		public static final int key_pad_sign_10 = 2131296757;
		public static final int key_pad_sign_11 = 2131296758;
		public static final int key_pad_sign_12 = 2131296759;
		public static final int key_pad_sign_13 = 2131296760;
		public static final int key_pad_sign_14 = 2131296761;
		public static final int key_pad_sign_15 = 2131296762;
		public static final int key_pad_sign_16 = 2131296763;
		public static final int key_pad_sign_17 = 2131296764;
		public static final int key_pad_sign_18 = 2131296765;
		public static final int key_pad_sign_19 = 2131296766;
		public static final int key_pad_sign_2 = 2131296767;
		public static final int key_pad_sign_20 = 2131296768;
		public static final int key_pad_sign_21 = 2131296769;
		public static final int key_pad_sign_22 = 2131296770;
		public static final int key_pad_sign_23 = 2131296771;
		public static final int key_pad_sign_24 = 2131296772;
		public static final int key_pad_sign_25 = 2131296773;
		public static final int key_pad_sign_26 = 2131296774;
		public static final int key_pad_sign_27 = 2131296775;
		public static final int key_pad_sign_28 = 2131296776;
		public static final int key_pad_sign_29 = 2131296777;
		public static final int key_pad_sign_3 = 2131296778;
		public static final int key_pad_sign_30 = 2131296779;
		public static final int key_pad_sign_31 = 2131296780;
		public static final int key_pad_sign_32 = 2131296781;
		public static final int key_pad_sign_4 = 2131296782;
		public static final int key_pad_sign_5 = 2131296783;
		public static final int key_pad_sign_6 = 2131296784;
		public static final int key_pad_sign_7 = 2131296785;
		public static final int key_pad_sign_8 = 2131296786;
		public static final int key_pad_sign_9 = 2131296787;
		public static final int keypad_abc = 2131296788;
		public static final int keypad_num = 2131296789;
		public static final int layout_top_bar = 2131296849;
		public static final int linearLayoutKeyBoard = 2131296856;
		public static final int linearLayoutKeyBoard_top = 2131296857;
		public static final int linearLayoutSignBoardOne = 2131296858;
		public static final int linearLayoutSignBoardTwo = 2131296859;
		public static final int liveness_layout_bottom_tips_head = 2131296876;
		public static final int liveness_layout_facemask = 2131296877;
		public static final int liveness_layout_first_layout = 2131296878;
		public static final int liveness_layout_head_mask = 2131296879;
		public static final int liveness_layout_progressbar = 2131296880;
		public static final int liveness_layout_promptText = 2131296881;
		public static final int liveness_layout_rootRel = 2131296882;
		public static final int liveness_layout_second_layout = 2131296883;
		public static final int liveness_layout_textureview = 2131296884;
		public static final int main_pos_layout = 2131296898;
		public static final int month = 2131296926;
		public static final int np__decrement = 2131296946;
		public static final int np__increment = 2131296947;
		public static final int np__numberpicker_input = 2131296948;
		public static final int pickers = 2131296986;
		public static final int show_msg_cancel = 2131297140;
		public static final int show_msg_content = 2131297141;
		public static final int show_msg_ok = 2131297142;
		public static final int show_msg_title = 2131297143;
		public static final int topBar = 2131297207;
		public static final int transpwdpdpanel = 2131297221;
		public static final int tvTitle = 2131297223;
		public static final int tvTopTitle = 2131297224;
		public static final int txtBoardTitle = 2131297242;
		public static final int webview_back_main = 2131297283;
		public static final int webview_progress = 2131297284;
		public static final int year = 2131297298;
	}

	public static final class style {
		private style() {
		}

		public static final int BHCustomDialog = 2131755018;
		public static final int BHCustomProgressDialog = 2131755019;
		public static final int BHNHNPWidget_Holo_NumberPicker = 2131755020;
		public static final int BHNPWidget = 2131755021;
		public static final int BHNPWidget_Holo_Light_NumberPicker = 2131755022;
		public static final int BHNPWidget_NumberPicker = 2131755023;
		public static final int BHTextAppearance_Holo_CalendarViewWeekDayView = 2131755024;
		public static final int BHTextAppearance_Holo_Light_CalendarViewWeekDayView = 2131755025;
		public static final int BHTextAppearance_Small_CalendarViewWeekDayView = 2131755026;
		public static final int BHTheme_Dialog_Alert = 2131755027;
		public static final int BHWebviewTheme = 2131755028;
		public static final int BHWidget = 2131755029;
		public static final int BHWidget_CalendarView = 2131755030;
		public static final int BHWidget_DatePicker = 2131755031;
		public static final int BHWidget_Holo_CalendarView = 2131755032;
		public static final int BHWidget_Holo_DatePicker = 2131755033;
		public static final int bh_all_corner_blue_bg_btn = 2131755564;
		public static final int key_board_abc_btn_bg = 2131755566;
		public static final int key_board_num_btn_bg = 2131755567;
		public static final int key_board_num_center_btn_bg = 2131755568;
		public static final int key_board_sign_btn_bg = 2131755569;
	}

	public static final class string {
		private string() {
		}

		public static final int action_settings = 2131689512;
		public static final int app_name = 2131689516;
		public static final int aufail = 2131689519;
		public static final int authok = 2131689520;
		public static final int blink_detection = 2131689521;
		public static final int cancel = 2131689524;
		public static final int char_123 = 2131689549;
		public static final int char_124 = 2131689550;
		public static final int char_125 = 2131689551;
		public static final int char_126 = 2131689552;
		public static final int char_33 = 2131689553;
		public static final int char_34 = 2131689554;
		public static final int char_35 = 2131689555;
		public static final int char_36 = 2131689556;
		public static final int char_37 = 2131689557;
		public static final int char_38 = 2131689558;
		public static final int char_39 = 2131689559;
		public static final int char_40 = 2131689560;
		public static final int char_41 = 2131689561;
		public static final int char_42 = 2131689562;
		public static final int char_43 = 2131689563;
		public static final int char_44 = 2131689564;
		public static final int char_45 = 2131689565;
		public static final int char_46 = 2131689566;
		public static final int char_47 = 2131689567;
		public static final int char_58 = 2131689568;
		public static final int char_59 = 2131689569;
		public static final int char_60 = 2131689570;
		public static final int char_61 = 2131689571;
		public static final int char_62 = 2131689572;
		public static final int char_63 = 2131689573;
		public static final int char_64 = 2131689574;
		public static final int char_91 = 2131689575;
		public static final int char_92 = 2131689576;
		public static final int char_93 = 2131689577;
		public static final int char_94 = 2131689578;
		public static final int char_95 = 2131689579;
		public static final int char_96 = 2131689580;
		public static final int date_picker_decrement_day_button = 2131689602;
		public static final int date_picker_decrement_month_button = 2131689603;
		public static final int date_picker_decrement_year_button = 2131689604;
		public static final int date_picker_dialog_title = 2131689605;
		public static final int date_picker_increment_day_button = 2131689606;
		public static final int date_picker_increment_month_button = 2131689607;
		public static final int date_picker_increment_year_button = 2131689608;
		public static final int date_time_done = 2131689609;
		public static final int date_time_set = 2131689610;
		public static final int facelost = 2131689713;
		public static final int liveness_detection_failed = 2131689746;
		public static final int liveness_detection_failed_action_blend = 2131689747;
		public static final int liveness_detection_failed_not_video = 2131689748;
		public static final int liveness_detection_failed_timeout = 2131689749;
		public static final int loading_confirm = 2131689751;
		public static final int loading_text = 2131689752;
		public static final int mouth_detection = 2131689756;
		public static final int netowrk_parse_failed = 2131689758;
		public static final int network_error = 2131689759;
		public static final int novalidframe = 2131689760;
		public static final int pos_detection = 2131689769;
		public static final int steps = 2131689850;
		public static final int strsign = 2131689851;
		public static final int strsign1 = 2131689852;
		public static final int strsign2 = 2131689853;
		public static final int text_cancel = 2131689861;
		public static final int text_ok = 2131689862;
		public static final int timeout = 2131689863;
		public static final int tipblink = 2131689864;
		public static final int tippose = 2131689865;
		public static final int tips = 2131689866;
		public static final int tipsmouth = 2131689867;
		public static final int verify_error = 2131689873;
		public static final int verify_success = 2131689874;
	}

	public static final class color {
		private color() {
		}

		public static final int aquamarine = 2131099687;
		public static final int bisque = 2131099694;
		public static final int bitmapbackgroundcolor = 2131099695;
		public static final int black = 2131099696;
		public static final int blanchedalmond = 2131099697;
		public static final int blue = 2131099698;
		public static final int blue_bg = 2131099699;
		public static final int blueviolet = 2131099700;
		public static final int brown = 2131099707;
		public static final int btn_cover = 2131099710;
		public static final int chartreuse = 2131099722;
		public static final int coral = 2131099749;
		public static final int cornsilk = 2131099751;
		public static final int dark_gray = 2131099754;
		public static final int darkblue = 2131099755;
		public static final int darkcyan = 2131099756;
		public static final int darkgray = 2131099758;
		public static final int darkgreen = 2131099759;
		public static final int darkgrey = 2131099760;
		public static final int darkmagenta = 2131099762;
		public static final int darkorange = 2131099764;
		public static final int darkorchid = 2131099765;
		public static final int darkred = 2131099766;
		public static final int darkseagreen = 2131099768;
		public static final int darkviolet = 2131099773;
		public static final int deepblue = 2131099774;
		public static final int floralwhite = 2131099805;
		public static final int gold = 2131099812;
		public static final int gray = 2131099814;
		public static final int green = 2131099816;
		public static final int greenyellow = 2131099817;
		public static final int grey = 2131099818;
		public static final int half_transparent = 2131099820;
		public static final int hotpink = 2131099826;
		public static final int huibai = 2131099827;
		public static final int inner_view_page_color = 2131099832;
		public static final int ivory = 2131099833;
		public static final int lavenderblush = 2131099836;
		public static final int lawngreen = 2131099837;
		public static final int lemonchiffon = 2131099838;
		public static final int light_yellow = 2131099839;
		public static final int lightblue = 2131099840;
		public static final int lightgreen = 2131099845;
		public static final int lightpink = 2131099847;
		public static final int lightsalmon = 2131099848;
		public static final int lightskyblue = 2131099850;
		public static final int lightsteelblue = 2131099853;
		public static final int lightyellow = 2131099854;
		public static final int listview_item_color = 2131099858;
		public static final int main_right_bg = 2131099860;
		public static final int maroon = 2131099861;
		public static final int mediumblue = 2131099875;
		public static final int mediumpurple = 2131099877;
		public static final int mediumslateblue = 2131099879;
		public static final int menu_text_normal_color = 2131099883;
		public static final int menu_text_pressed_color = 2131099884;
		public static final int mistyrose = 2131099887;
		public static final int moccasin = 2131099888;
		public static final int navajowhite = 2131099915;
		public static final int navy = 2131099916;
		public static final int nine_point_line_color = 2131099917;
		public static final int np_numberpicker_selection_divider = 2131099921;
		public static final int olive = 2131099923;
		public static final int orange = 2131099925;
		public static final int palegreen = 2131099929;
		public static final int paleturquoise = 2131099930;
		public static final int papayawhip = 2131099932;
		public static final int peachpuff = 2131099933;
		public static final int pink = 2131099935;
		public static final int possible_result_points = 2131099937;
		public static final int powderblue = 2131099938;
		public static final int purple = 2131099947;
		public static final int result_view = 2131099953;
		public static final int saddlebrown = 2131099958;
		public static final int seashell = 2131100001;
		public static final int sienna = 2131100013;
		public static final int skyblue = 2131100015;
		public static final int snow = 2131100019;
		public static final int teal = 2131100031;
		public static final int titlecolor = 2131100034;
		public static final int tomato = 2131100035;
		public static final int transparent = 2131100039;
		public static final int viewfinder_frame = 2131100042;
		public static final int viewfinder_laser = 2131100043;
		public static final int viewfinder_mask = 2131100044;
		public static final int white = 2131100064;
		public static final int yellow = 2131100066;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int activity_horizontal_margin = 2131165259;
		public static final int activity_vertical_margin = 2131165260;
		public static final int auth_login_arrow_wid = 2131165261;
		public static final int auth_login_btn_height = 2131165262;
		public static final int auth_login_btn_radius = 2131165263;
		public static final int auth_login_head_padding = 2131165264;
		public static final int auth_login_icon_wid = 2131165265;
		public static final int auth_login_logo_wid_height = 2131165266;
		public static final int btn_height = 2131165267;
		public static final int find_ad_height = 2131165333;
		public static final int find_img_menu_marginTop = 2131165334;
		public static final int find_txt_menu_marginTop = 2131165335;
		public static final int htf_wallet_yu_e_margin = 2131165343;
		public static final int login_btn_height = 2131165347;
		public static final int login_btn_login_marginLeft = 2131165348;
		public static final int login_btn_login_marginRight = 2131165349;
		public static final int login_btn_login_marginTop = 2131165350;
		public static final int login_edt_input_marginTop = 2131165351;
		public static final int login_edt_input_padding = 2131165352;
		public static final int login_edt_input_textSize = 2131165353;
		public static final int login_edt_lay_marg = 2131165354;
		public static final int login_img_checkCode_height = 2131165355;
		public static final int login_img_checkCode_width = 2131165356;
		public static final int login_logo_marginTop = 2131165357;
		public static final int login_other_way_toLogin_margBottom = 2131165358;
		public static final int main_img_btn_height = 2131165359;
		public static final int main_img_btn_width = 2131165360;
		public static final int text_size_big_one = 2131165431;
		public static final int text_size_eight = 2131165432;
		public static final int text_size_elev = 2131165433;
		public static final int text_size_eleven = 2131165434;
		public static final int text_size_five = 2131165435;
		public static final int text_size_four = 2131165436;
		public static final int text_size_nine = 2131165437;
		public static final int text_size_one = 2131165438;
		public static final int text_size_seven = 2131165439;
		public static final int text_size_six = 2131165440;
		public static final int text_size_ten = 2131165441;
		public static final int text_size_three = 2131165442;
		public static final int text_size_two = 2131165443;
		public static final int text_size_zero = 2131165444;
		public static final int text_size_zero1 = 2131165445;
		public static final int title_hight = 2131165446;
		public static final int top_bar_height = 2131165456;
		public static final int top_bar_margin_left_right = 2131165457;
		public static final int user_info_lay_padding = 2131165458;
		public static final int user_list_lay_padding = 2131165459;
		public static final int user_pic_wid_hei = 2131165460;
		public static final int user_title_height = 2131165461;
	}
	
	public static final class styleable {
		private styleable() {
		}

        public static final int[] TextAppearanceCompatStyleable = { 16842901};

        public static final int TextAppearanceCompatStyleable_android_textSize = 0;

        public static final int CalendarView[] = {
            2130968765, 2130968766, 2130968767, 2130968768,
            2130968769, 2130968770, 2130968771, 2130968772,
            2130968773, 2130968774, 2130968775, 2130968776,
            2130968777, 2130968778
        };

        public static final int CalendarView_cv_dateTextAppearance = 0;

        public static final int CalendarView_cv_dividerHorizontal = 1;

        public static final int CalendarView_cv_firstDayOfWeek = 2;

        public static final int CalendarView_cv_focusedMonthDateColor = 3;

        public static final int CalendarView_cv_maxDate = 4;

        public static final int CalendarView_cv_minDate = 5;

        public static final int CalendarView_cv_selectedDateVerticalBar = 6;

        public static final int CalendarView_cv_selectedWeekBackgroundColor = 7;

        public static final int CalendarView_cv_showWeekNumber = 8;

        public static final int CalendarView_cv_shownWeekCount = 9;

        public static final int CalendarView_cv_unfocusedMonthDateColor = 10;

        public static final int CalendarView_cv_weekDayTextAppearance = 11;

        public static final int CalendarView_cv_weekNumberColor = 12;

        public static final int CalendarView_cv_weekSeparatorLineColor = 13;

        public static final int DatePicker[] = {
            2130968789, 2130968790, 2130968791, 2130968792,
            2130968793, 2130968794, 2130968795
        };

        public static final int DatePicker_dp_calendarViewShown = 0;

        public static final int DatePicker_dp_endYear = 1;

        public static final int DatePicker_dp_internalLayout = 2;

        public static final int DatePicker_dp_maxDate = 3;

        public static final int DatePicker_dp_minDate = 4;

        public static final int DatePicker_dp_spinnersShown = 5;

        public static final int DatePicker_dp_startYear = 6;

        public static final int NumberPicker[] = {
            2130968882, 2130968883, 2130968884, 2130968885,
            2130968886, 2130969072, 2130969073, 2130969074,
            2130969089, 2130969208
        };

        public static final int NumberPicker_internalLayout = 0;

        public static final int NumberPicker_internalMaxHeight = 1;

        public static final int NumberPicker_internalMaxWidth = 2;

        public static final int NumberPicker_internalMinHeight = 3;

        public static final int NumberPicker_internalMinWidth = 4;

        public static final int NumberPicker_selectionDivider = 5;

        public static final int NumberPicker_selectionDividerHeight = 6;

        public static final int NumberPicker_selectionDividersDistance = 7;

        public static final int NumberPicker_solidColor = 8;

        public static final int NumberPicker_virtualButtonPressedDrawable = 9;

        public static final int BHAutoRatioImageView[] = { 2130968647, 2130968648};
        public static final int BHAutoRatioImageView_bhprefer = 0;
        public static final int BHAutoRatioImageView_bhratio = 1;
	}
}
