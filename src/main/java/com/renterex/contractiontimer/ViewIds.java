/*
 * Holds 409 public int constants, one per name, and nothing else: no methods, no state and no
 * logic, so every use is a plain read of a fixed number. The values rise by exactly one from each
 * field to the next, from 2131296256 for the first to 2131296664 for the last, and the names run
 * in character-code order, with all-capital names ahead of lowercase ones and an underscore
 * sorting after letters of either case. Each field is static final and set from an int literal, so
 * javac copies the number into every class that reads it; a changed value reaches a caller only
 * once that caller is recompiled.
 */
package com.renterex.contractiontimer;

/**
 * Final, so no subclass can add or hide constants; with no constructor declared, Java supplies a
 * public no-argument one, but an instance holds nothing and every member is read through the class
 * name. All 409 values are distinct compile-time constants, so any of them can serve as a switch
 * case label, and a switch that lists several of them never hits a duplicate-label error.
 */
public final class ViewIds {
  /**
   * Base of the run: every constant equals 2131296256 plus its zero-based position in the class,
   * so SYM, the sixth name, is 2131296256 + 5 = 2131296261. All values sit below
   * Integer.MAX_VALUE, 2147483647, so they fit an int and stay positive.
   */
  public static final int ALT = 2131296256;
  public static final int CTRL = 2131296257;
  public static final int FUNCTION = 2131296258;
  public static final int META = 2131296259;
  public static final int SHIFT = 2131296260;
  public static final int SYM = 2131296261;
  /**
   * First lowercase name; it comes after the six all-capital names because capitals sort before
   * lowercase letters, and the digit 0 sorts before the underscore, which puts action0 at
   * 2131296262, ahead of action_bar at 2131296263.
   */
  public static final int action0 = 2131296262;
  public static final int action_bar = 2131296263;
  public static final int action_bar_activity_content = 2131296264;
  public static final int action_bar_container = 2131296265;
  public static final int action_bar_root = 2131296266;
  public static final int action_bar_spinner = 2131296267;
  public static final int action_bar_subtitle = 2131296268;
  public static final int action_bar_title = 2131296269;
  public static final int action_change_date = 2131296270;
  public static final int action_change_time = 2131296271;
  public static final int action_container = 2131296272;
  public static final int action_context_bar = 2131296273;
  public static final int action_contractions = 2131296274;
  public static final int action_divider = 2131296275;
  public static final int action_image = 2131296276;
  public static final int action_licenses = 2131296277;
  public static final int action_menu_divider = 2131296278;
  public static final int action_menu_presenter = 2131296279;
  public static final int action_mode_bar = 2131296280;
  public static final int action_mode_bar_stub = 2131296281;
  public static final int action_mode_close_button = 2131296282;
  public static final int action_policy = 2131296283;
  public static final int action_settings = 2131296284;
  public static final int action_share = 2131296285;
  public static final int action_summary = 2131296286;
  public static final int action_text = 2131296287;
  /**
   * Follows action_text rather than preceding all the action_ names because the underscore, code
   * 95, sorts before s, code 115; shared prefixes alone do not decide the order, the first
   * differing character does.
   */
  public static final int actions = 2131296288;
  public static final int activity_chooser_view_content = 2131296289;
  public static final int adView = 2131296290;
  public static final int add = 2131296291;
  public static final int adjust_height = 2131296292;
  public static final int adjust_width = 2131296293;
  public static final int alertTitle = 2131296294;
  public static final int alignBounds = 2131296295;
  public static final int alignMargins = 2131296296;
  public static final int all = 2131296297;
  public static final int always = 2131296298;
  public static final int am_label = 2131296299;
  public static final int ampm_layout = 2131296300;
  public static final int animator = 2131296301;
  public static final int async = 2131296302;
  public static final int auto = 2131296303;
  /**
   * A name that is a prefix of another always sorts first, so baby_tracker_banner is 2131296304
   * and the longer baby_tracker_banner_collapsing_layout right after it is 2131296305.
   */
  public static final int baby_tracker_banner = 2131296304;
  public static final int baby_tracker_banner_collapsing_layout = 2131296305;
  public static final int beginning = 2131296306;
  public static final int blocking = 2131296307;
  public static final int bottom = 2131296308;
  public static final int browser_actions_header_text = 2131296309;
  public static final int browser_actions_menu_item_icon = 2131296310;
  public static final int browser_actions_menu_item_text = 2131296311;
  public static final int browser_actions_menu_items = 2131296312;
  public static final int browser_actions_menu_view = 2131296313;
  /**
   * The Negative, Positive and Switcher names each come in three spellings, bare, DP and TP, and
   * each spelling has its own value: buttonNegative is 2131296314, buttonNegativeDP 2131296315 and
   * buttonNegativeTP 2131296316. Code that treats the three alike has to test all three numbers,
   * since none equals another.
   */
  public static final int buttonNegative = 2131296314;
  public static final int buttonNegativeDP = 2131296315;
  public static final int buttonNegativeTP = 2131296316;
  public static final int buttonPanel = 2131296317;
  public static final int buttonPositive = 2131296318;
  public static final int buttonPositiveDP = 2131296319;
  public static final int buttonPositiveTP = 2131296320;
  public static final int buttonSwitcher = 2131296321;
  public static final int buttonSwitcherDP = 2131296322;
  public static final int buttonSwitcherTP = 2131296323;
  public static final int button_layout = 2131296324;
  public static final int cancel_action = 2131296325;
  public static final int center = 2131296326;
  public static final int center_horizontal = 2131296327;
  public static final int center_vertical = 2131296328;
  public static final int chart = 2131296329;
  public static final int checkbox = 2131296330;
  public static final int chronometer = 2131296331;
  public static final int clear_all_button = 2131296332;
  public static final int clip_horizontal = 2131296333;
  public static final int clip_vertical = 2131296334;
  public static final int collapseActionView = 2131296335;
  /**
   * container is 2131296336 and content 2131296337; they split at the fifth character, a before e,
   * and contentPanel comes before content_view because capital P sorts before the underscore.
   */
  public static final int container = 2131296336;
  public static final int content = 2131296337;
  public static final int contentPanel = 2131296338;
  public static final int content_view = 2131296339;
  public static final int coordinator = 2131296340;
  public static final int custom = 2131296341;
  public static final int customPanel = 2131296342;
  public static final int dark = 2131296343;
  public static final int datePicker = 2131296344;
  public static final int date_only_picker = 2131296345;
  public static final int date_picker_day_picker = 2131296346;
  public static final int date_picker_header = 2131296347;
  public static final int date_picker_header_date = 2131296348;
  public static final int date_picker_header_year = 2131296349;
  public static final int date_picker_year_picker = 2131296350;
  public static final int decor_content_parent = 2131296351;
  public static final int default_activity_button = 2131296352;
  public static final int design_bottom_sheet = 2131296353;
  public static final int design_menu_item_action_area = 2131296354;
  public static final int design_menu_item_action_area_stub = 2131296355;
  public static final int design_menu_item_text = 2131296356;
  public static final int design_navigation_view = 2131296357;
  public static final int disableHome = 2131296358;
  public static final int drawer_layout = 2131296359;
  public static final int duo_view_footer_text = 2131296360;
  public static final int duo_view_header_border = 2131296361;
  public static final int duo_view_header_text_sub_title = 2131296362;
  public static final int duo_view_header_text_title = 2131296363;
  public static final int edit_query = 2131296364;
  public static final int edit_text_name = 2131296365;
  public static final int edit_text_note = 2131296366;
  /**
   * endCount, endDate, endGroup and endSpinner all precede end_padder because each capital letter
   * after "end" sorts before the underscore; the bare end takes the lowest of these values,
   * 2131296367.
   */
  public static final int end = 2131296367;
  public static final int endCount = 2131296368;
  public static final int endDate = 2131296369;
  public static final int endGroup = 2131296370;
  public static final int endSpinner = 2131296371;
  public static final int end_padder = 2131296372;
  public static final int enterAlways = 2131296373;
  public static final int enterAlwaysCollapsed = 2131296374;
  public static final int exitUntilCollapsed = 2131296375;
  public static final int expand_activities_button = 2131296376;
  public static final int expanded_menu = 2131296377;
  public static final int fab = 2131296378;
  public static final int fill = 2131296379;
  public static final int fill_horizontal = 2131296380;
  public static final int fill_vertical = 2131296381;
  public static final int filled = 2131296382;
  public static final int fixed = 2131296383;
  public static final int forever = 2131296384;
  public static final int fragment_container = 2131296385;
  public static final int fragment_contractions_root = 2131296386;
  public static final int fragment_root = 2131296387;
  public static final int freqSpinner = 2131296388;
  public static final int freqSpinnerHolder = 2131296389;
  public static final int ghost_view = 2131296390;
  public static final int group_divider = 2131296391;
  public static final int hint_interval_notification = 2131296392;
  public static final int home = 2131296393;
  public static final int homeAsUp = 2131296394;
  public static final int horizontal = 2131296395;
  public static final int hours = 2131296396;
  /**
   * Same prefix rule as elsewhere: icon is 2131296397, icon_group 2131296398 and icon_only
   * 2131296399, and ifRoom follows at 2131296400 because c sorts before f.
   */
  public static final int icon = 2131296397;
  public static final int icon_group = 2131296398;
  public static final int icon_only = 2131296399;
  public static final int ifRoom = 2131296400;
  public static final int image = 2131296401;
  public static final int imageViewNegative = 2131296402;
  public static final int imageViewNegativeDP = 2131296403;
  public static final int imageViewNegativeTP = 2131296404;
  public static final int imageViewPositive = 2131296405;
  public static final int imageViewPositiveDP = 2131296406;
  public static final int imageViewPositiveTP = 2131296407;
  public static final int image_app_icon = 2131296408;
  public static final int image_baby_tracker = 2131296409;
  public static final int image_cancel = 2131296410;
  public static final int image_collapse_button = 2131296411;
  public static final int image_delete_contraction = 2131296412;
  public static final int image_delete_note = 2131296413;
  public static final int image_edit = 2131296414;
  public static final int image_edit_end_time = 2131296415;
  public static final int image_edit_start_time = 2131296416;
  public static final int image_edit_user = 2131296417;
  public static final int image_icon = 2131296418;
  /**
   * The three image_intensity suffix names run high, low, medium by spelling, so their values are
   * 2131296420, 2131296421 and 2131296422; numeric order here follows the letters only, and
   * comparing these numbers says nothing about which is greater in any other sense.
   */
  public static final int image_intensity = 2131296419;
  public static final int image_intensity_high = 2131296420;
  public static final int image_intensity_low = 2131296421;
  public static final int image_intensity_medium = 2131296422;
  public static final int image_note = 2131296423;
  public static final int image_resume_contraction = 2131296424;
  public static final int image_save = 2131296425;
  public static final int image_share_live = 2131296426;
  public static final int image_share_text = 2131296427;
  public static final int info = 2131296428;
  public static final int intensity_view = 2131296429;
  public static final int interval = 2131296430;
  public static final int intervalGroup = 2131296431;
  public static final int intervalPostText = 2131296432;
  public static final int intervalPreText = 2131296433;
  public static final int interval_collapsing_layout = 2131296434;
  public static final int italic = 2131296435;
  public static final int item_touch_helper_previous_elevation = 2131296436;
  public static final int ivRecurrenceOptionsDP = 2131296437;
  public static final int ivRecurrenceOptionsTP = 2131296438;
  public static final int iv_header_date_reset = 2131296439;
  public static final int labeled = 2131296440;
  public static final int largeLabel = 2131296441;
  public static final int layout_baby_tracker_banner = 2131296442;
  public static final int layout_share_live = 2131296443;
  public static final int layout_share_summary = 2131296444;
  public static final int left = 2131296445;
  public static final int light = 2131296446;
  public static final int line1 = 2131296447;
  public static final int line3 = 2131296448;
  public static final int listMode = 2131296449;
  /**
   * listMode is 2131296449 and list_item 2131296450, again because capital M sorts before the
   * underscore; the same split puts llMainContentHolder and llRecurrenceOptionsMenu ahead of the
   * two ll_header names.
   */
  public static final int list_item = 2131296450;
  public static final int llMainContentHolder = 2131296451;
  public static final int llRecurrenceOptionsMenu = 2131296452;
  public static final int ll_header_date_range_cont = 2131296453;
  public static final int ll_header_date_single_cont = 2131296454;
  public static final int loading_view = 2131296455;
  public static final int masked = 2131296456;
  public static final int media_actions = 2131296457;
  public static final int message = 2131296458;
  public static final int middle = 2131296459;
  public static final int mini = 2131296460;
  public static final int minutes = 2131296461;
  public static final int monthGroup = 2131296462;
  public static final int month_text_view = 2131296463;
  public static final int month_view = 2131296464;
  public static final int mtrl_child_content_container = 2131296465;
  public static final int mtrl_internal_children_alpha_tag = 2131296466;
  public static final int multiply = 2131296467;
  public static final int navigation = 2131296468;
  public static final int navigation_header_container = 2131296469;
  public static final int never = 2131296470;
  public static final int next = 2131296471;
  public static final int none = 2131296472;
  public static final int normal = 2131296473;
  public static final int notification_background = 2131296474;
  public static final int notification_main_column = 2131296475;
  public static final int notification_main_column_container = 2131296476;
  public static final int options = 2131296477;
  public static final int outline = 2131296478;
  public static final int parallax = 2131296479;
  public static final int parentPanel = 2131296480;
  public static final int parent_matrix = 2131296481;
  public static final int piechart = 2131296482;
  public static final int pin = 2131296483;
  public static final int pm_label = 2131296484;
  public static final int postEndCount = 2131296485;
  public static final int prev = 2131296486;
  /**
   * The three progress_ names come before progressbar because the underscore, code 95, sorts
   * before b, code 98; progressbar lands at 2131296490, after progress_stat at 2131296489.
   */
  public static final int progress_circular = 2131296487;
  public static final int progress_horizontal = 2131296488;
  public static final int progress_stat = 2131296489;
  public static final int progressbar = 2131296490;
  public static final int radial_picker = 2131296491;
  public static final int radio = 2131296492;
  public static final int rate_description = 2131296493;
  public static final int rate_thumbs_down = 2131296494;
  public static final int rate_thumbs_up = 2131296495;
  public static final int rate_title = 2131296496;
  public static final int recap_textview = 2131296497;
  public static final int recurrenceOptionCreator = 2131296498;
  public static final int recurrence_picker = 2131296499;
  public static final int recycler_contractions = 2131296500;
  public static final int redp_day_picker = 2131296501;
  public static final int redp_decision_button_layout = 2131296502;
  public static final int redp_view_pager = 2131296503;
  public static final int repeatMonthlyByNthDayOfMonth = 2131296504;
  public static final int repeatMonthlyByNthDayOfTheWeek = 2131296505;
  public static final int repeat_option_picker = 2131296506;
  public static final int right = 2131296507;
  public static final int right_icon = 2131296508;
  public static final int right_side = 2131296509;
  public static final int roc_decision_button_layout = 2131296510;
  public static final int root = 2131296511;
  public static final int save_image_matrix = 2131296512;
  public static final int save_non_transition_alpha = 2131296513;
  public static final int save_scale_type = 2131296514;
  public static final int screen = 2131296515;
  public static final int scroll = 2131296516;
  public static final int scrollIndicatorDown = 2131296517;
  public static final int scrollIndicatorUp = 2131296518;
  /**
   * scrollView, 2131296519, comes before scrollable, 2131296520, because capital V, code 86, sorts
   * before lowercase a, code 97.
   */
  public static final int scrollView = 2131296519;
  public static final int scrollable = 2131296520;
  public static final int sdp_view_pager = 2131296521;
  public static final int search_badge = 2131296522;
  public static final int search_bar = 2131296523;
  public static final int search_button = 2131296524;
  public static final int search_close_btn = 2131296525;
  public static final int search_edit_frame = 2131296526;
  public static final int search_go_btn = 2131296527;
  public static final int search_mag_icon = 2131296528;
  public static final int search_plate = 2131296529;
  public static final int search_src_text = 2131296530;
  public static final int search_voice_btn = 2131296531;
  public static final int select_dialog_listview = 2131296532;
  public static final int selected = 2131296533;
  public static final int separator = 2131296534;
  /**
   * The six settings_ names hold the consecutive values 2131296535 to 2131296540; as with every
   * group here, those numbers stay contiguous only while no other name sorts between the first and
   * last of them.
   */
  public static final int settings_advertisements = 2131296535;
  public static final int settings_hospital_notification = 2131296536;
  public static final int settings_main_container = 2131296537;
  public static final int settings_notes = 2131296538;
  public static final int settings_rate = 2131296539;
  public static final int settings_switch = 2131296540;
  public static final int share_recap_layout = 2131296541;
  public static final int shortcut = 2131296542;
  public static final int showCustom = 2131296543;
  public static final int showHome = 2131296544;
  public static final int showTitle = 2131296545;
  public static final int smallLabel = 2131296546;
  public static final int snackbar_action = 2131296547;
  public static final int snackbar_text = 2131296548;
  public static final int snap = 2131296549;
  public static final int snapMargins = 2131296550;
  /**
   * The four sp names with a capital third letter, from spButton at 2131296551 to spShortFormat at
   * 2131296554, come before spacer at 2131296555 for the same capital-before-lowercase reason.
   */
  public static final int spButton = 2131296551;
  public static final int spIcon = 2131296552;
  public static final int spMediumFormat = 2131296553;
  public static final int spShortFormat = 2131296554;
  public static final int spacer = 2131296555;
  public static final int spinner_item = 2131296556;
  public static final int split_action_bar = 2131296557;
  public static final int src_atop = 2131296558;
  public static final int src_in = 2131296559;
  public static final int src_over = 2131296560;
  public static final int standard = 2131296561;
  public static final int start = 2131296562;
  public static final int start_stop_button = 2131296563;
  public static final int status_bar_latest_event_content = 2131296564;
  public static final int stretch = 2131296565;
  public static final int sublime_picker = 2131296566;
  public static final int submenuarrow = 2131296567;
  public static final int submit_area = 2131296568;
  public static final int svRecurrenceOptionsMenu = 2131296569;
  public static final int tabMode = 2131296570;
  public static final int tag_transition_group = 2131296571;
  public static final int tag_unhandled_key_event_manager = 2131296572;
  public static final int tag_unhandled_key_listeners = 2131296573;
  public static final int text = 2131296574;
  public static final int text2 = 2131296575;
  public static final int textSpacerNoButtons = 2131296576;
  public static final int textSpacerNoTitle = 2131296577;
  public static final int textStart = 2131296578;
  public static final int text_app_title = 2131296579;
  public static final int text_blue_theme = 2131296580;
  public static final int text_description = 2131296581;
  public static final int text_duration = 2131296582;
  public static final int text_end_time = 2131296583;
  public static final int text_end_time_header = 2131296584;
  public static final int text_error_message = 2131296585;
  public static final int text_error_title = 2131296586;
  public static final int text_header_username = 2131296587;
  public static final int text_hint_description = 2131296588;
  public static final int text_input_password_toggle = 2131296589;
  public static final int text_intensity_dialog_title = 2131296590;
  public static final int text_intensity_values = 2131296591;
  public static final int text_interval_from_start = 2131296592;
  /**
   * In the text_last group each title name is directly followed by its value name, and each value
   * constant is exactly one more than its title constant: 2131296593 and 2131296594 for the
   * average contraction pair, then 2131296595 and 2131296596, 2131296597 and 2131296598,
   * 2131296599 and 2131296600. That one-apart pairing holds only while no new name sorts between a
   * title and its value.
   */
  public static final int text_last_avg_contraction_title = 2131296593;
  public static final int text_last_avg_contraction_value = 2131296594;
  public static final int text_last_avg_interval_title = 2131296595;
  public static final int text_last_avg_interval_value = 2131296596;
  public static final int text_last_contraction_title = 2131296597;
  public static final int text_last_contraction_value = 2131296598;
  public static final int text_last_interval_title = 2131296599;
  public static final int text_last_interval_value = 2131296600;
  public static final int text_line_chart_endtime = 2131296601;
  public static final int text_line_chart_starttime = 2131296602;
  public static final int text_name = 2131296603;
  public static final int text_name_title = 2131296604;
  public static final int text_pink_theme = 2131296605;
  public static final int text_requires_restart = 2131296606;
  public static final int text_share_live = 2131296607;
  public static final int text_start_stop_button = 2131296608;
  public static final int text_start_time = 2131296609;
  public static final int text_start_time_header = 2131296610;
  public static final int text_time_input_error = 2131296611;
  public static final int text_title = 2131296612;
  public static final int text_value = 2131296613;
  /**
   * The three textinput_ names follow text_value because the underscore sorts before i;
   * textinput_counter is 2131296614, one past text_value at 2131296613.
   */
  public static final int textinput_counter = 2131296614;
  public static final int textinput_error = 2131296615;
  public static final int textinput_helper_text = 2131296616;
  public static final int time = 2131296617;
  public static final int timePicker = 2131296618;
  public static final int time_header = 2131296619;
  public static final int time_layout = 2131296620;
  /**
   * times_indicator, 2131296621, comes after time_layout because the underscore, code 95, sorts
   * before s, code 115, so all time_ names precede it.
   */
  public static final int times_indicator = 2131296621;
  public static final int title = 2131296622;
  public static final int titleDividerNoCustom = 2131296623;
  public static final int title_template = 2131296624;
  public static final int toolbar = 2131296625;
  public static final int top = 2131296626;
  public static final int topPanel = 2131296627;
  public static final int touch_outside = 2131296628;
  public static final int transition_current_scene = 2131296629;
  public static final int transition_layout_save = 2131296630;
  public static final int transition_position = 2131296631;
  public static final int transition_scene_layoutid_cache = 2131296632;
  public static final int transition_transform = 2131296633;
  /**
   * The tv names with a capital third letter, tvChosenCustomOption at 2131296634 through tvYearly
   * at 2131296641, come before tv_header_date_end and tv_header_date_start, which take 2131296642
   * and 2131296643.
   */
  public static final int tvChosenCustomOption = 2131296634;
  public static final int tvCustom = 2131296635;
  public static final int tvDaily = 2131296636;
  public static final int tvDoesNotRepeat = 2131296637;
  public static final int tvHeading = 2131296638;
  public static final int tvMonthly = 2131296639;
  public static final int tvWeekly = 2131296640;
  public static final int tvYearly = 2131296641;
  public static final int tv_header_date_end = 2131296642;
  public static final int tv_header_date_start = 2131296643;
  public static final int uniform = 2131296644;
  public static final int unlabeled = 2131296645;
  public static final int up = 2131296646;
  public static final int useLogo = 2131296647;
  public static final int vertical = 2131296648;
  public static final int view_empty = 2131296649;
  public static final int view_offset_helper = 2131296650;
  public static final int visible = 2131296651;
  public static final int weekGroup = 2131296652;
  public static final int weekGroup2 = 2131296653;
  /**
   * The eight week_day names hold consecutive values, so week_day_n equals 2131296654 + n - 1; for
   * example week_day_5 is 2131296654 + 4 = 2131296658. That sum only holds while the group stays
   * contiguous and in this order: a name such as week_day_10 would sort between week_day_1 and
   * week_day_2, and under the same pattern every value after week_day_1 would rise by one.
   */
  public static final int week_day_1 = 2131296654;
  public static final int week_day_2 = 2131296655;
  public static final int week_day_3 = 2131296656;
  public static final int week_day_4 = 2131296657;
  public static final int week_day_5 = 2131296658;
  public static final int week_day_6 = 2131296659;
  public static final int week_day_7 = 2131296660;
  public static final int week_day_8 = 2131296661;
  public static final int wide = 2131296662;
  public static final int withText = 2131296663;
  /**
   * Last and largest value, 2131296664 = 2131296256 + 408, which gives 409 constants in all. A new
   * name sorting after wrap_content would take 2131296665 under the same pattern, while one
   * sorting earlier would, if the run stays consecutive, shift every later value up by one.
   */
  public static final int wrap_content = 2131296664;
}
