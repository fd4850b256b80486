package is.quamerio.campybara;

/**
 * Identifiers for app resources.
 */
public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static int accent = 0x7f050019;

    public static int background = 0x7f05001e;

    public static int black = 0x7f050023;

    public static int campybara_navy = 0x7f050032;

    public static int primary = 0x7f050310;

    public static int primary_dark = 0x7f050311;

    public static int text_primary = 0x7f05047d;

    public static int text_secondary = 0x7f05047e;

    public static int white = 0x7f050483;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_marker_camping = 0x7f0700ac;

    public static int ic_marker_historic = 0x7f0700ad;

    public static int ic_marker_hotpot = 0x7f0700ae;

    public static int ic_marker_hut = 0x7f0700af;

    public static int ic_marker_parking = 0x7f0700b0;

    public static int ic_marker_wildlife = 0x7f0700b1;

    public static int ic_splash_logo = 0x7f0700b7;

    public static int mascot_capybara_peek = 0x7f0700c4;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() {
    }

    public static int action_back = 0x7f100000;

    public static int action_call = 0x7f10001b;

    public static int action_cancel = 0x7f100217;

    public static int action_close = 0x7f10001c;

    public static int action_edit_note = 0x7f100218;

    public static int action_email = 0x7f10001d;

    public static int action_open_in_maps = 0x7f10001e;

    public static int action_road_status = 0x7f10001f;

    public static int action_road_status_online = 0x7f100020;

    public static int action_view_source = 0x7f100021;

    public static int action_website = 0x7f100022;

    public static int app_name = 0x7f100024;

    public static int aurora_likely = 0x7f100026;

    public static int aurora_possible = 0x7f100027;

    public static int aurora_strong = 0x7f100028;

    public static int camping_marker_no_facilities = 0x7f10003a;

    public static int campsite_help_improve_link = 0x7f10003b;

    public static int campsite_help_improve_subject = 0x7f10003c;

    public static int campsite_last_verified = 0x7f10003d;

    public static int campsite_limited_info_badge = 0x7f10003e;

    public static int campsite_source_curated = 0x7f10003f;

    public static int campsite_source_osm = 0x7f100040;

    public static int campsite_source_other = 0x7f100041;

    public static int dialog_save = 0x7f100042;

    public static int dialog_trip_name = 0x7f100043;

    public static int distance = 0x7f10007e;

    public static int error_location = 0x7f100082;

    public static int error_network = 0x7f100083;

    public static int error_offline_snackbar_action = 0x7f100084;

    public static int error_unknown = 0x7f100085;

    public static int f_road_badge = 0x7f100088;

    public static int facility_dump_station = 0x7f10008b;

    public static int facility_electricity = 0x7f10008c;

    public static int facility_kitchen = 0x7f10008d;

    public static int facility_playground = 0x7f10008e;

    public static int facility_restaurant = 0x7f10008f;

    public static int facility_shop = 0x7f100090;

    public static int facility_showers = 0x7f100091;

    public static int facility_swimming_pool = 0x7f100092;

    public static int facility_toilets = 0x7f100093;

    public static int facility_washing_machine = 0x7f100094;

    public static int facility_wifi = 0x7f100095;

    public static int filter_apply = 0x7f100099;

    public static int filter_cost_any = 0x7f10009a;

    public static int filter_cost_free = 0x7f10009b;

    public static int filter_cost_paid = 0x7f10009c;

    public static int filter_cost_under_2000 = 0x7f10009d;

    public static int filter_cost_under_4000 = 0x7f10009e;

    public static int filter_empty_in_view = 0x7f10009f;

    public static int filter_label_camper_friendly = 0x7f1000a0;

    public static int filter_label_cost = 0x7f1000a1;

    public static int filter_label_has_camper_spots = 0x7f1000a2;

    public static int filter_label_open_today = 0x7f1000a3;

    public static int filter_open = 0x7f1000a4;

    public static int filter_reset = 0x7f1000a5;

    public static int filter_title = 0x7f1000a6;

    public static int legend_camping_desc = 0x7f1000ac;

    public static int legend_camping_title = 0x7f1000ad;

    public static int legend_close = 0x7f1000ae;

    public static int legend_cluster_desc = 0x7f1000af;

    public static int legend_cluster_title = 0x7f1000b0;

    public static int legend_dot_desc = 0x7f1000b1;

    public static int legend_dot_title = 0x7f1000b2;

    public static int legend_historic_desc = 0x7f1000b3;

    public static int legend_historic_title = 0x7f1000b4;

    public static int legend_hotpot_desc = 0x7f1000b5;

    public static int legend_hotpot_title = 0x7f1000b6;

    public static int legend_hut_desc = 0x7f1000b7;

    public static int legend_hut_title = 0x7f1000b8;

    public static int legend_open = 0x7f1000b9;

    public static int legend_parking_desc = 0x7f1000ba;

    public static int legend_parking_title = 0x7f1000bb;

    public static int legend_subtitle = 0x7f1000bc;

    public static int legend_title = 0x7f1000bd;

    public static int legend_wildlife_desc = 0x7f1000be;

    public static int legend_wildlife_title = 0x7f1000bf;

    public static int maemo_stina_a_korti = 0x7f1000c0;

    public static int map_action_my_location = 0x7f1000d1;

    public static int map_layer_open = 0x7f1000d2;

    public static int map_layer_satellite = 0x7f1000d3;

    public static int map_layer_standard = 0x7f1000d4;

    public static int map_layer_subtitle = 0x7f1000d5;

    public static int map_layer_title = 0x7f1000d6;

    public static int map_location_action_retry = 0x7f1000d7;

    public static int map_location_permission_rationale = 0x7f1000d8;

    public static int map_location_unavailable = 0x7f1000d9;

    public static int map_topbar_brand_hint = 0x7f1000da;

    public static int map_topbar_tagline_camper = 0x7f1000db;

    public static int map_topbar_tagline_parking = 0x7f1000dc;

    public static int menu_more = 0x7f1000dd;

    public static int mode_camper_subtitle_active = 0x7f1000f3;

    public static int mode_camper_subtitle_locked = 0x7f1000f4;

    public static int mode_camper_title = 0x7f1000f5;

    public static int mode_parking_subtitle = 0x7f1000f6;

    public static int mode_parking_title = 0x7f1000f7;

    public static int nav_favorites = 0x7f100136;

    public static int nav_map = 0x7f100137;

    public static int nav_search = 0x7f100138;

    public static int nav_settings = 0x7f100139;

    public static int offline_done = 0x7f10013d;

    public static int offline_download_button = 0x7f10013e;

    public static int offline_downloading = 0x7f10013f;

    public static int offline_last_updated = 0x7f100140;

    public static int offline_pro_only = 0x7f100141;

    public static int onboarding_camper_cta = 0x7f100143;

    public static int onboarding_camper_subtitle = 0x7f100144;

    public static int onboarding_camper_title = 0x7f100145;

    public static int onboarding_parking_cta = 0x7f100146;

    public static int onboarding_parking_subtitle = 0x7f100147;

    public static int onboarding_parking_title = 0x7f100148;

    public static int onboarding_skip = 0x7f100149;

    public static int onboarding_subtitle = 0x7f10014a;

    public static int onboarding_welcome = 0x7f10014b;

    public static int parking_ev_charging = 0x7f10014c;

    public static int parking_time = 0x7f10014d;

    public static int poi_booking_required = 0x7f10015b;

    public static int poi_booking_required_short = 0x7f10015c;

    public static int poi_entry_fee = 0x7f10015d;

    public static int poi_entry_free = 0x7f10015e;

    public static int poi_fi_huts_info = 0x7f10015f;

    public static int poi_filter_default_hint = 0x7f100160;

    public static int poi_filter_historic = 0x7f100161;

    public static int poi_filter_hot_pots = 0x7f100162;

    public static int poi_filter_huts = 0x7f100163;

    public static int poi_filter_show = 0x7f100164;

    public static int poi_filter_wildlife = 0x7f100165;

    public static int poi_source_fi_manual = 0x7f100166;

    public static int poi_source_osm = 0x7f100167;

    public static int poi_source_track_b_curated = 0x7f100168;

    public static int poi_source_visiticeland = 0x7f100169;

    public static int poi_type_geothermal_bath = 0x7f10016a;

    public static int poi_type_highland_hut = 0x7f10016b;

    public static int poi_type_historic_site = 0x7f10016c;

    public static int poi_type_hot_pot = 0x7f10016d;

    public static int poi_type_nature = 0x7f10016e;

    public static int poi_type_swimming_pool = 0x7f10016f;

    public static int poi_type_visit_iceland = 0x7f100170;

    public static int poi_type_wildlife = 0x7f100171;

    public static int road_status_map_done = 0x7f100174;

    public static int road_status_map_hint = 0x7f100175;

    public static int road_status_map_open_web = 0x7f100176;

    public static int search_hint = 0x7f100178;

    public static int search_no_results = 0x7f10017a;

    public static int search_offline_hint = 0x7f10017b;

    public static int search_section_campybara = 0x7f10017c;

    public static int search_section_places = 0x7f10017d;

    public static int settings_dev_premium = 0x7f100182;

    public static int settings_dev_title = 0x7f100183;

    public static int settings_mode_title = 0x7f100184;

    public static int settings_offline_redownload = 0x7f100219;

    public static int settings_offline_subtitle = 0x7f100185;

    public static int settings_offline_title = 0x7f100186;

    public static int settings_offline_unlock = 0x7f100187;

    public static int settings_offline_unlocked = 0x7f100188;

    public static int settings_support_button = 0x7f100189;

    public static int settings_support_paypal_me_url = 0x7f10018a;

    public static int settings_support_subtitle = 0x7f10018b;

    public static int settings_support_title = 0x7f10018c;

    public static int settings_title = 0x7f10021a;

    public static int sheet_distance = 0x7f10018d;

    public static int sheet_nearby_pools_empty = 0x7f10018e;

    public static int sheet_nearby_pools_loading = 0x7f10018f;

    public static int sheet_opening_hours = 0x7f100190;

    public static int sheet_parking_type_always_free = 0x7f100191;

    public static int sheet_parking_type_disc = 0x7f100192;

    public static int sheet_parking_type_other = 0x7f100193;

    public static int sheet_parking_type_time_based = 0x7f100194;

    public static int sheet_photo_attribution = 0x7f100195;

    public static int sheet_photo_attribution_license = 0x7f100196;

    public static int sheet_photo_unavailable = 0x7f100197;

    public static int sheet_price_adult = 0x7f100198;

    public static int sheet_price_camper = 0x7f100199;

    public static int sheet_price_child = 0x7f10019a;

    public static int sheet_price_free = 0x7f10019b;

    public static int sheet_price_isk = 0x7f10019c;

    public static int sheet_price_tent = 0x7f10019d;

    public static int sheet_season_open = 0x7f10019e;

    public static int sheet_season_unknown = 0x7f10019f;

    public static int sheet_section_contact = 0x7f1001a0;

    public static int sheet_section_facilities = 0x7f1001a1;

    public static int sheet_section_nearby_pools = 0x7f1001a2;

    public static int sheet_section_prices = 0x7f1001a3;

    public static int support_nudge_action = 0x7f1001a9;

    public static int support_nudge_message = 0x7f1001aa;

    public static int survey_done = 0x7f1001ab;

    public static int survey_skip = 0x7f1001ac;

    public static int trail_filter_section = 0x7f1001be;

    public static int trail_filter_show_locations = 0x7f1001bf;

    public static int trail_filter_show_paths = 0x7f1001c0;

    public static int trail_filter_zoom_hint = 0x7f1001c1;

    public static int trail_loc_guidepost = 0x7f1001c2;

    public static int trail_loc_peak = 0x7f1001c3;

    public static int trail_loc_shelter = 0x7f1001c4;

    public static int trail_loc_trailhead = 0x7f1001c5;

    public static int trail_loc_viewpoint = 0x7f1001c6;

    public static int trail_osm_attribution = 0x7f1001c7;

    public static int trail_sheet_distance = 0x7f1001c8;

    public static int trail_sheet_ele_m = 0x7f1001c9;

    public static int trail_sheet_highway = 0x7f1001ca;

    public static int trail_sheet_length_km = 0x7f1001cb;

    public static int trail_sheet_length_m = 0x7f1001cc;

    public static int trail_sheet_sac_scale = 0x7f1001cd;

    public static int trail_sheet_view_on_osm = 0x7f1001ce;

    public static int trip_move_stop_down = 0x7f10021b;

    public static int trip_move_stop_up = 0x7f10021c;

    public static int trip_remove_stop = 0x7f10021d;

    public static int trip_stop_add_day = 0x7f10021e;

    public static int trip_stop_navigate = 0x7f1001cf;

    public static int trip_stop_remove_day = 0x7f10021f;

    public static int trip_stop_reorder_section = 0x7f100220;

    public static int trips_add_to_trip = 0x7f1001d0;

    public static int trips_added_to = 0x7f1001d1;

    public static int trips_already_in_trip = 0x7f1001d2;

    public static int trips_cancel_button = 0x7f100221;

    public static int trips_change_day = 0x7f1001d3;

    public static int trips_day_header = 0x7f1001d4;

    public static int trips_day_less = 0x7f1001d5;

    public static int trips_day_more = 0x7f1001d6;

    public static int trips_delete_trip = 0x7f1001d7;

    public static int trips_delete_trip_confirm_body = 0x7f1001d8;

    public static int trips_delete_trip_confirm_button = 0x7f100222;

    public static int trips_delete_trip_confirm_title = 0x7f1001d9;

    public static int trips_detail_delete_trip = 0x7f100223;

    public static int trips_detail_duplicate = 0x7f100224;

    public static int trips_detail_export_json = 0x7f100225;

    public static int trips_detail_menu_more = 0x7f100226;

    public static int trips_detail_rename = 0x7f100227;

    public static int trips_detail_rename_title = 0x7f100228;

    public static int trips_detail_title = 0x7f100229;

    public static int trips_drive_leg_range = 0x7f1001da;

    public static int trips_drive_time = 0x7f1001db;

    public static int trips_duplicate = 0x7f1001dc;

    public static int trips_duplicate_name_label = 0x7f1001dd;

    public static int trips_duplicate_title = 0x7f1001de;

    public static int trips_duration_hours_minutes = 0x7f1001df;

    public static int trips_duration_hours_only = 0x7f1001e0;

    public static int trips_duration_minutes = 0x7f1001e1;

    public static int trips_edit_note = 0x7f1001e2;

    public static int trips_empty = 0x7f1001e3;

    public static int trips_empty_go_to_map = 0x7f10022a;

    public static int trips_empty_hint = 0x7f1001e4;

    public static int trips_empty_stops = 0x7f1001e5;

    public static int trips_empty_stops_hint = 0x7f1001e6;

    public static int trips_export_share = 0x7f1001e7;

    public static int trips_go_to_map = 0x7f1001e8;

    public static int trips_hide = 0x7f1001e9;

    public static int trips_list_summary = 0x7f1001ea;

    public static int trips_list_summary_one_stop = 0x7f1001eb;

    public static int trips_move_stop_down = 0x7f1001ec;

    public static int trips_move_stop_up = 0x7f1001ed;

    public static int trips_new_name_label = 0x7f10022b;

    public static int trips_new_trip = 0x7f1001ee;

    public static int trips_open_detail = 0x7f1001ef;

    public static int trips_pick_trip = 0x7f1001f0;

    public static int trips_pro_locked = 0x7f1001f1;

    public static int trips_remove_stop = 0x7f1001f2;

    public static int trips_remove_stop_confirm_action = 0x7f10022c;

    public static int trips_remove_stop_confirm_body = 0x7f1001f3;

    public static int trips_remove_stop_confirm_title = 0x7f1001f4;

    public static int trips_remove_stop_title = 0x7f10022d;

    public static int trips_rename = 0x7f1001f5;

    public static int trips_rename_label = 0x7f1001f6;

    public static int trips_share = 0x7f1001f7;

    public static int trips_share_subject = 0x7f1001f8;

    public static int trips_show = 0x7f1001f9;

    public static int trips_stop_actions = 0x7f1001fa;

    public static int trips_stop_note_title = 0x7f10022e;

    public static int trips_stops_count = 0x7f1001fb;

    public static int trips_stops_count_one = 0x7f1001fc;

    public static int trips_stops_hint = 0x7f1001fd;

    public static int trips_title = 0x7f1001fe;

    public static int trips_total_straight_km = 0x7f1001ff;

    public static int trips_trip_menu = 0x7f100200;

    public static int trips_view_trip = 0x7f100201;

    public static int trips_warning_booking = 0x7f100202;

    public static int trips_warning_f_road = 0x7f100203;

    public static int upsell_back_a11y = 0x7f10022f;

    public static int upsell_billing_pending = 0x7f100204;

    public static int upsell_cancel_cta = 0x7f100230;

    public static int upsell_cta_buy = 0x7f100205;

    public static int upsell_cta_loading = 0x7f100206;

    public static int upsell_cta_owned = 0x7f100207;

    public static int upsell_cta_unavailable = 0x7f100208;

    public static int upsell_feature_fallback = 0x7f100209;

    public static int upsell_feature_free = 0x7f10020a;

    public static int upsell_feature_offline = 0x7f10020b;

    public static int upsell_headline = 0x7f10020c;

    public static int upsell_purchase_failed = 0x7f10020d;

    public static int upsell_purchase_success = 0x7f10020e;

    public static int upsell_restore = 0x7f10020f;

    public static int upsell_subhead = 0x7f100210;

    public static int upsell_title = 0x7f100211;

    public static int wild_camping_banner_title = 0x7f100212;

    public static int wild_camping_detail = 0x7f100213;

    public static int wild_camping_dismiss = 0x7f100214;

    public static int wild_camping_learn_more = 0x7f100215;

    public static int wild_camping_show_nearest = 0x7f100216;
  }

  public static final class style {
    private style() {
    }

    public static int AppTheme = 0x7f11000b;

    public static int Theme_Campybara_Splash = 0x7f110231;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130002;
  }
}
