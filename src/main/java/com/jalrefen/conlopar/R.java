package com.jalrefen.conlopar;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fadein = 2130771996;

        public static final int fadeout = 2130771997;

        private anim() {}

    }

    public static final class color {
        public static final int black = 2131034145;

        public static final int darkgray = 2131034159;

        public static final int gray = 2131034206;

        public static final int ic_launcher_background = 2131034209;

        public static final int lightblue = 2131034210;

        public static final int lightgray = 2131034211;

        public static final int lightgreen = 2131034212;

        public static final int lightorange = 2131034213;

        public static final int lightred = 2131034214;

        public static final int lightyellow = 2131034215;

        public static final int purple_200 = 2131034700;

        public static final int purple_500 = 2131034701;

        public static final int purple_700 = 2131034702;

        public static final int teal_200 = 2131034716;

        public static final int teal_700 = 2131034717;

        public static final int translucid = 2131034723;

        public static final int white = 2131034724;

        private color() {}

    }

    public static final class dimen {
        public static final int text_margin = 2131100232;

        private dimen() {}

    }

    public static final class drawable {
        public static final int border = 2131165272;

        public static final int conlopar_logo = 2131165281;

        public static final int ic_baseline_download_for_offline_24 = 2131165287;

        public static final int ic_launcher_foreground = 2131165290;

        public static final int icon_close_white = 2131165298;

        public static final int icon_danger = 2131165299;

        public static final int icon_printer = 2131165300;

        public static final int icon_printer_white = 2131165301;

        public static final int icon_sync = 2131165302;

        public static final int icon_sync_marked_white = 2131165303;

        public static final int icon_sync_white = 2131165304;

        public static final int icon_tick = 2131165305;

        public static final int icon_tick_white = 2131165306;

        public static final int icon_user = 2131165307;

        public static final int icon_user_white = 2131165308;

        public static final int rect_rounded_white = 2131165350;

        private drawable() {}

    }

    public static final class id {
        public static final int bluetooth_printer_cancel = 2131230814;

        public static final int bluetooth_printer_confirm = 2131230815;

        public static final int bluetooth_printer_content = 2131230816;

        public static final int bluetooth_printer_device = 2131230817;

        public static final int bluetooth_printer_image = 2131230818;

        public static final int bluetooth_printer_loading = 2131230819;

        public static final int bluetooth_printer_preview_txt = 2131230820;

        public static final int bluetooth_printer_select = 2131230821;

        public static final int bluetooth_printer_text = 2131230822;

        public static final int bluetooth_printer_text_area = 2131230823;

        public static final int constraintLayout = 2131230861;

        public static final int dialog_date_picker = 2131230887;

        public static final int dialog_filter_usercode = 2131230888;

        public static final int dialog_filter_usercode_selector = 2131230889;

        public static final int editPassword = 2131230912;

        public static final int editUserCode = 2131230913;

        public static final int filter_container = 2131230931;

        public static final int filter_container_frame = 2131230932;

        public static final int filter_num_results = 2131230933;

        public static final int filter_opt_date = 2131230934;

        public static final int filter_opt_status = 2131230935;

        public static final int filter_opt_statusBtn = 2131230936;

        public static final int filter_opt_user = 2131230937;

        public static final int filter_sort_button = 2131230938;

        public static final int filter_sort_options = 2131230939;

        public static final int filter_summary_completed = 2131230940;

        public static final int filter_summary_container = 2131230941;

        public static final int filter_summary_weight = 2131230942;

        public static final int filter_toggle_button = 2131230943;

        public static final int fragment_container = 2131230953;

        public static final int loadingText = 2131231001;

        public static final int loading_text = 2131231002;

        public static final int loginButton = 2131231003;

        public static final int logoView = 2131231004;

        public static final int logs_clear_btn = 2131231005;

        public static final int logs_container = 2131231006;

        public static final int logs_device_info = 2131231007;

        public static final int logs_send_btn = 2131231008;

        public static final int menu_chk_update = 2131231033;

        public static final int menu_order_print = 2131231034;

        public static final int menu_print_tickets = 2131231035;

        public static final int menu_show_logs = 2131231036;

        public static final int menu_sync = 2131231037;

        public static final int menu_user_logout = 2131231038;

        public static final int menu_user_office = 2131231039;

        public static final int notFoundContainer = 2131231089;

        public static final int order_address = 2131231096;

        public static final int order_clientName = 2131231097;

        public static final int order_deliveryDate = 2131231098;

        public static final int order_description = 2131231099;

        public static final int order_details_address = 2131231100;

        public static final int order_details_buttons = 2131231101;

        public static final int order_details_buttons_edit = 2131231102;

        public static final int order_details_client = 2131231103;

        public static final int order_details_container = 2131231104;

        public static final int order_details_container_weight = 2131231105;

        public static final int order_details_deliveryDate = 2131231106;

        public static final int order_details_desc = 2131231107;

        public static final int order_details_editBtn = 2131231108;

        public static final int order_details_editCancelBtn = 2131231109;

        public static final int order_details_editSaveBtn = 2131231110;

        public static final int order_details_gross_weight = 2131231111;

        public static final int order_details_loading = 2131231112;

        public static final int order_details_loading_text = 2131231113;

        public static final int order_details_markBtn = 2131231114;

        public static final int order_details_modifiable = 2131231115;

        public static final int order_details_nif = 2131231116;

        public static final int order_details_num = 2131231117;

        public static final int order_details_observations = 2131231118;

        public static final int order_details_openMapBtn = 2131231119;

        public static final int order_details_phone = 2131231120;

        public static final int order_details_phone2 = 2131231121;

        public static final int order_details_quantity = 2131231122;

        public static final int order_details_rega = 2131231123;

        public static final int order_details_status = 2131231124;

        public static final int order_details_status_unsync = 2131231125;

        public static final int order_details_usercode = 2131231126;

        public static final int order_details_view = 2131231127;

        public static final int order_details_weight = 2131231128;

        public static final int order_edit_container = 2131231129;

        public static final int order_edit_container_weight = 2131231130;

        public static final int order_edit_deliveryDate = 2131231131;

        public static final int order_edit_gross_weight = 2131231132;

        public static final int order_edit_quantity = 2131231133;

        public static final int order_edit_usercode = 2131231134;

        public static final int order_num = 2131231135;

        public static final int order_observations = 2131231136;

        public static final int order_observations_container = 2131231137;

        public static final int order_phone = 2131231138;

        public static final int order_status = 2131231139;

        public static final int order_status_unsync = 2131231140;

        public static final int ordersList = 2131231141;

        public static final int ordersList_container = 2131231142;

        public static final int orders_loading = 2131231143;

        public static final int orders_loading_more = 2131231144;

        public static final int print_tickets_loading = 2131231162;

        public static final int print_tickets_txt = 2131231163;

        public static final int sync_close = 2131231238;

        public static final int sync_local_container = 2131231239;

        public static final int sync_local_container_weight = 2131231240;

        public static final int sync_local_delivery = 2131231241;

        public static final int sync_local_gross_weight = 2131231242;

        public static final int sync_local_quantity = 2131231243;

        public static final int sync_local_usercode = 2131231244;

        public static final int sync_main_list = 2131231245;

        public static final int sync_not_found = 2131231246;

        public static final int sync_order_desc = 2131231247;

        public static final int sync_order_num = 2131231248;

        public static final int sync_orders_rv = 2131231249;

        public static final int sync_remote_container = 2131231250;

        public static final int sync_remote_container_weight = 2131231251;

        public static final int sync_remote_delivery = 2131231252;

        public static final int sync_remote_gross_weight = 2131231253;

        public static final int sync_remote_quantity = 2131231254;

        public static final int sync_remote_usercode = 2131231255;

        public static final int sync_results_num = 2131231256;

        public static final int sync_results_view = 2131231257;

        public static final int sync_save_local = 2131231258;

        public static final int update_current_version = 2131231313;

        public static final int update_download_button = 2131231314;

        public static final int update_loading = 2131231315;

        public static final int update_new_version = 2131231316;

        public static final int update_new_version_view = 2131231317;

        public static final int update_releaseDate = 2131231318;

        public static final int update_releaseFeatures = 2131231319;

        public static final int update_releaseName = 2131231320;

        public static final int upload_loading = 2131231321;

        private id() {}

    }

    public static final class layout {
        public static final int action_bar_on_error = 2131427356;

        public static final int activity_bluetooth_printer = 2131427357;

        public static final int activity_main = 2131427358;

        public static final int activity_order_details = 2131427359;

        public static final int activity_print_multiple_tickets = 2131427360;

        public static final int activity_update = 2131427361;

        public static final int activity_view_logs = 2131427362;

        public static final int fragment_auth = 2131427379;

        public static final int fragment_dialog_date = 2131427380;

        public static final int fragment_dialog_usercode = 2131427381;

        public static final int fragment_item = 2131427382;

        public static final int fragment_item_list = 2131427383;

        public static final int fragment_loading = 2131427384;

        public static final int fragment_order_details = 2131427385;

        public static final int fragment_order_edit = 2131427386;

        public static final int fragment_orders_filter = 2131427387;

        public static final int fragment_synchronize = 2131427388;

        public static final int fragment_synchronize_item = 2131427389;

        private layout() {}

    }

    public static final class menu {
        public static final int options_main = 2131492866;

        public static final int options_order = 2131492867;

        private menu() {}

    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        public static final int ic_launcher_foreground = 2131558401;

        public static final int ic_launcher_round = 2131558402;

        private mipmap() {}

    }

    public static final class string {
        public static final int action_cancel = 2131689499;

        public static final int action_edit = 2131689500;

        public static final int action_finish_order = 2131689501;

        public static final int action_gotosettings = 2131689502;

        public static final int action_print = 2131689503;

        public static final int action_save = 2131689504;

        public static final int action_save_date = 2131689505;

        public static final int action_select_date = 2131689506;

        public static final int action_select_printer = 2131689507;

        public static final int action_understand = 2131689508;

        public static final int alert_message_confirm_already_completed = 2131689509;

        public static final int alert_message_confirm_another_usercode = 2131689510;

        public static final int alert_message_confirm_completed = 2131689511;

        public static final int alert_message_confirm_no_internet = 2131689512;

        public static final int alert_message_confirm_save = 2131689513;

        public static final int alert_message_confirm_unsynchronized = 2131689514;

        public static final int alert_title_confirm_save = 2131689515;

        public static final int app_checking_version = 2131689517;

        public static final int app_name = 2131689518;

        public static final int app_new_version = 2131689519;

        public static final int app_up_to_date = 2131689520;

        public static final int app_update_error = 2131689521;

        public static final int apply_filter = 2131689523;

        public static final int bluetooth_default_printer = 2131689524;

        public static final int bluetooth_enable_message = 2131689525;

        public static final int bluetooth_enable_title = 2131689526;

        public static final int bluetooth_no_printer = 2131689527;

        public static final int bluetooth_print_copy_msg = 2131689528;

        public static final int bluetooth_printer_conn_err_loading = 2131689529;

        public static final int bluetooth_printer_conn_err_msg = 2131689530;

        public static final int bluetooth_printer_conn_err_title = 2131689531;

        public static final int bluetooth_printer_connected = 2131689532;

        public static final int bluetooth_printer_connecting = 2131689533;

        public static final int bluetooth_printer_finished = 2131689534;

        public static final int bluetooth_printer_preview = 2131689535;

        public static final int bluetooth_printer_printing = 2131689536;

        public static final int bluetooth_printer_selected = 2131689537;

        public static final int bluetooth_printer_selection_title = 2131689538;

        public static final int bluetooth_printing_msg = 2131689539;

        public static final int bluetooth_printing_title = 2131689540;

        public static final int check_update = 2131689546;

        public static final int clear_logs = 2131689548;

        public static final int client = 2131689550;

        public static final int date = 2131689551;

        public static final int enter_password = 2131689552;

        public static final int enter_usercode = 2131689553;

        public static final int error_invalid_deliverydate = 2131689555;

        public static final int error_printer_not_allowed = 2131689556;

        public static final int error_printer_not_allowed_desc = 2131689557;

        public static final int filter_apply_usercode = 2131689561;

        public static final int filter_cancel_date = 2131689562;

        public static final int filter_cancel_usercode = 2131689563;

        public static final int filter_enter_usercode = 2131689564;

        public static final int filter_hide_button = 2131689565;

        public static final int filter_results = 2131689566;

        public static final int filter_show_button = 2131689567;

        public static final int filter_sort = 2131689568;

        public static final int filter_summary_completed = 2131689569;

        public static final int filter_summary_weight = 2131689570;

        public static final int google_maps_not_installed = 2131689571;

        public static final int loading = 2131689576;

        public static final int loading_more = 2131689577;

        public static final int loading_save_order = 2131689578;

        public static final int loading_save_order_local = 2131689579;

        public static final int localstorage_all_orders = 2131689580;

        public static final int localstorage_one_order = 2131689581;

        public static final int login_button = 2131689582;

        public static final int login_invalid = 2131689583;

        public static final int login_loading = 2131689584;

        public static final int login_valid = 2131689585;

        public static final int logout_button = 2131689586;

        public static final int logs_delete_message = 2131689587;

        public static final int logs_delete_title = 2131689588;

        public static final int logs_not_found = 2131689589;

        public static final int logs_sent_succesfully = 2131689590;

        public static final int menu_order_print = 2131689626;

        public static final int menu_print_tickets = 2131689627;

        public static final int menu_sync = 2131689628;

        public static final int menu_user = 2131689629;

        public static final int no_date_selected = 2131689666;

        public static final int no_internet_connection = 2131689667;

        public static final int no_observations = 2131689668;

        public static final int no_usercode_selected = 2131689669;

        public static final int open_office = 2131689670;

        public static final int order = 2131689671;

        public static final int order_address = 2131689672;

        public static final int order_address2 = 2131689673;

        public static final int order_clientName = 2131689674;

        public static final int order_container = 2131689675;

        public static final int order_container_weight = 2131689676;

        public static final int order_deliveryDate = 2131689677;

        public static final int order_deliveryDate_printer = 2131689678;

        public static final int order_details_openMap = 2131689679;

        public static final int order_details_title = 2131689680;

        public static final int order_gross_weight = 2131689681;

        public static final int order_mark = 2131689682;

        public static final int order_mod_blocked_msg = 2131689683;

        public static final int order_mod_blocked_title = 2131689684;

        public static final int order_nif = 2131689685;

        public static final int order_observations = 2131689686;

        public static final int order_phone = 2131689687;

        public static final int order_phone2 = 2131689688;

        public static final int order_quantity = 2131689689;

        public static final int order_rega = 2131689690;

        public static final int order_sort_default = 2131689691;

        public static final int order_sort_num_asc = 2131689692;

        public static final int order_sort_num_desc = 2131689693;

        public static final int order_status = 2131689694;

        public static final int order_status_any = 2131689695;

        public static final int order_status_completed = 2131689696;

        public static final int order_status_delivering = 2131689697;

        public static final int order_status_is_delivering = 2131689698;

        public static final int order_status_uncompleted = 2131689699;

        public static final int order_status_unsynchronized = 2131689700;

        public static final int order_town = 2131689701;

        public static final int order_unmark = 2131689702;

        public static final int order_usercode = 2131689703;

        public static final int order_weight = 2131689704;

        public static final int orders_load_more = 2131689705;

        public static final int orders_not_found = 2131689706;

        public static final int orders_title = 2131689707;

        public static final int permission_req_message = 2131689713;

        public static final int permission_req_title = 2131689714;

        public static final int permission_setttings_message = 2131689715;

        public static final int print_no_tickets = 2131689716;

        public static final int print_no_tickets_msg = 2131689717;

        public static final int print_ticket_info = 2131689718;

        public static final int print_tickets_confirmation = 2131689719;

        public static final int print_tickets_confirmation_msg = 2131689720;

        public static final int print_tickets_error_orders = 2131689721;

        public static final int print_tickets_error_print = 2131689722;

        public static final int print_tickets_error_ticket = 2131689723;

        public static final int print_tickets_info = 2131689724;

        public static final int print_tickets_no_device = 2131689725;

        public static final int print_tickets_ok_print = 2131689726;

        public static final int print_tickets_select_device = 2131689727;

        public static final int print_tickets_title = 2131689728;

        public static final int printer_finish_barcode_err = 2131689729;

        public static final int printer_finish_barcode_err_msg = 2131689730;

        public static final int printer_finish_disconnected = 2131689731;

        public static final int printer_finish_disconnected_msg = 2131689732;

        public static final int printer_finish_encoding_err_msg = 2131689733;

        public static final int printer_finish_enconding_err = 2131689734;

        public static final int printer_finish_noprinter = 2131689735;

        public static final int printer_finish_noprinter_msg = 2131689736;

        public static final int printer_finish_parser_err = 2131689737;

        public static final int printer_finish_parser_err_msg = 2131689738;

        public static final int printer_finish_success = 2131689739;

        public static final int printer_finish_success_msg = 2131689740;

        public static final int session_expired = 2131689742;

        public static final int session_expired_msg = 2131689743;

        public static final int show_logs = 2131689744;

        public static final int sync_order_clientside = 2131689746;

        public static final int sync_order_serverside = 2131689747;

        public static final int sync_order_values = 2131689748;

        public static final int sync_orders_not_found = 2131689749;

        public static final int sync_results = 2131689750;

        public static final int sync_save_local = 2131689751;

        public static final int sync_save_remote = 2131689752;

        public static final int sync_title = 2131689753;

        public static final int update_current_version = 2131689754;

        public static final int update_download = 2131689755;

        public static final int update_install_version = 2131689756;

        public static final int update_notification = 2131689757;

        public static final int update_order_no_changes = 2131689758;

        public static final int update_releaseDate = 2131689759;

        public static final int update_releaseFeatures = 2131689760;

        public static final int update_releaseName = 2131689761;

        public static final int upload_logs = 2131689762;

        public static final int usercode = 2131689763;

        private string() {}

    }

    public static final class style {
        public static final int Theme_Conlopar = 2131755539;

        public static final int noObservations = 2131756067;

        private style() {}

    }

    public static final class xml {
        public static final int network_security_config = 2131886080;

        public static final int provider_paths = 2131886081;

        private xml() {}

    }
}
