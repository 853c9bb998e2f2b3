package com.zalrorix.base.android;

public final class R {

    public static final class anim {
        public static final int fade_in=0x7f040006;
        public static final int fade_out=0x7f040007;
        public static final int left_in=0x7f04000a;
        public static final int left_out=0x7f04000b;
        public static final int press_on_in=0x7f04000e;
        public static final int press_on_out=0x7f04000f;
        public static final int progress_bar_anim=0x7f040010;
        public static final int push_down_in=0x7f040011;
        public static final int push_down_out=0x7f040012;
        public static final int push_left_in=0x7f040013;
        public static final int push_left_out=0x7f040014;
        public static final int push_up_in=0x7f040015;
        public static final int push_up_out=0x7f040016;
        public static final int right_in=0x7f040018;
        public static final int right_out=0x7f040019;
        public static final int slide_in_down=0x7f04001e;
        public static final int slide_in_left=0x7f04001f;
        public static final int slide_out_down=0x7f040021;
    }
    public static final class attr {
        public static final int item_height = 0x7f010000;
        public static final int item_width = 0x7f010001;
        public static final int myheight = 0x7f010003;
        public static final int row_count = 0x7f010002;
    }
    
    public static final class color {
        public static final int bns_transparent=0x7f070006;
        public static final int dns_gray=0x7f070001;
        public static final int dns_gray1=0x7f070002;
        public static final int dns_green=0x7f070004;
        public static final int dns_light_gray=0x7f070003;
        public static final int dns_white=0x7f070000;
        public static final int download_pro_color=0x7f070008;
        public static final int pull_down_refresh_text_color=0x7f070005;
        public static final int scrollbar_vertical_thumb_color=0x7f070007;
    }
    public static final class dimen {
        public static final int btn_back_height=0x7f080001;
        public static final int btn_back_width=0x7f080000;
        public static final int btn_font_size=0x7f080010;
        public static final int content_font_size=0x7f08000f;
        public static final int content_height=0x7f080008;
        public static final int content_width=0x7f080009;
        public static final int default_progress_bar_height=0x7f080004;
        public static final int default_progress_bar_width=0x7f080003;
        public static final int default_title_bg_height=0x7f080002;
        public static final int edit_textsize=0x7f080017;
        public static final int edit_title_textsize=0x7f080016;
        public static final int image_detail_pager_margin=0x7f080019;
        public static final int lable_font_size=0x7f08000d;
        public static final int lable_small_font_size=0x7f08000e;
        public static final int lable_user_name_size=0x7f08000c;
        public static final int list_num_font_size=0x7f080013;
        public static final int list_other_font_size=0x7f080014;
        public static final int list_other_small_font_size=0x7f080015;
        public static final int list_time_font_size=0x7f080012;
        public static final int list_title_font_size=0x7f080011;
        public static final int other_font_size=0x7f080018;
        public static final int pull_down_content_height=0x7f080006;
        public static final int pull_down_height=0x7f080005;
        public static final int pull_down_updatebar_padding=0x7f080007;
        public static final int small_title_font_size=0x7f08000b;
        public static final int title_font_size=0x7f08000a;
    }
    
    
    public static final class drawable {
        public static final int base_list_scrollbar_handle=0x7f02001b;
        public static final int black_50=0x7f02001c;
        public static final int btn_back=0x7f02001d;
        public static final int btn_check_box=0x7f02001e;
        public static final int btn_do_find_password_back=0x7f02001f;
        public static final int btn_do_login=0x7f020020;
        public static final int btn_do_register=0x7f020021;
        public static final int btn_register=0x7f020022;
        public static final int btn_select_email=0x7f020023;
        public static final int btn_select_tel_number=0x7f020024;
        public static final int camera_crop_height=0x7f020025;
        public static final int camera_crop_width=0x7f020026;
        public static final int gotop=0x7f020045;
        public static final int gotop_h=0x7f020046;
        public static final int gotop_n=0x7f020047;
        public static final int ic_back_normal=0x7f020052;
        public static final int ic_back_pressed=0x7f020053;
        public static final int ic_checkbox_checked=0x7f020054;
        public static final int ic_checkbox_normal=0x7f020055;
        public static final int ic_do_find_password_back_normal=0x7f020056;
        public static final int ic_do_find_password_back_pressed=0x7f020057;
        public static final int ic_do_find_password_normal=0x7f020058;
        public static final int ic_do_find_password_pressed=0x7f020059;
        public static final int ic_do_login_normal=0x7f02005a;
        public static final int ic_do_login_pressed=0x7f02005b;
        public static final int ic_do_register_normal=0x7f02005c;
        public static final int ic_do_register_pressed=0x7f02005d;
        public static final int ic_driver=0x7f02005e;
        public static final int ic_i_fuction_bg=0x7f02005f;
        public static final int ic_input_box_bg=0x7f020060;
        public static final int ic_launcher=0x7f020061;
        public static final int ic_login_activity_bg=0x7f020062;
        public static final int ic_password_icon=0x7f020063;
        public static final int ic_register_normal=0x7f020064;
        public static final int ic_register_pressed=0x7f020065;
        public static final int ic_select_email_normal=0x7f020066;
        public static final int ic_select_email_pressed=0x7f020067;
        public static final int ic_select_tel_number_normal=0x7f020068;
        public static final int ic_select_tel_number_pressed=0x7f020069;
        public static final int ic_user_name_icon=0x7f02006a;
        public static final int icon=0x7f02006b;
        public static final int img_editor_button5=0x7f02006c;
        public static final int img_editor_button5_h=0x7f02006d;
        public static final int img_editor_button5_n=0x7f02006e;
        public static final int img_editor_button6=0x7f02006f;
        public static final int img_editor_button6_h=0x7f020070;
        public static final int img_editor_button6_n=0x7f020071;
        public static final int img_editor_button7=0x7f020072;
        public static final int img_editor_button7_h=0x7f020073;
        public static final int img_editor_button7_n=0x7f020074;
        public static final int indicator_autocrop=0x7f020075;
        public static final int loading1=0x7f020080;
        public static final int loading_01=0x7f020081;
        public static final int loading_02=0x7f020082;
        public static final int loading_03=0x7f020083;
        public static final int loading_04=0x7f020084;
        public static final int loading_05=0x7f020085;
        public static final int loading_06=0x7f020086;
        public static final int loading_07=0x7f020087;
        public static final int loading_08=0x7f020088;
        public static final int loading_09=0x7f020089;
        public static final int loading_10=0x7f02008a;
        public static final int loading_11=0x7f02008b;
        public static final int loading_12=0x7f02008c;
        public static final int login_top_bg=0x7f02008e;
        public static final int logo=0x7f02008f;
        public static final int mainbg=0x7f020090;
        public static final int progress_bar_icon_black=0x7f0200fd;
        public static final int scrollbar_vertical_thumb=0x7f020192;
        public static final int scrollbar_vertical_track=0x7f020193;
        public static final int x_img=0x7f0201ec;
        public static final int z_arrow_down=0x7f0201ed;
    }
    public static final class id {
        public static final int auth_code_editText=0x7f0c0064;
        public static final int auto_CheckBox=0x7f0c0062;
        public static final int btn_back=0x7f0c005d;
        public static final int btn_layout=0x7f0c0080;
        public static final int cancel_btn=0x7f0c0082;
        public static final int dns_login_but=0x7f0c008c;
        public static final int dns_register_but=0x7f0c008d;
        public static final int do_Forgot_password_btn=0x7f0c0066;
        public static final int do_code_btn=0x7f0c0065;
        public static final int do_find_password_btn=0x7f0c006e;
        public static final int do_register_btn=0x7f0c006f;
        public static final int download_box=0x7f0c0052;
        public static final int download_icon=0x7f0c0053;
        public static final int download_progress_bar=0x7f0c0085;
        public static final int download_progress_text=0x7f0c0056;
        public static final int download_progressbar=0x7f0c0055;
        public static final int download_title=0x7f0c0054;
        public static final int email_editText=0x7f0c006d;
        public static final int footer_loading=0x7f0c01a7;
        public static final int forgot_but=0x7f0c008e;
        public static final int gif_imageview=0x7f0c0083;
        public static final int image=0x7f0c001e;
        public static final int imageviewer_bar=0x7f0c0025;
        public static final int imageviewer_pager=0x7f0c0024;
        public static final int img_back=0x7f0c0026;
        public static final int img_download=0x7f0c002a;
        public static final int img_share=0x7f0c0029;
        public static final int loading_container=0x7f0c01a9;
        public static final int lyt_login_in=0x7f0c006c;
        public static final int lyt_skin_for_change_title=0x7f0c005c;
        public static final int msgImgView=0x7f0c00b0;
        public static final int msgTextView=0x7f0c00b1;
        public static final int msgTimeView=0x7f0c00b2;
        public static final int name_EditText=0x7f0c008a;
        public static final int password_EditText=0x7f0c008b;
        public static final int password_editText=0x7f0c0060;
        public static final int point_imageview=0x7f0c0084;
        public static final int point_loading_fail=0x7f0c0086;
        public static final int progress_bar=0x7f0c000d;
        public static final int pull_to_refresh_box=0x7f0c0115;
        public static final int pull_to_refresh_image=0x7f0c0118;
        public static final int pull_to_refresh_layout=0x7f0c0114;
        public static final int pull_to_refresh_note=0x7f0c0117;
        public static final int pull_to_refresh_text=0x7f0c0116;
        public static final int re_password_editText=0x7f0c0061;
        public static final int save_btn=0x7f0c0081;
        public static final int select_email_btn=0x7f0c006a;
        public static final int select_tel_number_btn=0x7f0c0067;
        public static final int tel_number_editText=0x7f0c005f;
        public static final int tv_title=0x7f0c005e;
        public static final int tv_touch_get_auth_code=0x7f0c0063;
        public static final int txt_loading=0x7f0c01a8;
    }
    
    public static final class layout {
        public static final int download_warn=0x7f03001c;
        public static final int forgot_password_1=0x7f03001f;
        public static final int forgot_password_2=0x7f030020;
        public static final int forgot_password_2_email=0x7f030021;
        public static final int forgot_password_2_phone=0x7f030022;
        public static final int forgot_password_3_email=0x7f030023;
        public static final int forgot_password_3_phone=0x7f030024;
        public static final int image_crop_activity=0x7f03002b;
        public static final int imageviewer_fragment_pager=0x7f03002c;
        public static final int imageviewer_fragment_pager_item=0x7f03002d;
        public static final int login_1=0x7f030030;
        public static final int login_2=0x7f030031;
        public static final int msg_infoview=0x7f03003a;
        public static final int msg_listview=0x7f03003b;
        public static final int pull_to_refresh_header=0x7f03005f;
        public static final int register_1=0x7f030088;
        public static final int register_2=0x7f030089;
        public static final int register_2_email=0x7f03008a;
        public static final int register_2_phone=0x7f03008b;
        public static final int register_3=0x7f03008c;
        public static final int widget_footer_loading=0x7f0300a8;
    }

    public static final class string {
        public static final int add_to_sys_gallery_fail = 0x7f060065;
        public static final int add_to_sys_gallery_succ = 0x7f060064;
        public static final int appEnterpriseId=0x7f060001;
        public static final int app_name=0x7f060006;
        public static final int appid = 0x7f060002;
        public static final int btn_email_find_password=0x7f06003b;
        public static final int btn_email_register=0x7f060027;
        public static final int btn_find_password_back=0x7f06002f;
        public static final int btn_tel_number_find_password=0x7f06003a;
        public static final int btn_tel_number_register=0x7f060026;
        public static final int cache_load_more = 0x7f060063;
        public static final int cancel = 0x7f06006c;
        public static final int companyid=0x7f060003;
        public static final int connection_fail = 0x7f060066;
        public static final int connection_time_out = 0x7f060068;
        public static final int debug=0x7f060005;
        public static final int dns_auto_login=0x7f06000b;
        public static final int dns_do_code=0x7f060023;
        public static final int dns_do_forgot_password_hint=0x7f060024;
        public static final int dns_do_register_hint=0x7f060022;
        public static final int dns_edit_password=0x7f06000f;
        public static final int dns_edit_phone_name=0x7f06000e;
        public static final int dns_forgot_password=0x7f06000c;
        public static final int dns_forgot_password_password=0x7f060017;
        public static final int dns_forgot_password_title=0x7f06000d;
        public static final int dns_login=0x7f060008;
        public static final int dns_login_phone_email_cannot_null=0x7f060011;
        public static final int dns_password=0x7f06000a;
        public static final int dns_password_error=0x7f060014;
        public static final int dns_password_not_null=0x7f060012;
        public static final int dns_phone_name=0x7f060009;
        public static final int dns_phone_name_editor_error=0x7f060013;
        public static final int dns_phone_name_not_null=0x7f060010;
        public static final int dns_phone_or_email=0x7f06003f;
        public static final int dns_register=0x7f060007;
        public static final int dns_register_auth_code_cannot_null=0x7f060020;
        public static final int dns_register_code=0x7f060019;
        public static final int dns_register_code_hint = 0x7f06001d;
        public static final int dns_register_name_hint = 0x7f060015;
        public static final int dns_register_password = 0x7f060016;
        public static final int dns_register_password_hint = 0x7f06001b;
        public static final int dns_register_password_re = 0x7f060018;
        public static final int dns_register_password_re_hint = 0x7f06001c;
        public static final int dns_register_re_password_cannot_null=0x7f06001e;
        public static final int dns_register_tel_number_cannot_null=0x7f06001f;
        public static final int dns_register_touch_get_auth_code_title=0x7f060021;
        public static final int doing_update = 0x7f06005c;
        public static final int download_fail = 0x7f060074;
        public static final int download_progress = 0x7f060075;
        public static final int download_title = 0x7f060073;
        public static final int drop_dowm = 0x7f06005a;
        public static final int email_find_password_head_hint=0x7f060038;
        public static final int email_find_password_hint=0x7f06003d;
        public static final int email_not_rules=0x7f060034;
        public static final int email_register_hint=0x7f060029;
        public static final int exception = 0x7f06006a;
        public static final int find_password_select_hint=0x7f060037;
        public static final int hour_before = 0x7f060057;
        public static final int infoid=0x7f060004;
        public static final int install_url = 0x7f06004f;
        public static final int isCanGetDomain = 0x7f06004b;
        public static final int isCanGetDomainJsonOrXml = 0x7f06004c;
        public static final int just_now = 0x7f060062;
        public static final int load_fail = 0x7f06005f;
        public static final int loaded = 0x7f060060;
        public static final int login_type=0x7f060000;
        public static final int loginurl_chiled = 0x7f060050;
        public static final int mainurl_child = 0x7f060052;
        public static final int mainurl_replace = 0x7f060053;
        public static final int memberurl_replace = 0x7f060054;
        public static final int memberurl_upload_file_child = 0x7f060051;
        public static final int messageurl_replace = 0x7f060055;
        public static final int mill_before = 0x7f060059;
        public static final int minute_before = 0x7f060058;
        public static final int more = 0x7f06005e;
        public static final int multipic_crop_help = 0x7f06006e;
        public static final int no_content = 0x7f060061;
        public static final int other_exception = 0x7f060069;
        public static final int pass_word_not_rules=0x7f060036;
        public static final int phone_find_password_head_hint=0x7f060039;
        public static final int please_wait = 0x7f06006d;
        public static final int prompt_text = 0x7f060076;
        public static final int register_email_cannot_null=0x7f060035;
        public static final int register_input_auth_code_foot_hint=0x7f060044;
        public static final int register_input_auth_code_head_hint=0x7f060043;
        public static final int register_input_email_foot_hint=0x7f06002b;
        public static final int register_input_email_head_hint=0x7f06002a;
        public static final int register_input_password_foot_hint=0x7f06002d;
        public static final int register_input_password_head_hint=0x7f06002c;
        public static final int register_input_re_password_head_hint=0x7f06002e;
        public static final int register_input_tel_foot_hint=0x7f06003e;
        public static final int register_input_tel_or_email_foot_hint=0x7f060040;
        public static final int register_one_min_last_rull=0x7f06004a;
        public static final int register_re_password_cannot_null=0x7f060049;
        public static final int register_select_hint=0x7f060025;
        public static final int register_touch_get_auth_code_hint=0x7f060042;
        public static final int register_touch_get_auth_code_title=0x7f060041;
        public static final int release_update = 0x7f06005b;
        public static final int reset_password=0x7f060045;
        public static final int reset_password_email_prompt=0x7f060047;
        public static final int reset_password_phone_prompt=0x7f060046;
        public static final int save = 0x7f06006b;
        public static final int sending_find_password_request=0x7f060030;
        public static final int sending_get_code_request=0x7f060033;
        public static final int sending_login_request=0x7f060032;
        public static final int sending_register_request=0x7f060031;
        public static final int share_no_support_email = 0x7f060072;
        public static final int static_url = 0x7f06004d;
        public static final int tel_number_find_password_hint=0x7f06003c;
        public static final int tel_number_register_hint=0x7f060028;
        public static final int update_address = 0x7f060056;
        public static final int update_cancel = 0x7f060071;
        public static final int update_ok = 0x7f060070;
        public static final int update_time = 0x7f06005d;
        public static final int update_title = 0x7f06006f;
        public static final int upload_image_fail = 0x7f060067;
        public static final int upload_log_url = 0x7f06004e;
        public static final int user_name_not_rules=0x7f060048;
        public static final int verifycode = 0x7f06001a;
    }
    public static final class style {
        public static final int footer_text_style = 0x7f090001;
        public static final int list_view = 0x7f090003;
        public static final int my_dialog = 0x7f090004;
        public static final int pull_down_text_style = 0x7f090000;
        public static final int scroll_style = 0x7f090002;
        public static final int tool_dialog = 0x7f090005;
    }

    public static final class styleable {
        public static final int CustomGridLayout_item_height = 0;
        public static final int CustomGridLayout_item_width = 1;
        public static final int CustomGridLayout_row_count = 2;
        public static final int[] CustomGridLayout = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int[] define_attr_myview = {
            0x7f010003
        };
        public static final int define_attr_myview_myheight = 0;
    }

    public static final class raw {
        public static final int msg = 0x7f050002;
    }
}
