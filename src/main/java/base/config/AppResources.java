package base.config;

import com.android.icetech.parking.R;

/**
 * Resource ids the code reads through this class instead of R. Each nested class names one kind
 * of resource; every field is the R constant of the same name, so it can be compared and used in
 * switch cases.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int color_blue_0070CC = R.color.color_blue_0070CC;
        public static final int color_blue_007EE6 = R.color.color_blue_007EE6;
        public static final int color_blue_008AE6 = R.color.color_blue_008AE6;
        public static final int color_green_00AA44 = R.color.color_green_00AA44;
        public static final int color_grey_767676 = R.color.color_grey_767676;
        public static final int color_grey_888888 = R.color.color_grey_888888;
        public static final int color_grey_BBBBBB = R.color.color_grey_BBBBBB;
        public static final int color_grey_DDDDDD = R.color.color_grey_DDDDDD;
        public static final int color_red_D93026 = R.color.color_red_D93026;
        public static final int color_white_FFFFFF = R.color.color_white_FFFFFF;
        public static final int color_yellow_FF8F40 = R.color.color_yellow_FF8F40;
        public static final int transparent = R.color.transparent;
    }

    public static final class Color2 {
        private Color2() {
        }

        public static final int color_blue_007EE6 = R.color.color_blue_007EE6;
        public static final int color_grey_DDDDDD = R.color.color_grey_DDDDDD;
    }

    public static final class DimenRes {
        private DimenRes() {
        }

        public static final int dimen_28_dip = R.dimen.dimen_28_dip;
        public static final int dimen_36_dip = R.dimen.dimen_36_dip;
        public static final int dimen_80_dip = R.dimen.dimen_80_dip;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int ic_base_default_no_find_car = R.drawable.ic_base_default_no_find_car;
        public static final int ic_base_stock_un_select_bg = R.drawable.ic_base_stock_un_select_bg;
        public static final int ic_base_stock_un_select_grey_bg = R.drawable.ic_base_stock_un_select_grey_bg;
        public static final int ic_blue_radius_bg3 = R.drawable.ic_blue_radius_bg3;
        public static final int ic_close_hand_free_selector = R.drawable.ic_close_hand_free_selector;
        public static final int ic_close_microphone = R.drawable.ic_close_microphone;
        public static final int ic_close_speaker = R.drawable.ic_close_speaker;
        public static final int ic_copy = R.drawable.ic_copy;
        public static final int ic_default_image = R.drawable.ic_default_image;
        public static final int ic_device_error = R.drawable.ic_device_error;
        public static final int ic_device_normal = R.drawable.ic_device_normal;
        public static final int ic_issue_delay = R.drawable.ic_issue_delay;
        public static final int ic_issue_do_without = R.drawable.ic_issue_do_without;
        public static final int ic_issue_error = R.drawable.ic_issue_error;
        public static final int ic_issue_success = R.drawable.ic_issue_success;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_load_img_error = R.drawable.ic_load_img_error;
        public static final int ic_open_hand_free_selector = R.drawable.ic_open_hand_free_selector;
        public static final int ic_open_microphone = R.drawable.ic_open_microphone;
        public static final int ic_open_speaker = R.drawable.ic_open_speaker;
        public static final int ic_screen_btn_select = R.drawable.ic_screen_btn_select;
        public static final int ic_screen_btn_un_select = R.drawable.ic_screen_btn_un_select;
        public static final int ic_select_identification_camera = R.drawable.ic_select_identification_camera;
        public static final int ic_select_monitoring = R.drawable.ic_select_monitoring;
        public static final int ic_state_four = R.drawable.ic_state_four;
        public static final int ic_state_more = R.drawable.ic_state_more;
        public static final int ic_state_two_or_three = R.drawable.ic_state_two_or_three;
        public static final int ic_un_select_identification_camera = R.drawable.ic_un_select_identification_camera;
        public static final int ic_un_select_monitoring = R.drawable.ic_un_select_monitoring;
        public static final int qrcode_scan_line = R.drawable.qrcode_scan_line;
    }

    public static final class Drawables {
        private Drawables() {
        }

        public static final int ic_default_image = R.drawable.ic_default_image;
        public static final int ic_load_img_error = R.drawable.ic_load_img_error;
    }

    public static final class Id {
        private Id() {
        }

        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_dismiss = R.id.btn_dismiss;
        public static final int iv_image = R.id.iv_image;
        public static final int lin_weak_update = R.id.lin_weak_update;
        public static final int recycler_content = R.id.recycler_content;
        public static final int tv_dismiss = R.id.tv_dismiss;
        public static final int tv_down_load = R.id.tv_down_load;
        public static final int tv_park_name = R.id.tv_park_name;
        public static final int tv_strong_update = R.id.tv_strong_update;
        public static final int tv_update = R.id.tv_update;
        public static final int tv_version = R.id.tv_version;
        public static final int view_bg = R.id.view_bg;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int btn_allow_entrance = R.id.btn_allow_entrance;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_cut_off = R.id.btn_cut_off;
        public static final int btn_know = R.id.btn_know;
        public static final int btn_new_catch = R.id.btn_new_catch;
        public static final int btn_take_catch = R.id.btn_take_catch;
        public static final int btn_take_catch_exit = R.id.btn_take_catch_exit;
        public static final int day_pv = R.id.day_pv;
        public static final int ed_car_number = R.id.ed_car_number;
        public static final int ed_exit_car_number = R.id.ed_exit_car_number;
        public static final int ed_feedback = R.id.ed_feedback;
        public static final int ed_money = R.id.ed_money;
        public static final int edit_plate = R.id.edit_plate;
        public static final int frame_compile_layout = R.id.frame_compile_layout;
        public static final int frame_landscape_video_layout = R.id.frame_landscape_video_layout;
        public static final int frame_orientation_video_layout = R.id.frame_orientation_video_layout;
        public static final int hour_pv = R.id.hour_pv;
        public static final int hour_text = R.id.hour_text;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_cut_source = R.id.iv_cut_source;
        public static final int iv_default = R.id.iv_default;
        public static final int iv_default_exit = R.id.iv_default_exit;
        public static final int iv_enter = R.id.iv_enter;
        public static final int iv_floating = R.id.iv_floating;
        public static final int iv_full_screen = R.id.iv_full_screen;
        public static final int iv_garbage = R.id.iv_garbage;
        public static final int iv_hand_free = R.id.iv_hand_free;
        public static final int iv_hang_up = R.id.iv_hang_up;
        public static final int iv_identification_camera = R.id.iv_identification_camera;
        public static final int iv_issue_end_time = R.id.iv_issue_end_time;
        public static final int iv_landscape_back = R.id.iv_landscape_back;
        public static final int iv_landscape_cut_source = R.id.iv_landscape_cut_source;
        public static final int iv_landscape_hand_free = R.id.iv_landscape_hand_free;
        public static final int iv_landscape_hang_up = R.id.iv_landscape_hang_up;
        public static final int iv_landscape_loading = R.id.iv_landscape_loading;
        public static final int iv_landscape_open_floating = R.id.iv_landscape_open_floating;
        public static final int iv_landscape_open_full_screen = R.id.iv_landscape_open_full_screen;
        public static final int iv_landscape_take_photo = R.id.iv_landscape_take_photo;
        public static final int iv_loading = R.id.iv_loading;
        public static final int iv_microphone = R.id.iv_microphone;
        public static final int iv_monitoring = R.id.iv_monitoring;
        public static final int iv_photo = R.id.iv_photo;
        public static final int iv_speaker = R.id.iv_speaker;
        public static final int iv_take_photo = R.id.iv_take_photo;
        public static final int keyboard_view = R.id.keyboard_view;
        public static final int lin_answer_call = R.id.lin_answer_call;
        public static final int lin_compile_btn = R.id.lin_compile_btn;
        public static final int lin_custom_time = R.id.lin_custom_time;
        public static final int lin_device_call = R.id.lin_device_call;
        public static final int lin_device_debug = R.id.lin_device_debug;
        public static final int lin_device_refresh = R.id.lin_device_refresh;
        public static final int lin_enter_root = R.id.lin_enter_root;
        public static final int lin_hang_up = R.id.lin_hang_up;
        public static final int lin_loading = R.id.lin_loading;
        public static final int lin_loading_error = R.id.lin_loading_error;
        public static final int lin_microphone = R.id.lin_microphone;
        public static final int lin_roots = R.id.lin_roots;
        public static final int lin_speaker = R.id.lin_speaker;
        public static final int lin_stuck_num = R.id.lin_stuck_num;
        public static final int minute_pv = R.id.minute_pv;
        public static final int month_pv = R.id.month_pv;
        public static final int rb_no = R.id.rb_no;
        public static final int rb_no_exit = R.id.rb_no_exit;
        public static final int rb_yes = R.id.rb_yes;
        public static final int rb_yes_exit = R.id.rb_yes_exit;
        public static final int rel_background = R.id.rel_background;
        public static final int rel_close_broken = R.id.rel_close_broken;
        public static final int rel_exit_root_view = R.id.rel_exit_root_view;
        public static final int rel_horizontal = R.id.rel_horizontal;
        public static final int rel_landscape_loading = R.id.rel_landscape_loading;
        public static final int rel_landscape_loading_error = R.id.rel_landscape_loading_error;
        public static final int rel_open_broken = R.id.rel_open_broken;
        public static final int rel_root = R.id.rel_root;
        public static final int rel_search_name = R.id.rel_search_name;
        public static final int rel_special_type = R.id.rel_special_type;
        public static final int rel_special_type_exit = R.id.rel_special_type_exit;
        public static final int rel_title = R.id.rel_title;
        public static final int rel_tools = R.id.rel_tools;
        public static final int rel_vertical = R.id.rel_vertical;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_area = R.id.tv_area;
        public static final int tv_call_time = R.id.tv_call_time;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_car_number = R.id.tv_car_number;
        public static final int tv_car_type = R.id.tv_car_type;
        public static final int tv_car_type_detail = R.id.tv_car_type_detail;
        public static final int tv_car_type_detail_exit = R.id.tv_car_type_detail_exit;
        public static final int tv_car_type_exit = R.id.tv_car_type_exit;
        public static final int tv_channel = R.id.tv_channel;
        public static final int tv_check_success = R.id.tv_check_success;
        public static final int tv_click_reset = R.id.tv_click_reset;
        public static final int tv_commit = R.id.tv_commit;
        public static final int tv_company_name = R.id.tv_company_name;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_count_time = R.id.tv_count_time;
        public static final int tv_coupon_money = R.id.tv_coupon_money;
        public static final int tv_coupon_name = R.id.tv_coupon_name;
        public static final int tv_coupon_time = R.id.tv_coupon_time;
        public static final int tv_custom_time = R.id.tv_custom_time;
        public static final int tv_delete_combo = R.id.tv_delete_combo;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_dismiss = R.id.tv_dismiss;
        public static final int tv_effective_date = R.id.tv_effective_date;
        public static final int tv_end_time = R.id.tv_end_time;
        public static final int tv_have_expired = R.id.tv_have_expired;
        public static final int tv_in_self = R.id.tv_in_self;
        public static final int tv_in_time = R.id.tv_in_time;
        public static final int tv_issue_end_time = R.id.tv_issue_end_time;
        public static final int tv_issue_state = R.id.tv_issue_state;
        public static final int tv_issue_time = R.id.tv_issue_time;
        public static final int tv_landscape_call_time = R.id.tv_landscape_call_time;
        public static final int tv_landscape_click_reset = R.id.tv_landscape_click_reset;
        public static final int tv_landscape_park_name = R.id.tv_landscape_park_name;
        public static final int tv_matching_car_number = R.id.tv_matching_car_number;
        public static final int tv_microphone = R.id.tv_microphone;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_need_pay = R.id.tv_need_pay;
        public static final int tv_no_check = R.id.tv_no_check;
        public static final int tv_no_check_success = R.id.tv_no_check_success;
        public static final int tv_on_self = R.id.tv_on_self;
        public static final int tv_one_month = R.id.tv_one_month;
        public static final int tv_one_year = R.id.tv_one_year;
        public static final int tv_out_of_date = R.id.tv_out_of_date;
        public static final int tv_out_time = R.id.tv_out_time;
        public static final int tv_page_size = R.id.tv_page_size;
        public static final int tv_page_size_exit = R.id.tv_page_size_exit;
        public static final int tv_park_name = R.id.tv_park_name;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_plate_num = R.id.tv_plate_num;
        public static final int tv_play_tts = R.id.tv_play_tts;
        public static final int tv_preferential = R.id.tv_preferential;
        public static final int tv_problem = R.id.tv_problem;
        public static final int tv_real = R.id.tv_real;
        public static final int tv_receivable = R.id.tv_receivable;
        public static final int tv_refresh_money = R.id.tv_refresh_money;
        public static final int tv_remove = R.id.tv_remove;
        public static final int tv_remove_all = R.id.tv_remove_all;
        public static final int tv_renew = R.id.tv_renew;
        public static final int tv_reset = R.id.tv_reset;
        public static final int tv_return = R.id.tv_return;
        public static final int tv_select = R.id.tv_select;
        public static final int tv_select_month = R.id.tv_select_month;
        public static final int tv_send_state = R.id.tv_send_state;
        public static final int tv_seven_day = R.id.tv_seven_day;
        public static final int tv_six_month = R.id.tv_six_month;
        public static final int tv_speaker = R.id.tv_speaker;
        public static final int tv_special_type = R.id.tv_special_type;
        public static final int tv_special_type_exit = R.id.tv_special_type_exit;
        public static final int tv_start_time = R.id.tv_start_time;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_stop_self = R.id.tv_stop_self;
        public static final int tv_stuck_num = R.id.tv_stuck_num;
        public static final int tv_terminal_type = R.id.tv_terminal_type;
        public static final int tv_three_month = R.id.tv_three_month;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_to_be_effective = R.id.tv_to_be_effective;
        public static final int tv_today = R.id.tv_today;
        public static final int tv_unit_day = R.id.tv_unit_day;
        public static final int tv_update = R.id.tv_update;
        public static final int tv_update_combo = R.id.tv_update_combo;
        public static final int tv_update_combo_info = R.id.tv_update_combo_info;
        public static final int tv_yesterday = R.id.tv_yesterday;
        public static final int view_bg = R.id.view_bg;
        public static final int view_custom_time = R.id.view_custom_time;
        public static final int view_end_time = R.id.view_end_time;
        public static final int view_license = R.id.view_license;
        public static final int view_line1 = R.id.view_line1;
        public static final int view_scroll = R.id.view_scroll;
        public static final int view_select_month = R.id.view_select_month;
        public static final int view_start_time = R.id.view_start_time;
        public static final int vp_show_image_exit = R.id.vp_show_image_exit;
        public static final int vp_show_image_in = R.id.vp_show_image_in;
        public static final int year_pv = R.id.year_pv;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_call_result = R.layout.activity_call_result;
        public static final int activity_in_answer_call = R.layout.activity_in_answer_call;
        public static final int activity_stuck_vehicle_manager = R.layout.activity_stuck_vehicle_manager;
        public static final int fragment_error_video = R.layout.fragment_error_video;
        public static final int item_aisle_release_adapter = R.layout.item_aisle_release_adapter;
        public static final int item_coupon_send_record = R.layout.item_coupon_send_record;
        public static final int item_search_park = R.layout.item_search_park;
        public static final int pop_close_brake = R.layout.pop_close_brake;
        public static final int pop_cut_video_source = R.layout.pop_cut_video_source;
        public static final int pop_device_debug = R.layout.pop_device_debug;
        public static final int pop_license_plate = R.layout.pop_license_plate;
        public static final int pop_month_card_batch_delete = R.layout.pop_month_card_batch_delete;
        public static final int pop_month_card_check = R.layout.pop_month_card_check;
        public static final int pop_moth_card_combo_copile = R.layout.pop_moth_card_combo_copile;
        public static final int pop_optional_time = R.layout.pop_optional_time;
        public static final int pop_optional_time2 = R.layout.pop_optional_time2;
        public static final int pop_permission = R.layout.pop_permission;
        public static final int pop_return_money = R.layout.pop_return_money;
        public static final int pop_value_card_record = R.layout.pop_value_card_record;
        public static final int pop_version_upgrade = R.layout.pop_version_upgrade;
    }

    public static final class RawIds {
        private RawIds() {
        }

        public static final int no_notice = R.raw.no_notice;
    }

    public static final class RawRes {
        private RawRes() {
        }

        public static final int tip_music = R.raw.tip_music;
    }

    public static final class StringIds {
        private StringIds() {
        }

        public static final int exception_unknown = R.string.exception_unknown;
        public static final int str_add_person = R.string.str_add_person;
        public static final int str_add_person2 = R.string.str_add_person2;
        public static final int str_add_system = R.string.str_add_system;
        public static final int str_add_system2 = R.string.str_add_system2;
        public static final int str_afternoon = R.string.str_afternoon;
        public static final int str_ali = R.string.str_ali;
        public static final int str_all = R.string.str_all;
        public static final int str_ambulance_car = R.string.str_ambulance_car;
        public static final int str_app = R.string.str_app;
        public static final int str_appointment_cars = R.string.str_appointment_cars;
        public static final int str_area_camera = R.string.str_area_camera;
        public static final int str_authorization_failure = R.string.str_authorization_failure;
        public static final int str_bank_card = R.string.str_bank_card;
        public static final int str_base_broken_error = R.string.str_base_broken_error;
        public static final int str_base_broken_error2 = R.string.str_base_broken_error2;
        public static final int str_base_channel_name = R.string.str_base_channel_name;
        public static final int str_base_cut_off_error = R.string.str_base_cut_off_error;
        public static final int str_base_cut_off_success = R.string.str_base_cut_off_success;
        public static final int str_base_ok = R.string.str_base_ok;
        public static final int str_base_park_name = R.string.str_base_park_name;
        public static final int str_brake = R.string.str_brake;
        public static final int str_call_has_hang_up = R.string.str_call_has_hang_up;
        public static final int str_camera = R.string.str_camera;
        public static final int str_car_in = R.string.str_car_in;
        public static final int str_car_out = R.string.str_car_out;
        public static final int str_card_cars = R.string.str_card_cars;
        public static final int str_cash = R.string.str_cash;
        public static final int str_channel_camera = R.string.str_channel_camera;
        public static final int str_close_microphone = R.string.str_close_microphone;
        public static final int str_close_speaker = R.string.str_close_speaker;
        public static final int str_cloud = R.string.str_cloud;
        public static final int str_coupon1 = R.string.str_coupon1;
        public static final int str_coupon2 = R.string.str_coupon2;
        public static final int str_coupon3 = R.string.str_coupon3;
        public static final int str_coupon4 = R.string.str_coupon4;
        public static final int str_coupon5 = R.string.str_coupon5;
        public static final int str_coupon_channel2 = R.string.str_coupon_channel2;
        public static final int str_coupon_channel3 = R.string.str_coupon_channel3;
        public static final int str_coupon_channel4 = R.string.str_coupon_channel4;
        public static final int str_coupon_not_use = R.string.str_coupon_not_use;
        public static final int str_coupons1 = R.string.str_coupons1;
        public static final int str_coupons2 = R.string.str_coupons2;
        public static final int str_coupons3 = R.string.str_coupons3;
        public static final int str_coupons4 = R.string.str_coupons4;
        public static final int str_cut_source = R.string.str_cut_source;
        public static final int str_delay_issued = R.string.str_delay_issued;
        public static final int str_delete = R.string.str_delete;
        public static final int str_delete_combo = R.string.str_delete_combo;
        public static final int str_dev_alarm = R.string.str_dev_alarm;
        public static final int str_dev_error = R.string.str_dev_error;
        public static final int str_dev_no_client = R.string.str_dev_no_client;
        public static final int str_dev_normal = R.string.str_dev_normal;
        public static final int str_dev_off_line = R.string.str_dev_off_line;
        public static final int str_device_no_support = R.string.str_device_no_support;
        public static final int str_disconnect = R.string.str_disconnect;
        public static final int str_discontinued = R.string.str_discontinued;
        public static final int str_done = R.string.str_done;
        public static final int str_edit = R.string.str_edit;
        public static final int str_effect_of = R.string.str_effect_of;
        public static final int str_embassy_car = R.string.str_embassy_car;
        public static final int str_enum_camera = R.string.str_enum_camera;
        public static final int str_enum_credit_amount = R.string.str_enum_credit_amount;
        public static final int str_enum_discount_reduction = R.string.str_enum_discount_reduction;
        public static final int str_enum_free = R.string.str_enum_free;
        public static final int str_enum_reduction_time = R.string.str_enum_reduction_time;
        public static final int str_equipment_failure_repair = R.string.str_equipment_failure_repair;
        public static final int str_equipment_upgrade_and_commissioning = R.string.str_equipment_upgrade_and_commissioning;
        public static final int str_equipment_upgrade_and_commissioning2 = R.string.str_equipment_upgrade_and_commissioning2;
        public static final int str_equipment_upgrade_and_commissioning3 = R.string.str_equipment_upgrade_and_commissioning3;
        public static final int str_error = R.string.str_error;
        public static final int str_expired = R.string.str_expired;
        public static final int str_field_installation = R.string.str_field_installation;
        public static final int str_field_maintenance = R.string.str_field_maintenance;
        public static final int str_finish_voice = R.string.str_finish_voice;
        public static final int str_free2 = R.string.str_free2;
        public static final int str_freeze = R.string.str_freeze;
        public static final int str_garbage_car = R.string.str_garbage_car;
        public static final int str_http_client_error = R.string.str_http_client_error;
        public static final int str_http_json_error = R.string.str_http_json_error;
        public static final int str_http_json_type_error = R.string.str_http_json_type_error;
        public static final int str_http_post_error = R.string.str_http_post_error;
        public static final int str_http_server_error = R.string.str_http_server_error;
        public static final int str_http_server_response_error = R.string.str_http_server_response_error;
        public static final int str_http_ssl_error = R.string.str_http_ssl_error;
        public static final int str_http_time_out_error = R.string.str_http_time_out_error;
        public static final int str_http_type_error = R.string.str_http_type_error;
        public static final int str_in_sale = R.string.str_in_sale;
        public static final int str_input_true_plate_num = R.string.str_input_true_plate_num;
        public static final int str_iot = R.string.str_iot;
        public static final int str_is_not_support = R.string.str_is_not_support;
        public static final int str_issued_by_ministry_of = R.string.str_issued_by_ministry_of;
        public static final int str_issued_error = R.string.str_issued_error;
        public static final int str_issued_success = R.string.str_issued_success;
        public static final int str_large_car = R.string.str_large_car;
        public static final int str_little_car = R.string.str_little_car;
        public static final int str_local_billing = R.string.str_local_billing;
        public static final int str_medical_car = R.string.str_medical_car;
        public static final int str_month_card_car = R.string.str_month_card_car;
        public static final int str_more_half_one_year = R.string.str_more_half_one_year;
        public static final int str_more_one_year = R.string.str_more_one_year;
        public static final int str_more_six_days = R.string.str_more_six_days;
        public static final int str_morning = R.string.str_morning;
        public static final int str_network_communication_failure = R.string.str_network_communication_failure;
        public static final int str_no_issued = R.string.str_no_issued;
        public static final int str_no_plate_num = R.string.str_no_plate_num;
        public static final int str_normal_park = R.string.str_normal_park;
        public static final int str_not_audit = R.string.str_not_audit;
        public static final int str_not_open_vip_tips = R.string.str_not_open_vip_tips;
        public static final int str_not_through = R.string.str_not_through;
        public static final int str_one_hour = R.string.str_one_hour;
        public static final int str_one_month = R.string.str_one_month;
        public static final int str_open_card = R.string.str_open_card;
        public static final int str_open_microphone = R.string.str_open_microphone;
        public static final int str_open_speaker = R.string.str_open_speaker;
        public static final int str_open_vip_tips = R.string.str_open_vip_tips;
        public static final int str_other = R.string.str_other;
        public static final int str_overdue = R.string.str_overdue;
        public static final int str_park_type_tip2 = R.string.str_park_type_tip2;
        public static final int str_park_type_tip3 = R.string.str_park_type_tip3;
        public static final int str_park_type_tip4 = R.string.str_park_type_tip4;
        public static final int str_park_type_tip5 = R.string.str_park_type_tip5;
        public static final int str_park_type_tip6 = R.string.str_park_type_tip6;
        public static final int str_parking = R.string.str_parking;
        public static final int str_plate_scan_frame = R.string.str_plate_scan_frame;
        public static final int str_please_open_vip = R.string.str_please_open_vip;
        public static final int str_please_wait_open_draw = R.string.str_please_wait_open_draw;
        public static final int str_police_car = R.string.str_police_car;
        public static final int str_public_code = R.string.str_public_code;
        public static final int str_refund = R.string.str_refund;
        public static final int str_release_allow_out = R.string.str_release_allow_out;
        public static final int str_release_allow_out_success = R.string.str_release_allow_out_success;
        public static final int str_release_brake_open = R.string.str_release_brake_open;
        public static final int str_release_can_go_in = R.string.str_release_can_go_in;
        public static final int str_release_car_type = R.string.str_release_car_type;
        public static final int str_release_first_catch = R.string.str_release_first_catch;
        public static final int str_release_in = R.string.str_release_in;
        public static final int str_release_in_success = R.string.str_release_in_success;
        public static final int str_release_input_car_num = R.string.str_release_input_car_num;
        public static final int str_release_input_car_num_error = R.string.str_release_input_car_num_error;
        public static final int str_release_new_take = R.string.str_release_new_take;
        public static final int str_release_oil_car = R.string.str_release_oil_car;
        public static final int str_release_out = R.string.str_release_out;
        public static final int str_release_pay_for_money = R.string.str_release_pay_for_money;
        public static final int str_release_play_tts_success = R.string.str_release_play_tts_success;
        public static final int str_release_refresh_money = R.string.str_release_refresh_money;
        public static final int str_release_second = R.string.str_release_second;
        public static final int str_release_select_special_car = R.string.str_release_select_special_car;
        public static final int str_release_select_special_car_type = R.string.str_release_select_special_car_type;
        public static final int str_release_special_car_s = R.string.str_release_special_car_s;
        public static final int str_release_special_open = R.string.str_release_special_open;
        public static final int str_release_sure_in = R.string.str_release_sure_in;
        public static final int str_release_sure_out = R.string.str_release_sure_out;
        public static final int str_release_sure_play_tts = R.string.str_release_sure_play_tts;
        public static final int str_release_up = R.string.str_release_up;
        public static final int str_remote_control_switch = R.string.str_remote_control_switch;
        public static final int str_remote_support = R.string.str_remote_support;
        public static final int str_restore = R.string.str_restore;
        public static final int str_robot = R.string.str_robot;
        public static final int str_save_image = R.string.str_save_image;
        public static final int str_see_camera = R.string.str_see_camera;
        public static final int str_select_area_open_broken = R.string.str_select_area_open_broken;
        public static final int str_select_start_time2 = R.string.str_select_start_time2;
        public static final int str_seven_day = R.string.str_seven_day;
        public static final int str_share_dismiss = R.string.str_share_dismiss;
        public static final int str_share_error = R.string.str_share_error;
        public static final int str_share_success = R.string.str_share_success;
        public static final int str_shorten_time = R.string.str_shorten_time;
        public static final int str_show_view = R.string.str_show_view;
        public static final int str_sms_buy_count2 = R.string.str_sms_buy_count2;
        public static final int str_sms_buy_count3 = R.string.str_sms_buy_count3;
        public static final int str_sms_camera = R.string.str_sms_camera;
        public static final int str_sms_speaker = R.string.str_sms_speaker;
        public static final int str_software_problem = R.string.str_software_problem;
        public static final int str_speak_device = R.string.str_speak_device;
        public static final int str_speak_ground = R.string.str_speak_ground;
        public static final int str_speak_pay = R.string.str_speak_pay;
        public static final int str_success = R.string.str_success;
        public static final int str_super_box = R.string.str_super_box;
        public static final int str_suspended = R.string.str_suspended;
        public static final int str_system_error = R.string.str_system_error;
        public static final int str_temporary_car = R.string.str_temporary_car;
        public static final int str_thaw = R.string.str_thaw;
        public static final int str_thirty_min = R.string.str_thirty_min;
        public static final int str_through = R.string.str_through;
        public static final int str_to_be_effect = R.string.str_to_be_effect;
        public static final int str_today = R.string.str_today;
        public static final int str_twenty_four_hour = R.string.str_twenty_four_hour;
        public static final int str_unsold = R.string.str_unsold;
        public static final int str_update_combo_info = R.string.str_update_combo_info;
        public static final int str_update_combo_state = R.string.str_update_combo_state;
        public static final int str_video_play_error = R.string.str_video_play_error;
        public static final int str_vip_cars = R.string.str_vip_cars;
        public static final int str_vip_notifity = R.string.str_vip_notifity;
        public static final int str_vip_park = R.string.str_vip_park;
        public static final int str_ws = R.string.str_ws;
        public static final int str_wx = R.string.str_wx;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int str_copy_success = R.string.str_copy_success;
        public static final int str_delay_desc = R.string.str_delay_desc;
        public static final int str_error_msg = R.string.str_error_msg;
        public static final int str_finish = R.string.str_finish;
        public static final int str_finished_num = R.string.str_finished_num;
        public static final int str_input_return_money = R.string.str_input_return_money;
        public static final int str_no_send_desc = R.string.str_no_send_desc;
        public static final int str_to = R.string.str_to;
        public static final int str_ygt_no_permission = R.string.str_ygt_no_permission;
    }

    public static final class Strings {
        private Strings() {
        }

        public static final int str_ambulance_car = R.string.str_ambulance_car;
        public static final int str_appointment_cars = R.string.str_appointment_cars;
        public static final int str_card_cars = R.string.str_card_cars;
        public static final int str_done = R.string.str_done;
        public static final int str_embassy_car = R.string.str_embassy_car;
        public static final int str_garbage_car = R.string.str_garbage_car;
        public static final int str_large_car = R.string.str_large_car;
        public static final int str_little_car = R.string.str_little_car;
        public static final int str_medical_car = R.string.str_medical_car;
        public static final int str_month_card_car = R.string.str_month_card_car;
        public static final int str_other = R.string.str_other;
        public static final int str_police_car = R.string.str_police_car;
        public static final int str_release_special_car_s = R.string.str_release_special_car_s;
        public static final int str_temporary_car = R.string.str_temporary_car;
        public static final int str_update_version = R.string.str_update_version;
        public static final int str_vip_cars = R.string.str_vip_cars;
    }

    public static final class XmlRes {
        private XmlRes() {
        }

        public static final int base_number_done = R.xml.base_number_done;
        public static final int base_province_done = R.xml.base_province_done;
    }

    public static final class raw {
        private raw() {
        }

        public static final int no_notice = R.raw.no_notice;
    }
}
